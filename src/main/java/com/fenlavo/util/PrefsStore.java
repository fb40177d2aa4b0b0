/*
 * A thin wrapper over the app's default SharedPreferences that reads and writes ints, strings and
 * booleans and removes keys. Each write opens an editor and finishes with apply(), so the new
 * value is visible to reads at once while the disk write happens in the background.
 */
package com.fenlavo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

public final class PrefsStore {

    File file = null;

    Context context;

    SharedPreferences preferences;

    public PrefsStore(Context context) {
        // The preferences object is fetched once here and reused by every call.
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /** Default empty string value */
    public static String emptyString = "";

    public int getInt(String key, int defaultValue) {
        // A value stored under this key with a different type throws ClassCastException instead of
        // returning the default.
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        // As with getInt, a non-string value under this key throws ClassCastException.
        return preferences.getString(key, defaultValue);
    }

    public void remove(String key) {
        SharedPreferences.Editor e = preferences.edit();
        e.remove(key);
        e.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(key, value);
        e.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor e = preferences.edit();
        e.putInt(key, value);
        e.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor e = preferences.edit();
        e.putString(key, value);
        e.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
