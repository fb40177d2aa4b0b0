/*
 * Converts the app's device sets, string sets and string-keyed boolean or string maps to org.json
 * arrays and objects and back, in matched pairs. Serializing skips null elements and null keys so
 * a partial collection still converts, while parsing lets JSON and cast errors propagate to the
 * caller. Every method is static and builds a fresh result on each call.
 */
package com.lorsalin.notewidget.tools.drawing;

import com.lorsalin.notewidget.model.data.backendless.NDevice;
import com.lorsalin.notewidget.model.db.serializer.DeviceSet;
import com.lorsalin.notewidget.tools.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConverters {

    public static JSONArray devicesToJson(DeviceSet devices) {
        JSONArray result = new JSONArray();
        // Elements come out as plain Objects, so each non-null one is cast to NDevice and
        // serializes itself; any other element type throws ClassCastException.
        for (Object d : devices) {
            if (d != null) {
                result.put(((NDevice) d).toJson());
            }
        }
        return result;
    }

    /**
     * Null strings are dropped, so the array can be shorter than the set.
     */
    public static JSONArray setToJson(Set<String> strings) {
        JSONArray result = new JSONArray();
        for (String s : strings) {
            if (s != null) {
                result.put(s);
            }
        }
        return result;
    }

    /**
     * A null or empty map yields an empty object. A null Boolean value makes booleanValue() throw,
     * which is caught and logged so only that entry is lost.
     */
    public static JSONObject booleanMapToJson(Map<String, Boolean> map) {
        JSONObject result = new JSONObject();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                String key = entry.getKey();
                if (key != null) {
                    try {
                        result.put(key, entry.getValue().booleanValue());
                    } catch (Throwable e) {
                        Logger.logError(e);
                    }
                }
            }
        }
        return result;
    }

    public static Map<String, Boolean> jsonToBooleanMap(JSONObject json) throws JSONException {
        Map<String, Boolean> result = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String k = keys.next();
                // getBoolean accepts a JSON boolean or the text true or false in any case; any
                // other value throws JSONException and no partial map is returned.
                result.put(k, json.getBoolean(k));
            }
        }
        return result;
    }

    /**
     * The ConcurrentSkipListSet keeps the strings sorted in natural order and collapses
     * duplicates, so the size can be below length(). A null element makes getString throw
     * JSONException.
     */
    public static ConcurrentSkipListSet<String> jsonToStringSet(JSONArray json) throws Throwable {
        ConcurrentSkipListSet<String> result = new ConcurrentSkipListSet<>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                result.add(json.getString(i));
            }
        }
        return result;
    }

    /**
     * Same rules as booleanMapToJson: a null or empty map gives an empty object, null keys are
     * skipped and a failing put is logged instead of thrown.
     */
    public static JSONObject stringMapToJson(Map<String, String> map) {
        JSONObject result = new JSONObject();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                if (key != null) {
                    try {
                        result.put(key, entry.getValue());
                    } catch (Throwable e) {
                        Logger.logError(e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * An element that is not a JSONObject makes the cast throw ClassCastException, which aborts the
     * whole conversion rather than skipping that element.
     */
    public static DeviceSet jsonToDeviceList(JSONArray json) throws Throwable {
        DeviceSet result = new DeviceSet();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                result.addDevice(NDevice.fromJson((JSONObject) json.get(i)));
            }
        }
        return result;
    }

    public static Map<String, String> jsonToStringMap(JSONObject json) throws JSONException {
        Map<String, String> result = new HashMap<>();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String k = keys.next();
                // getString turns numbers and booleans into their text form, so each key maps to a
                // string.
                result.put(k, json.getString(k));
            }
        }
        return result;
    }
}
