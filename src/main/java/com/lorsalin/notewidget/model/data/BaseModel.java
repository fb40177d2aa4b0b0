package com.lorsalin.notewidget.model.data;

import com.fenlavo.base.CachedJsonModel;

import org.json.JSONObject;

/**
 * A model kept as JSON in the cache store under classKey(); init() reads it again, and a missing
 * record gets loadDefaultData().
 */
public abstract class BaseModel extends CachedJsonModel {

    protected abstract void loadDefaultData();

    protected abstract void serialize(JSONObject json) throws Throwable;

    protected abstract void deserialize(JSONObject json) throws Throwable;

    protected abstract String classKey();

    public void init() {
        loadCache();
    }

    @Override
    protected String getCacheKey() {
        return classKey();
    }

    @Override
    protected void readJson(JSONObject object) throws Throwable {
        deserialize(object);
    }

    @Override
    protected void writeJson(JSONObject object) throws Throwable {
        serialize(object);
    }

    @Override
    protected void onNoCache() {
        loadDefaultData();
    }
}
