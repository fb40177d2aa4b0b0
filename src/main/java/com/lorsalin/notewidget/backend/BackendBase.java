/*
 * Manages the signed-in Backendless user for this device and the contact and device relations
 * attached to that user. startSession calls login, which reuses a cached current user or logs in
 * with the device ID as both login and password. Certain fault codes lead to register, which logs
 * in again on success, and each successful path ends in the abstract onLoggedIn that subclasses
 * implement. The query helpers look up other users by digit ID or phone number, while
 * mergeContacts, saveDevices and the push helpers write relations and send requests. Progress and
 * errors go to an optional UserView, and contact changes go to an optional BackendListener.
 */
package com.lorsalin.notewidget.backend;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessException;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;
import com.jalnelin.chat.push.PushSender;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.data.backendless.NDevice;
import com.lorsalin.notewidget.model.db.Contact;
import com.lorsalin.notewidget.model.db.ContactLoader;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.serializer.DeviceSet;
import com.lorsalin.notewidget.model.db.serializer.LongHashSet;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.fenlavo.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BackendBase {

    /**
     * Optional receiver of contact-change events; while it is null those events are dropped, and
     * being protected it is read directly by subclasses.
     */
    protected BackendListener listener;
    /**
     * Optional UI sink for progress and status; each notify helper does nothing while it is null.
     */
    private UserView notifier;

    /**
     * Receives either the cached current user or the login response, so it can run synchronously
     * from login or later from an async callback.
     */
    protected abstract void onLoggedIn(BackendlessUser user);

    /**
     * Appends the user's existing Contacts relation to the found users and writes the combined
     * list back as that relation, so the old contacts are part of what is written. A null
     * friendsList becomes a new list, setRelation is skipped when the result is empty, and the
     * returned list is the one written.
     */
    protected List<BackendlessUser> mergeContacts(BackendlessUser user, List<BackendlessUser> friendsList){
        if (friendsList == null){
            friendsList = new ArrayList<>();
        }

        Object[] usersArray = (Object[]) user.getProperty("Contacts");
        if (usersArray != null){
            if (usersArray.length > 0){
                friendsList.addAll(Arrays.asList((BackendlessUser[]) usersArray));
            }
        }

        if (CollectionUtils.isNotEmpty(friendsList)){
            Backendless.Persistence.of(BackendlessUser.class)
                    .setRelation(user, "Contacts", friendsList);
        }
        return friendsList;
    }

    /**
     * Joins the set into a clause such as digit_id in (12,34) and returns the first page of
     * matches, at most 50 users. This call blocks until the server answers, and it returns null
     * rather than an empty list for a null or empty set.
     */
    public final List<BackendlessUser> findUsersByDigitIds(LongHashSet idSet) {
        if (CollectionUtils.isNotEmpty(idSet)) {

            String ids_str = TextHelper.join(idSet, ",");
            String whereClause = "digit_id in (" + ids_str + ")";

            DataQueryBuilder queryBuilder = DataQueryBuilder.create();
            queryBuilder.setWhereClause(whereClause);
            queryBuilder.setPageSize(50);

            return Backendless.Data.of(BackendlessUser.class).find(queryBuilder);
        }

        return null;
    }

    /**
     * Same shape as the digit ID lookup but for string values, giving a clause such as
     * phone_number in ('1','2'). It returns at most 50 users, or null for a null or empty list.
     */
    public final List<BackendlessUser> findUsersByPhoneNumbers(List<String> phoneNumbers) {
        if (CollectionUtils.isNotEmpty(phoneNumbers)) {

            List<String> quotedNumbers = new ArrayList<>();
            for (String phoneNumber : phoneNumbers) {
                if (phoneNumber != null) {
                    // Each number is wrapped in single quotes with embedded quotes doubled, so O'1
                    // becomes 'O''1'; null entries are skipped.
                    quotedNumbers.add("'" + phoneNumber.replace("'", "''") + "'");
                }
            }
            String ids_str = TextHelper.join(quotedNumbers, ",");
            String whereClause = "phone_number in (" + ids_str + ")";

            DataQueryBuilder queryBuilder = DataQueryBuilder.create();
            queryBuilder.setWhereClause(whereClause);
            queryBuilder.setPageSize(50);

            return Backendless.Data.of(BackendlessUser.class).find(queryBuilder);
        }

        return null;
    }

    /**
     * All work happens in login and the callbacks it starts.
     */
    public void startSession() {
        login();
    }

    /**
     * Creates an account with the device ID as password and the device's digit ID in the digit_id
     * property, then calls login again on success so onLoggedIn is reached through the normal
     * path. Without a device ID nothing is sent and an empty-credentials status is shown instead.
     */
    protected void register() {
        String deviceId = NUser.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            BackendlessUser user = new BackendlessUser();
            user.setProperty("digit_id", String.valueOf(NUser.getInstance().getDeviceDigitId()));
            user.setPassword(deviceId);
            AsyncCallback<BackendlessUser> callback = new AsyncCallback<BackendlessUser>() {
                @Override
                public void handleResponse(BackendlessUser response) {
                    login();
                }

                @Override
                public void handleFault(BackendlessFault fault) {
                    notifyStatus("Registration", fault.toString());
                }
            };
            Backendless.UserService.register(user, callback);
        } else {
            notifyStatus("Registration", TextHelper.getString(R.string.empty_credentials));
        }
    }

    /**
     * A cached current user skips the network call and goes straight to onLoggedIn; otherwise the
     * device ID is sent as both login and password.
     */
    protected void login() {
        String deviceId = NUser.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            AsyncCallback<BackendlessUser> callback = new AsyncCallback<BackendlessUser>() {
                @Override
                public void handleResponse(BackendlessUser response) {
                    onLoggedIn(response);
                }

                @Override
                public void handleFault(BackendlessFault fault) {
                    // Fault code 3003 leads to registration and 3044 to logout; any other code is
                    // shown to the user as a Login status.
                    if(fault.getCode().equalsIgnoreCase("3003")) {
                        register();
                    } else if(fault.getCode().equalsIgnoreCase("3044")) {
                        logout();
                    }else{
                        notifyStatus("Login", fault.toString());
                    }

                }
            };

            BackendlessUser user = Backendless.UserService.CurrentUser();
            if (user == null) {
                Backendless.UserService.login(deviceId, deviceId, callback);
            } else {
                onLoggedIn(user);
            }
        } else {
            notifyStatus("Registration", TextHelper.getString(R.string.empty_credentials));
        }
    }

    /**
     * Wraps the blocking updateUser in a cold Observable that emits the updated user once and then
     * completes. Nothing runs until subscription, and a throw goes to tryOnError, which drops it
     * if the subscriber has already disposed.
     */
    protected Observable<BackendlessUser> updateUserAsync(final BackendlessUser user) {
        return Observable.create(new ObservableOnSubscribe<BackendlessUser>() {
            @Override
            public void subscribe(ObservableEmitter<BackendlessUser> emitter) {
                try {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(updateUser(user));
                        emitter.onComplete();
                    }
                } catch (Throwable t) {
                    emitter.tryOnError(t);
                }
            }
        });
    }

    /**
     * Pushes the local phone number and digit ID to the server. For image_url and alias a
     * non-empty local value wins, otherwise the server value is copied into the local NUser; for
     * example, an empty local alias with server alias Ann sets the local alias to Ann and sends
     * Ann back unchanged.
     */
    protected BackendlessUser updateUser(BackendlessUser user) {
        user.setProperty("phone_number", NUser.getInstance().getPhoneNumber());
        user.setProperty("digit_id", NUser.getInstance().getDevice().getDigitId());

        if (TextUtils.isEmpty(NUser.getInstance().getImageUrl())) {
            NUser.getInstance().setImageUrl((String) user.getProperty("image_url"));
        } else {
            user.setProperty("image_url", NUser.getInstance().getImageUrl());
        }

        if (TextUtils.isEmpty(NUser.getInstance().getAlias())) {
            NUser.getInstance().setAlias((String) user.getProperty("alias"));
        } else {
            user.setProperty("alias", NUser.getInstance().getAlias());
        }

        // The devices and Contacts arrays are captured before the blocking update and put back on
        // the returned object, so saveDevices and mergeContacts later read these values whatever
        // update returns.
        Object[] devicesArr = (Object[]) user.getProperty("devices");
        Object[] contactsArr = (Object[]) user.getProperty("Contacts");

        BackendlessUser result = Backendless.UserService.update(user);
        result.setProperty("devices", devicesArr);
        result.setProperty("Contacts", contactsArr);

        return result;
    }

    /**
     * A failed logout is reported through notifyStatus; a successful one triggers nothing further.
     */
    public void logout() {
        Backendless.UserService.logout(new AsyncCallback<Void>() {
            @Override
            public void handleResponse(Void response) {

            }

            @Override
            public void handleFault(BackendlessFault fault) {
                notifyStatus("Logout", fault.toString());
            }
        });
    }

    /**
     * Same call as logout, but failures are ignored.
     */
    public void logoutSilently() {
        Backendless.UserService.logout(new AsyncCallback<Void>() {
            @Override
            public void handleResponse(Void response) {

            }

            @Override
            public void handleFault(BackendlessFault fault) {
            }
        });
    }


    public void setNotifier(UserView notifier) {
        this.notifier = notifier;
    }

    protected void notifyMessage(String message) {
        if (notifier != null) {
            notifier.showProgress(message);
        }
    }

    protected void notifyComplete() {
        if (notifier != null) {
            notifier.hideProgress();
        }
    }

    protected void notifyStatus(String title, String message) {
        if (notifier != null) {
            notifier.showUserInfo(title, message);
        }
    }

    public void setListener(BackendListener listener) {
        this.listener = listener;
    }

    /**
     * Collects the device IDs of all contacts into one set, so a device shared by two contacts is
     * targeted once, then asks PushSender to join those devices to the note and signals a contact
     * change. A null note or an empty contact list does nothing.
     */
    public void shareNoteWithContacts(Note note, List<Contact> contacts) {
        if (note != null) {
            if (!CollectionUtils.isEmpty(contacts)) {
                Set<String> devices = new HashSet<>();
                for (Contact contact : contacts) {
                    devices.addAll(contact.getDeviceIds());
                }

                PushSender.joinNote(note, devices);

                if (listener != null) {
                    listener.onContactsChanged();
                }
            }
        }
    }

    /**
     * Saves each device from DeviceSet.syncDevices, then sets the user's devices relation to the
     * whole list, including any device whose save failed with some other code. Those other
     * failures are only printed, while an exception from the retry save leaves this method.
     * Returns the setRelation result, or null when the list is empty.
     */
    protected Integer saveDevices(final BackendlessUser user) {
        Integer result = null;
        Object[] devicesArr = (Object[]) user.getProperty("devices");
        List<NDevice> list = DeviceSet.syncDevices(devicesArr);
        for (NDevice device : list) {
            try {
                NDevice import_dev = Backendless.Persistence.of(NDevice.class).save(device);
            } catch (Throwable t) {
                t.printStackTrace();

                if (t instanceof BackendlessException) {
                    BackendlessException e = (BackendlessException) t;
                    String code = e.getCode();
                    // On these codes the device is saved again as a new object
                    if (code.equalsIgnoreCase("1000") || code.equalsIgnoreCase("1155")) {
                        device.setObjectId(null);
                        device.setUpdated(null);
                        device.setCreated(null);
                        NDevice import_dev = Backendless.Persistence.of(NDevice.class).save(device);
                    }
                }
            }
        }
        if (CollectionUtils.isNotEmpty(list)) {
            result = Backendless.Persistence.of(BackendlessUser.class).setRelation(user, "devices", list);
        }

        return result;
    }

    /**
     * Contacts load asynchronously; when they arrive, contact requests are sent and a contact
     * change is signalled.
     */
    protected void loadFriends(){
        new ContactLoader()
                .setListener(new ContactLoader.Callback() {
                    @Override
                    public void onContactsLoaded(List<Contact> list) {
                        sendContactsToFriends(list);

                        if (listener != null) {
                            listener.onContactsChanged();
                        }

                        Logger.debug("Backend", "getFriends");
                    }
                })
                .load();
    }

    /**
     * Targets the union of the contacts' device IDs and this user's other devices, so the user's
     * own devices are asked even when opponents is null or empty. No push is sent when the set
     * ends up empty.
     */
    protected void sendContactsToFriends(List<Contact> opponents){
        Set<String> opponentIds = new HashSet<>();
        if (opponents != null && !opponents.isEmpty()){
            for (Contact contact : opponents) {
                opponentIds.addAll(contact.getDeviceIds());
            }
        }
        opponentIds.addAll(NUser.getInstance().getOtherDevices());

        Logger.debug("Backend", "sendMyContactToFriends");
        if (!opponentIds.isEmpty()) {
            PushSender.sendContactRequest(opponentIds);
        }
    }

    /**
     * Finds server users whose phone numbers match local contacts and merges them into the
     * Contacts relation; a null lookup result still merges the existing contacts.
     */
    protected List<BackendlessUser> fetchContacts(BackendlessUser user){
        return mergeContacts(user, findUsersByPhoneNumbers(Contact.getPhoneNumbers()));
    }

    /**
     * Single-number variant with a quote-doubled equality clause, returning at most 50 users, or
     * null for a null or empty number.
     */
    protected final List<BackendlessUser> findUsersByPhone(String phoneNumber) {
        if (TextHelper.isNotEmpty(phoneNumber)) {
            String whereClause = "phone_number = '" + phoneNumber.replace("'", "''") + "'";

            DataQueryBuilder queryBuilder = DataQueryBuilder.create();
            queryBuilder.setWhereClause(whereClause);
            queryBuilder.setPageSize(50);

            return Backendless.Data.of(BackendlessUser.class).find(queryBuilder);
        }

        return null;
    }

    /**
     * Callbacks for contact changes, failures and hiding a loading indicator; the code here calls
     * only onContactsChanged.
     */
    public interface BackendListener{
        void onContactsChanged();
        void onFailure();
        void hideLoading();
    }
}
