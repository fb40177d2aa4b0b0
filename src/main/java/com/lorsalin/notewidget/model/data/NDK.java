package com.lorsalin.notewidget.model.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lorsalin.notewidget.App;

import java.security.SecureRandom;

/**
 * Stand-in for the app's native key library: makes a random secret key on the first start of
 * this install and keeps it in private preferences.
 */
public class NDK {

    private static NDK instance;

    public static NDK getInstance() {
        if (instance == null) {
            instance = new NDK();
        }
        return instance;
    }

    private final String secretKey;

    private NDK() {
        SharedPreferences prefs = App.getContext().getSharedPreferences("ndk", Context.MODE_PRIVATE);
        String key = prefs.getString("key", null);
        if (key == null) {
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString("key", key).apply();
        }
        secretKey = key;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
