/*
 * Push payload read from and written to JSON with DataManager's shared Gson; the SerializedName
 * annotations give the JSON keys.
 */
package com.lorsalin.notewidget.network;

import com.google.gson.annotations.SerializedName;
import com.lorsalin.notewidget.tools.drawing.DataManager;

public class PushMessage {

    public static PushMessage fromJson(String json) {
        PushMessage result = DataManager.getInstance().getGson().fromJson(json, PushMessage.class);
        // Gson returns null for empty input, so the raw text is kept only when a message was
        // parsed.
        if (result != null) {
            result.json = json;
        }
        return result;
    }

    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("alert")
    public String alert;

    @SerializedName("uniqueId")
    public long uniqueId;

    /**
     * Because the field is transient, Gson leaves it out of toJson and never fills it in fromJson.
     */
    public transient String json;// raw JSON the message was parsed from.

    @SerializedName("image_link")
    public String imageLink;

    public PushMessage(String type, String title, String alert) {
        this.type = type;
        this.title = title;
        this.alert = alert;
    }

    /**
     * No-argument constructor used by Gson when it creates the object.
     */
    public PushMessage() {

    }

    public String toJson() {
        return DataManager.getInstance().getGson().toJson(this);
    }

}
