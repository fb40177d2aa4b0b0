/*
 * Switches analytics collection on or off through the FirebaseAnalytics singleton tied to the app
 * context, but only after checking that the FirebaseAnalytics class can be loaded.
 */
package com.lorsalin.notewidget.tools.drawing;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorsalin.notewidget.tools.AppInitializer;

public final class AnalyticsTracker {
    private boolean enabled;

    public FirebaseAnalytics getFirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(AppInitializer.getAppContext());
    }

    /**
     * When the class cannot be loaded nothing changes, and enabled keeps its previous value, which
     * is false by default.
     */
    public void setEnabled(boolean isEnabled) {
        if (isFirebaseAvailable()) {
            this.enabled = isEnabled;
            getFirebaseAnalytics().setAnalyticsCollectionEnabled(isEnabled);
        }
    }

    public boolean isFirebaseAvailable() {
        boolean result = false;
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            result = true;
        } catch (Throwable ignored) {
        }
        return result;
    }

}
