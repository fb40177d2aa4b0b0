/*
 * Converts between org.json values and JsonEntity models, model lists, maps and boolean lists.
 * Models are created by reflection from a class name through a public no-argument constructor and
 * then filled by their own fromJson, so every model type needs such a constructor. The
 * single-object helpers catch failures and return null, while toModelList and toJsonArray throw on
 * the first failure, and toMap throws JSONException.
 */
package com.fenlavo.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenlavo.base.JsonEntity;
import com.fenlavo.base.JsonEntityList;

/** Static util class for JSON parsing */
public final class JsonUtils {

    /**
     * Looks the class up again by name and calls its public no-arg constructor. A missing
     * constructor, an abstract class or a throwing constructor all yield null. The object is not
     * filled from any JSON.
     */
    public static <T extends JsonEntity> T instantiate(Class<T> type) {
        T object = null;
        try {
            Class<?> baseClass = Class.forName(type.getName());
            Constructor<?> constructor = baseClass.getConstructor();
            object = (T) constructor.newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return object;
    }

    public static <T extends JsonEntity> T parseModel(String jsonString, Class<T> type) {
        T object = null;
        // A null type gives null without parsing.
        if (type != null) {
            String className = type.getName();
            object = parseModelByName(jsonString, className);
        }
        return object;
    }

    public static <T extends JsonEntity> T parseModelByName(String jsonString, String className) {
        T object = null;
        // Null or empty JSON text or class name returns null. Malformed JSON or a failing
        // instantiation is printed and also yields null.
        if (!TextUtils.isEmpty(jsonString) && !TextUtils.isEmpty(className)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                object = instantiateByName(jsonObject, className);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /** Converts a json object into a java object */
    public static <T extends JsonEntity> T toModel(JSONObject json, Class<T> type) {
        T object = null;
        if (json != null) {
            try {
                // A null type throws inside the try and also ends as null.
                object = instantiateByName(json, type.getName());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Shared by the parsing helpers: creates the instance by class name and lets fromJson fill it.
     * Any failure propagates for the caller to handle.
     */
    private static <T extends JsonEntity> T instantiateByName(JSONObject jsonObject, String className) throws Throwable {
        Class<?> baseClass = Class.forName(className);
        Constructor<?> constructor = baseClass.getConstructor();
        T child = (T) constructor.newInstance();
        child.fromJson(jsonObject);
        return child;
    }

    /** Converts array of json objects into array of java objects of the same type */
    public static <T extends JsonEntity> JsonEntityList<T> toModelList(JSONArray jsonArray, Class<T> type) throws Throwable {
        // A null array gives an empty list rather than null.
        JsonEntityList<T> array = new JsonEntityList<T>();
        if (jsonArray != null) {
            int lenth = jsonArray.length();
            for (int i = 0; i < lenth; i++) {
                // Each element must be a JSON object. Any other element throws ClassCastException
                // and, like a failing model, aborts the whole call without returning partial
                // results.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                T object = instantiateByName(jsonObject, type.getName());
                array.add(object);
            }
        }
        return array;
    }

    /** Converts json string to boolean list */
    public static List<Boolean> parseBooleanList(String jsonString) {
        List<Boolean> booleanList = new ArrayList<Boolean>();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // Malformed JSON is logged and leaves the list empty.
                JSONArray array = new JSONArray(jsonString);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // optBoolean gives false for elements that are neither booleans nor the
                    // strings "true" or "false", ignoring case. For example, [true, "TRUE", 1]
                    // becomes [true, true, false].
                    boolean value = array.optBoolean(i);
                    booleanList.add(value);
                }
            } catch (Throwable e) {
                Log.e("AlarmJsonUtils", "can't create object", e);
            }
        }
        return booleanList;
    }

    /** Converts json object to java {@link java.util.Map} object */
    public static Map<String, Object> toMap(JSONObject jsonObject) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        // Copies top-level entries only, so nested objects and arrays stay as JSONObject and
        // JSONArray values. A null argument throws.
        Iterator<String> keysItr = jsonObject.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = jsonObject.get(key);
            map.put(key, value);
        }
        return map;
    }

    /** Converts list of java objects into a json array */
    public static JSONArray toJsonArray(List<? extends JsonEntity> objectList) throws Throwable {
        JSONArray array = new JSONArray();
        if (CollectionUtils.isNotEmpty(objectList)) {
            for (JsonEntity item : objectList) {
                // Null items are skipped, so the array can be shorter than the list. When
                // CollectionUtils.isNotEmpty is false, an empty array is returned.
                if (item != null) {
                    array.put(item.toJson());
                }
            }
        }
        return array;
    }

    /** Convert java {@link java.util.Map} object into json object */
    public static JSONObject toJsonObject(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Entries with a null key are skipped. A failing put, such as one with a
                // non-finite double, is printed and the remaining entries are still added. A null
                // value removes the key rather than adding it.
                if (entry.getKey() != null) {
                    try {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jsonObject;
    }

    /** Converts list of boolean values into json string */
    public static String booleanListToJson(List<Boolean> booleanList) {
        String jsonString = null;
        if (booleanList != null) {
            try {
                // For example, [true, false] becomes "[true,false]". A null list gives null, not
                // "[]".
                JSONArray jsonArray = new JSONArray(booleanList);
                jsonString = jsonArray.toString();
            } catch (Throwable e) {
                Log.e("AlarmJsonUtils", "can't create object", e);
            }
        }
        return jsonString;
    }

}
