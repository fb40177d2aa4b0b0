/*
 * Builds display records (image address, phone number, initial, label and numeric user id) from
 * the signed-in user held by the NUser singleton, from a Contact, or from a push message sender.
 * The user path is used by forUserOrContact, fromUser and fromContact with a null contact. On that
 * path, when no alias is set, both label and initial fall back to the localized "you" string. The
 * contact and message paths keep values as the getters return them, so fields may end up null even
 * though they start as empty strings.
 */
package com.lorsalin.notewidget.model.data;

import com.jalnelin.chat.model.PushMessage;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.db.Contact;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

/**
 * Helper class used to collect all necessary info about contact,
 * to simply display info about contact or current user
 */
public class ContactData {

    /**
     * These empty defaults are always overwritten by the constructor, so a null passed in replaces
     * them.
     */
    public String address = "";
    public String name = "";
    public String initial = "";
    public String label = "";
    public long userId = 0;

    public ContactData(String address, String name, String initial, String label, long userId) {
        this.address = address;
        this.name = name;
        this.initial = initial;
        this.label = label;
        this.userId = userId;
    }

    /**
     * Create from current user, when userId matches it, otherwise from contact
     * @param contact can be null, then empty data is returned
     */
    public static ContactData forUserOrContact(long userId, Contact contact) {
        // The check compares against the device digit id, and when the ids are equal the contact
        // argument is ignored entirely.
        final boolean isForCurrentUser = NUser.getInstance().getDeviceDigitId() == userId;

        String address = "";
        String name = "";
        String initial = "";
        String label = "";

        if (isForCurrentUser) {
            //current user
            address = NUser.getInstance().getImageUrl();
            name = NUser.getInstance().getPhoneNumber();
            label = NUser.getInstance().getAlias();
            if (label == null || label.isEmpty()) {
                label = TextHelper.getString(R.string.you);
                // The whole "you" string becomes the initial here, not just its first character.
                initial = TextHelper.getString(R.string.you);
            } else {
                initial = label.substring(0, 1);
            }
            userId = NUser.getInstance().getDeviceDigitId();
        } else {
            //simple contact
            if (contact != null) {
                // With a null contact this block is skipped, so the result keeps empty strings and
                // the userId passed in; for example, forUserOrContact(42, null) for someone other
                // than the current user yields id 42 with blank text.
                address = contact.getImageUrl();
                name = contact.getPhoneNumber();
                label = contact.getDisplayName();
                initial = contact.getInitial();
                userId = contact.getDigitId();
            }
        }

        return new ContactData(address, name, initial, label, userId);
    }

    public static ContactData fromMessage(PushMessage.Sender sender) {
        long userId = sender.device.digitId();
        String phone = sender.phoneNumber;
        String imageUrl = sender.imageUrl;

        // The label falls back in this order: the stored display name for this phone, then the
        // sender's alias, then the phone number itself.
        String label = Contact.findDisplayName(phone);
        if (label == null || label.isEmpty()) {
            label = sender.alias;
        }
        if (label == null || label.isEmpty()) {
            label = phone;
        }
        // The phone number is the last fallback, so it must be non-empty for substring(0, 1) to
        // find a first character.
        String firstChar = label.substring(0, 1);

        return new ContactData(imageUrl, phone, firstChar, label, userId);
    }

    public static ContactData fromUser(NUser user) {

        String address = user.getImageUrl();
        String name = user.getPhoneNumber();

        String label = user.getAlias();
        String initial;
        if (label != null && !label.isEmpty()) {
            initial = label.substring(0, 1);
        } else {
            label = TextHelper.getString(R.string.you);
            initial = TextHelper.getString(R.string.you);
        }
        long userId = user.getDeviceDigitId();

        return new ContactData(address, name, initial, label, userId);
    }

    public static ContactData fromContact(Contact contact) {
        String address;
        String name;
        String label;
        String initial;
        long userId;

        // A null contact stands for the current user and gives the same result as
        // fromUser(NUser.getInstance()).
        if (contact == null) {
            address = NUser.getInstance().getImageUrl();
            name = NUser.getInstance().getPhoneNumber();
            label = NUser.getInstance().getAlias();
            if (label == null || label.isEmpty()) {
                label = TextHelper.getString(R.string.you);
                initial = TextHelper.getString(R.string.you);
            } else {
                initial = label.substring(0, 1);
            }
            userId = NUser.getInstance().getDeviceDigitId();
        } else {
            address = contact.getImageUrl();
            name = contact.getPhoneNumber();
            label = contact.getDisplayName();
            initial = contact.getInitial();
            userId = contact.getDigitId();
        }

        return new ContactData(address, name, initial, label, userId);
    }
}
