// Stand-in for Crashlytics Answers (Fabric, service shut down): a named event; nothing is sent.
package com.crashlytics.android.answers;

public class CustomEvent {
    public CustomEvent(String name) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
