// Stand-in for Crashlytics Answers (Fabric, service shut down): a content-view event; nothing is sent.
package com.crashlytics.android.answers;

public class ContentViewEvent {
    public ContentViewEvent putContentName(String contentName) {
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        return this;
    }

    public ContentViewEvent putContentId(String contentId) {
        return this;
    }
}
