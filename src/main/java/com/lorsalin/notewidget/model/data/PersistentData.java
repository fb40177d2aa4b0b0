package com.lorsalin.notewidget.model.data;

import com.fenlavo.base.CachedJsonModel;

import org.json.JSONObject;

/**
 * A settings record kept as JSON in the cache store under getKey(). A record that is missing or
 * can't be read gets setDefaults().
 */
public abstract class PersistentData extends CachedJsonModel {

    protected abstract void setDefaults();

    protected abstract void read(JSONObject reader) throws Throwable;

    protected abstract void write(JSONObject writer) throws Throwable;

    protected abstract String getKey();

    public abstract void clearInstance();

    @Override
    protected String getCacheKey() {
        return getKey();
    }

    @Override
    protected void readJson(JSONObject object) throws Throwable {
        read(object);
    }

    @Override
    protected void writeJson(JSONObject object) throws Throwable {
        write(object);
    }

    @Override
    protected void onNoCache() {
        setDefaults();
    }

    @Override
    public void clearCache() {
        super.clearCache();
        setDefaults();
    }
}
