/*
 * Lists the push actions that devices exchange, and maps each one to a numeric request code and
 * response code, an icon string and a localized label. The two static code methods take an id from
 * whichever part of the PushMessage the action fills: a note, a response, the first item, a
 * comment or the sender's device. Both log any exception and fall back to zero.
 */
package com.jalnelin.chat.model;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

public enum PushAction {
    SEND_NOTE,
    ACCEPT_NOTE,
    REJECT_NOTE,
    CHANGE_NOTE,
    ACCEPT_NOTE_CHANGES,
    SYNC_USERS_NOTE,
    NOT_SYNC_USERS_NOTE,
    ACCEPT_SYNC_NOTE,
    SEND_ITEM,
    ACCEPT_ITEM,
    DELETE_ITEM,
    RESTORE_ITEM,
    SEND_COMMENT,
    ACCEPT_COMMENT,
    SEND_CONTACT,
    JOIN_CONTACT;

    /**
     * Returns the chosen id as an int. Actions with no case here (SYNC_USERS_NOTE,
     * NOT_SYNC_USERS_NOTE and ACCEPT_SYNC_NOTE) yield 0.
     */
    public static int requestCode(PushMessage message) {
        long result = 0;
        try {
            // A null message or a null action throws inside the try, so the catch logs it and the
            // method returns 0.
            switch (message.action) {
                case SEND_NOTE:
                    result = message.expNote.uniqueId;
                    break;
                case ACCEPT_NOTE:
                case REJECT_NOTE:
                    result = message.expResponse.uniqueId;
                    break;
                case ACCEPT_NOTE_CHANGES:
                case CHANGE_NOTE:
                case ACCEPT_ITEM:
                    result = message.sender.device.digitId();
                    break;
                case SEND_ITEM:
                    // Item actions key on the first item's id. An empty items list throws, and the
                    // catch turns that into a code of 0.
                    result = message.expNote.items.get(0).uniqueId;
                    break;
                case RESTORE_ITEM:
                    result = message.expNote.items.get(0).uniqueId;
                    break;
                case DELETE_ITEM:
                    result = message.expNote.items.get(0).uniqueId;
                    break;
                case SEND_CONTACT:
                case JOIN_CONTACT:
                    result = message.sender.device.digitId();
                    break;
                case SEND_COMMENT:
                    result = message.expComment.uniqueId;
                    break;
                case ACCEPT_COMMENT:
                    result = message.sender.device.digitId();
                    break;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }

        // The cast keeps only the low 32 bits. For example, 4294967297L becomes 1 and 2147483648L
        // becomes -2147483648, so different long ids can share a code.
        return (int) result;
    }

    /**
     * Unlike requestCode, item actions use the note's id rather than the first item's id, and
     * comments use the comment's note id. JOIN_CONTACT uses the note id rather than the sender's
     * device. The sync actions again fall through to 0.
     */
    public static long responseCode(PushMessage message) {
        long result = 0;
        try {
            switch (message.action) {
                case SEND_NOTE:
                case JOIN_CONTACT:
                    result = message.expNote.uniqueId;
                    break;
                case ACCEPT_NOTE:
                case REJECT_NOTE:
                    result = message.expResponse.uniqueId;
                    break;
                case ACCEPT_NOTE_CHANGES:
                case CHANGE_NOTE:
                case ACCEPT_ITEM:
                    result = message.sender.device.digitId();
                    break;
                case SEND_ITEM:
                    result = message.expNote.uniqueId;
                    break;
                case RESTORE_ITEM:
                    result = message.expNote.uniqueId;
                    break;
                case DELETE_ITEM:
                    result = message.expNote.uniqueId;
                    break;
                case SEND_CONTACT:
                    result = message.sender.device.digitId();
                    break;
                case ACCEPT_COMMENT:
                    result = message.sender.device.digitId();
                    break;
                case SEND_COMMENT:
                    result = message.expComment.noteUniqueId;
                    break;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        // Truncated to int range like the request code
        return (int) result;
    }

    /**
     * Returns the matching icon string from the Font singleton. Actions with no case get null:
     * ACCEPT_ITEM, ACCEPT_NOTE_CHANGES, the comment actions and the sync actions.
     */
    public String actionIcon() {
        switch (this) {
            case REJECT_NOTE:
                return Font.getInstance().rejectIcon;
            case ACCEPT_NOTE:
                return Font.getInstance().acceptIcon;
            case SEND_ITEM:
                return Font.getInstance().sendIcon;
            case RESTORE_ITEM:
                return Font.getInstance().restoreIcon;
            case DELETE_ITEM:
                return Font.getInstance().deleteIcon;
            case SEND_NOTE:
                return Font.getInstance().sendIcon;
            case CHANGE_NOTE:
                return Font.getInstance().editIcon;
            case SEND_CONTACT:
            case JOIN_CONTACT:
                return Font.getInstance().contactIcon;
        }
        return null;
    }

    /**
     * Resolves a localized label through TextHelper. Several accept and confirm actions share the
     * same confirm label.
     */
    public String actionName() {
        switch (this) {
            case REJECT_NOTE:
                return TextHelper.getString(R.string.reject_note_action);
            case ACCEPT_ITEM:
            case ACCEPT_NOTE:
            case ACCEPT_NOTE_CHANGES:
                return TextHelper.getString(R.string.confirm_action);
            case SEND_NOTE:
                return TextHelper.getString(R.string.invite_action);
            case SYNC_USERS_NOTE:
                return TextHelper.getString(R.string.note_sync_action);
            case NOT_SYNC_USERS_NOTE:
                return TextHelper.getString(R.string.not_note_sync_action);
            case SEND_ITEM:
                return TextHelper.getString(R.string.send_item_action);
            case DELETE_ITEM:
                return TextHelper.getString(R.string.delete_item_action);
            case RESTORE_ITEM:
                return TextHelper.getString(R.string.restore_item_action);
            case CHANGE_NOTE:
                return TextHelper.getString(R.string.change_note_action);
            case JOIN_CONTACT:
            case SEND_CONTACT:
                return TextHelper.getString(R.string.user_added_action);
            case SEND_COMMENT:
                return TextHelper.getString(R.string.send_comment_action);
            case ACCEPT_COMMENT:
                return TextHelper.getString(R.string.confirm_action);
            case ACCEPT_SYNC_NOTE:
                return TextHelper.getString(R.string.confirm_action);
        }

        // Every current constant has a case above, so this empty string is returned only for a
        // constant that has no case.
        return "";
    }
}
