/*
 * Models a push payload that Gson maps to and from JSON: the acting sender, the action, and
 * whichever note, response detail or comment the action carries. Each outgoing constructor fills
 * the sender from the current user. All of them except the response-detail constructor also build
 * a response detail whose text comes from buildDescription, so the action and payload must be set
 * before that call. Incoming messages arrive through fromJson. The text getters fall back to a
 * single space when a part is absent.
 */
package com.jalnelin.chat.model;

import com.google.gson.annotations.SerializedName;
import com.lorsalin.notewidget.model.dto.CommentDto;
import com.lorsalin.notewidget.model.dto.DetailDto;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.data.backendless.NDevice;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.model.db.serializer.LongHashSet;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.DataManager;

public class PushMessage {

    @SerializedName("sender")
    public Sender sender;

    @SerializedName("action")
    public PushAction action;

    @SerializedName("expNote")
    public NoteDto expNote;

    @SerializedName("expResponse")
    public DetailDto expResponse;

    @SerializedName("expComment")
    public CommentDto expComment;

    /**
     * Transient, so Gson neither writes nor reads this field; fromJson fills it with the received
     * string.
     */
    public transient String rawJson;

    public PushMessage(NoteDto note, PushAction action, LongHashSet members) {
        expNote = note;
        this.action = action;
        this.sender = new Sender();
        sender.loadCurrentUser();
        // loadCurrentUser does not set members, so the set is assigned after that call.
        this.sender.members = members;
        // Runs after action and expNote are set, because buildDescription switches on action and
        // reads the note title or the first item.
        expResponse = new DetailDto(note.uniqueId, buildDescription());
    }

    public PushMessage(DetailDto response, PushAction action) {
        expResponse = response;
        this.action = action;
        sender = new Sender();
        sender.loadCurrentUser();
    }

    public PushMessage(PushAction action) {
        this.action = action;
        sender = new Sender();
        sender.loadCurrentUser();
        // With no note or comment set, only the contact actions produce real text (the sender's
        // phone number). Every other action gets a single space.
        expResponse = new DetailDto(buildDescription());
    }

    public PushMessage(CommentDto commentDto, PushAction action) {
        expComment = commentDto;
        this.action = action;
        sender = new Sender();
        sender.loadCurrentUser();
        expResponse = new DetailDto(buildDescription());
    }

    public static PushMessage fromJson(String rawJson) {
        PushMessage m = DataManager.getInstance().loadEncryptedObject(rawJson, PushMessage.class);
        m.rawJson = rawJson;

        return m;
    }

    /**
     * Actions without a case, and any exception, keep the single-space default. For example,
     * SEND_ITEM with items ["milk"] yields "milk".
     */
    private String buildDescription() {
        String result = " ";
        try {
            switch (action) {
                case JOIN_CONTACT:
                case SEND_CONTACT:
                    result = getSenderAlias();
                    break;
                case CHANGE_NOTE:
                case SEND_NOTE:
                case SYNC_USERS_NOTE:
                case NOT_SYNC_USERS_NOTE:
                    result = getNoteText();
                    break;
                case RESTORE_ITEM:
                case SEND_ITEM:
                case DELETE_ITEM:
                    result = getFirstItemText();
                    break;
                case SEND_COMMENT:
                    result = getCommentText();
                    break;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }

        return result;
    }

    public String buildTitle() {
        NoteRepository repository = NoteRepository.getInstance();
        // Joins the repository's display name for the sender with the action's label, for example
        // the name followed by the confirm text for ACCEPT_NOTE.
        return repository.resolveDisplayName(sender) + " " + action.actionName();
    }

    public String getResponseText() {
        return expResponse != null && expResponse.details != null ? expResponse.details : " ";
    }

    public String getNoteText() {
        return expNote != null && expNote.title != null ? expNote.title : " ";
    }

    public String getFirstItemText() {
        return expNote != null && expNote.items != null && !expNote.items.isEmpty() ?
                expNote.items.get(0).itemText : " ";
    }

    public String getSenderAlias() {
        return sender != null && sender.phoneNumber != null ? sender.phoneNumber : " ";
    }

    public String getCommentText() {
        return expComment != null && expComment.commentText != null ? expComment.commentText : " ";
    }

    /**
     * Uses index 0 unless this is SEND_ITEM or ACCEPT_ITEM and items are present. An empty list
     * throws, is logged, and also leaves 0. The index is then mapped to a text color by Style.
     */
    public int getItemStyle() {
        int result = 0;
        try {
            if (isItemAction() && expNote != null && expNote.items != null) {
                result = this.expNote.items.get(0).rating;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }

        return Style.getInstance().getTextColorByIndex(result);
    }

    public boolean isItemAction() {
        return this.action == PushAction.SEND_ITEM ||
                this.action == PushAction.ACCEPT_ITEM;
    }

    /**
     * Compares device digit ids with the current user's, so it needs sender.device to be present,
     * as it is after loadCurrentUser.
     */
    public boolean isSentByCurrentUser() {
        return sender.device.digitId() == NUser.getInstance().getDeviceDigitId();
    }

    public static class Sender {
        @SerializedName("phone_number")
        public String phoneNumber;
        @SerializedName("device")
        public NDevice device;
        @SerializedName("members")
        public LongHashSet members;
        @SerializedName("alias")
        public String alias;
        @SerializedName("image_url")
        public String imageUrl;

        /**
         * Every outgoing constructor calls this, so outgoing messages always describe the current
         * user.
         */
        public void loadCurrentUser() {
            device = NUser.getInstance().getDevice();
            phoneNumber = NUser.getInstance().getPhoneNumber();
            imageUrl = NUser.getInstance().getImageUrl();
            alias = NUser.getInstance().getAlias();
        }
    }
}
