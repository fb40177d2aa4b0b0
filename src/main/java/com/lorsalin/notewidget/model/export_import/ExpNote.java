/*
 * Note in the export format, with its items and creation date, readable from JSON in two ways.
 * parseNotes decodes a whole Gson array of notes keyed by the SerializedName names. readFromJson
 * and toJson2 instead use a compact object with keys "1" to "4". Both compact paths pass the date
 * through Gson's Date adapter, so key "4" holds the date's JSON text.
 */
package com.lorsalin.notewidget.model.export_import;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import di.AppComponent;
import json.JsonLists;
import json.JsonModel;
import modules.ModuleHolder;

public class ExpNote extends JsonModel {

    @SerializedName("uniqueId")
    public long uniqueId;

    @SerializedName("Title")
    public String title;

    @SerializedName("CreateDate")
    public Date createDate;

    @SerializedName("Items")
    public ArrayList<ExpItem> items;

    /**
     * Transient and untouched by readFromJson and toJson2, so it is not exported.
     */
    public transient boolean enabled = true;

    /**
     * Returns null both for empty text and when parsing fails; the error is only printed.
     */
    public static List<ExpNote> parseNotes(String text) {
        List<ExpNote> notes = null;
        if (!TextUtils.isEmpty(text)) {
            Type type = new TypeToken<ArrayList<ExpNote>>(){}.getType();
            try {
                notes = ModuleHolder.get(AppComponent.class).gsonProvider().gson.<List<ExpNote>>fromJson(text, type);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return notes;
    }

    @Override
    public void readFromJson(JSONObject jsonObject) throws Throwable {
        // Missing keys fall back to org.json defaults: 0 for the id and an empty string for the
        // title.
        uniqueId = jsonObject.optLong("1");
        title = jsonObject.optString("2");
        items = JsonLists.readList(jsonObject.optJSONArray("3"), ExpItem.class);

        TypeAdapter<Date> adapter = ModuleHolder.get(AppComponent.class).gsonProvider().gson.getAdapter(Date.class);
        String date = jsonObject.optString("4");
        if (!TextUtils.isEmpty(date))
            createDate = adapter.fromJson(date);
    }

    @Override
    public JSONObject toJson2() throws Throwable {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("1", uniqueId);
        jsonObject.put("2", title);
        jsonObject.put("3", JsonLists.writeList(items));

        TypeAdapter<Date> adapter = ModuleHolder.get(AppComponent.class).gsonProvider().gson.getAdapter(Date.class);
        jsonObject.put("4", adapter.toJson(createDate));

        return jsonObject;
    }
}
