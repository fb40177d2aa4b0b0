package com.lorsalin.notewidget.tools.util;

import com.lorsalin.notewidget.model.data.backendless.Banner;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner lists to and from JSON arrays; null gives an empty one.
 */
public class ModelListCodec {

    public static JSONArray toJsonArray(List<Banner> banners) throws JSONException {
        JSONArray array = new JSONArray();
        if (banners != null) {
            for (Banner banner : banners) {
                array.put(banner.serialize());
            }
        }
        return array;
    }

    public static List<Banner> toBanners(JSONArray array) {
        List<Banner> banners = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                banners.add(new Banner(array.optJSONObject(i)));
            }
        }
        return banners;
    }
}
