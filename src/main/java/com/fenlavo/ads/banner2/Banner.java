/*
 * Holds one banner entry and converts it to and from JSON through the JsonEntity toJson/fromJson
 * pair. The JSON keys "id", "link" and "image" map to bannerId, linkUrl and imageUrl, and the
 * other keys share their field names. BannerConfig reads a list of these and picks from it by type
 * and languages.
 */
package com.fenlavo.ads.banner2;

import com.fenlavo.base.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

public final class Banner extends JsonEntity {

    public String bannerId;
    public String linkUrl;
    public String imageUrl;
    public String details;
    public String languages;
    public String type;

    public int width;
    public int height;

    /**
     * Builds a new object on each call, so the result is never null. A null string field leaves
     * its key out, because JSONObject.put with a null value removes that mapping. If a put throws,
     * the error is printed and the keys written before it stay.
     */
    @Override
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("id", bannerId);
            result.put("link", linkUrl);
            result.put("image", imageUrl);
            result.put("details", details);
            result.put("languages", languages);
            result.put("type", type);

            result.put("width", width);
            result.put("height", height);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null argument leaves every field as it was.
     */
    @Override
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                bannerId = optString(jsonObject, "id");
                linkUrl = optString(jsonObject, "link");
                imageUrl = optString(jsonObject, "image");
                details = optString(jsonObject, "details");
                languages = optString(jsonObject, "languages");
                // Unlike the other strings, a missing "type" key sets type to null.
                // BannerConfig.getFilteredBanners treats that as having no type and skips the
                // banner.
                type = jsonObject.has("type") ? jsonObject.getString("type") : null;

                width = optInt(jsonObject, "width");
                height = optInt(jsonObject, "height");

            } catch (JSONException e) {
                // A JSONException stops reading, so every field after the failing key keeps its
                // earlier value.
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "Banner{" +
                "id='" + bannerId + '\'' +
                ", link='" + linkUrl + '\'' +
                ", image='" + imageUrl + '\'' +
                ", details='" + details + '\'' +
                ", languages='" + languages + '\'' +
                ", type='" + type + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
