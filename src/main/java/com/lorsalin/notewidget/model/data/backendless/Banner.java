/*
 * Plain data holder for one custom banner: link target, image URL, details text, a language list,
 * a type key, width and height. It copies its fields from a settings object and converts to and
 * from JSON. serialize and deserialize use the same seven key names, so a round trip keeps every
 * field.
 */
package com.lorsalin.notewidget.model.data.backendless;

import org.json.JSONException;
import org.json.JSONObject;

public final class Banner {
    public String link;
    public String image;
    public String details;
    public String languages;
    public String type;
    public int width;
    public int height;

    public Banner() {

    }

    /**
     * Any exception during parsing is printed and swallowed, leaving the fields set so far and
     * Java defaults for the rest.
     */
    public Banner(JSONObject json) {
        try {
            deserialize(json);
        }catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public Banner(NPreference.BannerSettings bs) {
        link = bs.link;
        image = bs.image;
        details = bs.details;
        languages = bs.languages;
        type = bs.type;
        width = bs.width;
        height = bs.height;
    }

    public JSONObject serialize() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("link", link);
        json.put("image", image);
        json.put("details", details);
        json.put("languages", languages);
        json.put("type", type);
        json.put("width", width);
        json.put("height", height);
        return json;
    }

    /**
     * A null object leaves every field unchanged. Missing strings become null and missing sizes
     * become 0; AdsView treats a width or height of 0 as the ad size.
     */
    public final void deserialize(JSONObject json) {
        if(json != null) {
            link = json.optString("link", null);
            image = json.optString("image", null);
            details = json.optString("details", null);
            languages = json.optString("languages", null);
            type = json.optString("type", null);
            width = json.optInt("width");
            height = json.optInt("height");
        }
    }

    @Override
    public String toString() {
        return "Banner{" +
                "link='" + link + '\'' +
                ", image='" + image + '\'' +
                ", details='" + details + '\'' +
                ", languages='" + languages + '\'' +
                ", type='" + type + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
