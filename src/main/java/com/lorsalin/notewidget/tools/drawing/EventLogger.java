/*
 * Sends usage events to Crashlytics Answers: screen views and actions as content-view events
 * tagged VIEW or ACTION, and typed actions as custom events. A static switch, off until
 * setEnabled(true) is called, gates view and action logging.
 */
package com.lorsalin.notewidget.tools.drawing;

import android.text.TextUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;

public class EventLogger {

    /**
     * Shared by all callers. logView and logAction drop events while it is false, but
     * logActionWithType never reads it.
     */
    private static boolean enabled = false;

    private enum EventKind {VIEW, ACTION}

    public enum ViewEvent {
        DRAG_ITEMS_VIEW, ARCHIVE_VIEW, STYLE_VIEW, LICENSE_VIEW, IMPORT_VIEW, GALLERY_VIEW,
        CHAT_VIEW, APP_VERSION_DIALOG, TITLE_VIEW, MENU_VIEW, HELP_VIEW, PRIVACY_POLICY_VIEW,
        TRASH_ITEM_VIEW, AUDIO_RECORD_VIEW, TRANSLATE_VIEW, ALARM_VIEW,
        SORT_VIEW, PRIVATES_VIEW, ACTIONS_VIEW, SET_AUTOARCHIVE_TIME_VIEW,
    }

    public enum ActionEvent {
        COPY_ITEMS, REPLACE_ITEMS, MOVE_ITEMS, SHARE_NOTES, SHARE_ITEM, WRITE_TO_AUTHOR, SEARCH_ITEMS, BASIC_PAYMENT, PREMIUM_PAYMENT,
        BASIC_TO_PREMIUM_PAYMENT, DONATE_1_PAYMENT, DONATE_2_PAYMENT, DONATE_3_PAYMENT,
        ADVERTISE, AGE
    }

    public static void logView(ViewEvent event) {
        if (enabled)
            if (event != null)
                logEvent(event.name(), EventKind.VIEW, null);
    }

    public static void logAction(ActionEvent event) {
        if (enabled)
            if (event != null)
                logEvent(event.name(), EventKind.ACTION, null);
    }

    /**
     * Sends a custom event named after the enum constant, with a "Type" attribute. A null event or
     * empty type sends nothing, whatever the enabled flag says.
     */
    public static void logActionWithType(ActionEvent event, String objectType) {
        if (event != null && !TextUtils.isEmpty(objectType)) {
            CustomEvent event1 = new CustomEvent(event.name());
            event1.putCustomAttribute("Type", objectType);
            Answers.getInstance().logCustom(event1);
        }
    }

    /**
     * Empty names are dropped. Both callers in this class pass null for action, so they never set
     * a content ID.
     */
    private static void logEvent(String name, EventKind kind, String action) {
        if (!TextUtils.isEmpty(name)) {
            ContentViewEvent event = new ContentViewEvent();
            event.putContentName(name);
            if (kind != null) {
                event.putContentType(kind.name());
            }
            if (action != null) {
                event.putContentId(action);
            }
            Answers.getInstance().logContentView(event);
        }
    }

    public static void setEnabled(boolean aEnabled) {
        enabled = aEnabled;
    }
}
