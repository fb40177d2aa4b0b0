package com.google.firebase.analytics;

import android.content.Context;

/** Stand-in for Firebase Analytics: nothing is collected or sent, so the switch has nothing to stop. */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }
}
