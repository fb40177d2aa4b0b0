/*
 * Base for models that persist themselves as a JSON string in CacheStore under a key the subclass
 * chooses. Construction reloads the cached JSON through readJson, and save serializes through
 * writeJson and stores the result.
 */
package com.fenlavo.base;

import android.text.TextUtils;

import com.fenlavo.util.CacheStore;

import org.json.JSONObject;

public abstract class CachedJsonModel extends JsonModel {

    protected String getCacheKey() {
        return null;
    }

    protected void writeJson(JSONObject object) throws Throwable {

    }

    protected void readJson(JSONObject object) throws Throwable {

    }

    /**
     * loadCache runs inside this superclass constructor, so getCacheKey and readJson execute
     * before any subclass field initializer or constructor body.
     */
    public CachedJsonModel() {
        loadCache();
    }

    protected void saveToCache(String json) {
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(getCacheKey())) {
            CacheStore.getInstance().put(getCacheKey(), json);
        }
    }

    protected String loadFromCache(String key) {
        return CacheStore.getInstance().get(key);
    }

    protected void loadCache() {

        String json = loadFromCache(getCacheKey());
        if (!TextUtils.isEmpty(json)) {
            try {
                readJson(new JSONObject(json));
            } catch (Throwable ignore) {
                ignore.printStackTrace();
                clearCache();
            }
        } else {
            onNoCache();
        }
    }

    protected void onNoCache() {

    }

    public void save() {

        JSONObject json = new JSONObject();

        try {
            writeJson(json);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        // The default writeJson produces "{}", which is not empty and is still stored when a cache
        // key exists.
        saveToCache(json.toString());
    }

    public void clearCache() {
        CacheStore.getInstance().getPrefs().remove(getCacheKey());
    }
}
