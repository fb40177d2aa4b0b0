/*
 * Typed readers over an org.json object that return a default when a key is missing. Each reader
 * that finds its key sets the present flag, so subclasses can tell a parsed object from an empty
 * one.
 */
package com.fenlavo.base;

import com.fenlavo.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonModel {

    /**
     * Only ever set to true by the readers below, never reset by them; transient keeps it out of
     * Java serialization.
     */
    private transient boolean present;

    public boolean isPresent() {
        return present;
    }

    public boolean isAbsent() {
        return !isPresent();
    }

    protected void setPresent(boolean present) {
        this.present = present;
    }

    protected int optInt(JSONObject object, String key) throws JSONException {
        return optInt(object, key, 0);
    }

    protected int optInt(JSONObject object, String key, int def) throws JSONException {

        // Unlike optString, a key holding JSON null counts as found here, so getInt then throws
        // JSONException after present has already been set.
        if (object.has(key)) {
            setPresent(true);
            return object.getInt(key);
        }

        return def;
    }

    protected String optString(JSONObject object, String key) throws JSONException {
        return optString(object, key, null);
    }

    protected String optString(JSONObject object, String key, String def) throws JSONException {

        if (object.has(key) && !object.isNull(key)) {
            setPresent(true);
            // getString also returns the text of non-string values, so a stored 5 comes back as
            // "5".
            return object.getString(key);
        }

        return def;
    }

    protected boolean optBoolean(JSONObject object, String key) throws JSONException {
        return optBoolean(object, key, false);
    }

    protected boolean optBoolean(JSONObject object, String key, boolean def) throws JSONException {

        if (object.has(key)) {
            setPresent(true);
            return object.getBoolean(key);
        }

        return def;
    }

    protected <T extends JsonEntity> void putList(JSONObject object, String key, JsonEntityList<T> list) throws Throwable {
        object.put(key, JsonUtils.toJsonArray(list));
    }

    protected <T extends JsonEntity> JsonEntityList<T> optList(JSONObject object, String key, Class<T> cls) throws Throwable {

        JsonEntityList<T> list = null;

        // Returns null rather than an empty list when the key is missing or null.
        if (object.has(key) && !object.isNull(key)) {
            setPresent(true);
            list = JsonUtils.toModelList(object.getJSONArray(key), cls);
        }

        return list;
    }

    protected <T extends JsonEntity> T optEntity(JSONObject object, String key, Class<T> cls) throws JSONException {

        T entity = null;

        if (object.has(key) && !object.isNull(key)) {
            setPresent(true);
            entity = (T) JsonUtils.toModel(object.getJSONObject(key), cls);
        }

        return entity;
    }
}
