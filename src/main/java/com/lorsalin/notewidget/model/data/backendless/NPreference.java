/*
 * Parses a remote preferences record into an app version, an advert banner config, and white and
 * black lists of id/name entries, using the parsing helpers inherited from SerializableModel.
 * AndroidIdEntry uses the same "id" and "name" keys as AndroidId. AdvertiseSettings and
 * BannerSettings are plain field holders with no parsing of their own.
 */
package com.lorsalin.notewidget.model.data.backendless;

import com.fenlavo.ads.banner2.BannerConfig;
import com.fenlavo.common.model.SerializableList;
import com.fenlavo.common.model.SerializableModel;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class NPreference extends SerializableModel {

    public BannerConfig ad;
    public Integer appVersion;

    public SerializableList<AndroidIdEntry> whiteList;
    public SerializableList<AndroidIdEntry> blackList;

    public NPreference() {
    }

    public NPreference(JSONObject jsonObject) throws
            ClassNotFoundException,
            IllegalAccessException,
            InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        super(jsonObject);
    }

    @Override
    public JSONObject serialize() {
        return null;
    }

    @Override
    public void deserialize(JSONObject jsonObject) throws
            ClassNotFoundException,
            IllegalAccessException,
            InstantiationException,
            NoSuchMethodException,
            InvocationTargetException {
        if (jsonObject != null) {
            // A JSONException stops parsing at the failing key and is only printed. Fields
            // assigned before it keep their new values, and those after it keep their previous
            // ones.
            try {
                appVersion = getInt(jsonObject, "appVersion");
                // The JSON key is "advertise", while the field is ad.
                ad = getSerializeObject(jsonObject, "advertise", BannerConfig.class);
                whiteList = getSerializeList(jsonObject, "whiteList", AndroidIdEntry.class);
                blackList = getSerializeList(jsonObject, "blackList", AndroidIdEntry.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final static class AndroidIdEntry extends SerializableModel {

        public String id;
        public String name;

        @Override
        public JSONObject serialize() {
            JSONObject json = new JSONObject();
            try {
                json.put("id", id);
                json.put("name", name);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return json;
        }

        @Override
        public void deserialize(JSONObject jsonObject) {
            if (jsonObject != null) {
                try {
                    // Each key is copied only when present, so a missing key keeps the field's
                    // current value rather than clearing it.
                    if (jsonObject.has("id"))
                        id = jsonObject.getString("id");

                    if (jsonObject.has("name"))
                        name = jsonObject.getString("name");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public String toString() {
            // Prints under the label AndroidId, which helps when comparing these entries with
            // AndroidId objects in logs.
            return "AndroidId{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    public final static class AdvertiseSettings {
        public boolean enable;
        public boolean enableInterstitial;
        public String type;
        public int frequency;
        public List<BannerSettings> banners;
    }

    public final static class BannerSettings {
        public String link;
        public String image;
        public String details;
        public String languages;
        public String type;
        public int width;
        public int height;
    }
}
