/*
 * Shares a note with contacts chosen by digit id and syncs them with the backend. The constructor
 * first filters the ids on an Rx stream, marking each one in the note and dropping the device's
 * own id. Only when some ids remain does it store them and start a session. After login, the user
 * is updated, backend users matching the stored ids are fetched and imported as contacts, the note
 * is shared with them and devices are saved. Friends are then loaded whether or not that chain
 * failed.
 */
package com.lorsalin.notewidget.backend;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.backendless.BackendlessUser;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.db.Contact;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.model.db.serializer.LongHashSet;
import com.lorsalin.notewidget.tools.rx.RxUtils;
import com.fenlavo.util.CollectionUtils;

import java.util.List;

public class ContactUpdateTask extends BackendBase {

    /**
     * Returns a task even for null or empty input, but such a task never starts a session.
     */
    public static ContactUpdateTask create(LongHashSet digitIds, Note note) {
        return new ContactUpdateTask(digitIds, note);
    }

    /**
     * Digit ids of the contacts.
     */
    private LongHashSet contacts;
    /**
     * Note shared with the contacts.
     */
    private Note note;

    private ContactUpdateTask(LongHashSet digitIds, Note note) {
        // A null note or null or empty ids leave both fields null, and nothing further happens.
        if (digitIds != null && digitIds.size() > 0 && note != null) {
            this.note = note;
            // Prepare digit ids.
            RxUtils.subscribe(processContacts(digitIds), new io.reactivex.observers.DisposableObserver<LongHashSet>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(LongHashSet ids) {
                    if (CollectionUtils.isNotEmpty(ids)) {
                        // The ids are stored before startSession so that fetchContacts finds them.
                        ContactUpdateTask.this.contacts = ids;
                        startSession();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    notifyStatus("Error", throwable.toString());
                }
            });
        }
    }

    /**
     * The filtering runs when the stream is subscribed, not when this method is called.
     */
    private Observable<LongHashSet> processContacts(final LongHashSet digitIds) {
        return Observable.create(new ObservableOnSubscribe<LongHashSet>() {
            @Override
            public void subscribe(ObservableEmitter<LongHashSet> emitter) {
                try {
                    if (!emitter.isDisposed()) {
                        LongHashSet result = new LongHashSet();
                        for (long digitId : digitIds) {
                            // Exclude itself.
                            if (digitId != NUser.getInstance().getDeviceDigitId()) {
                                result.add(digitId);
                            }
                            // Mark them as 'checked' in note.
                            note.setDigitChecked(digitId, true);
                        }
                        // The note is normalized only when another contact remains. An empty set
                        // is still emitted, and onNext then ignores it.
                        if (result.size() > 0) {
                            NoteRepository.getInstance().normalizeNote(note);
                        }
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                } catch (Throwable error) {
                    emitter.onError(error);
                }
            }
        });
    }

    @Override
    protected void onLoggedIn(BackendlessUser user) {
        if (user == null) {
            return;
        }

        // Update user details and sync friends.
        RxUtils.subscribe(updateUserAsync(user)
                .map(new io.reactivex.functions.Function<BackendlessUser, BackendlessUser>() {
                    @Override
                    public BackendlessUser apply(BackendlessUser user) {
                        // These steps run inside map, so a failure in fetching, importing or
                        // sharing becomes onError, which still loads friends.
                        List<BackendlessUser> users = fetchContacts(user);
                        List<Contact> contacts = NoteRepository.getInstance().importContacts(users);
                        shareNoteWithContacts(note, contacts);
                        saveDevices(user);
                        return user;
                    }
                }), new io.reactivex.observers.DisposableObserver<BackendlessUser>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BackendlessUser o) {
                loadFriends();
            }

            @Override
            public void onError(Throwable throwable) {
                notifyStatus("Update", throwable.toString());
                loadFriends();
            }
        });
    }

    @Override
    protected List<BackendlessUser> fetchContacts(BackendlessUser user) {
        // Looks up backend users for the filtered ids and combines them with the logged-in user
        // through mergeContacts.
        List<BackendlessUser> userContacts = findUsersByDigitIds(contacts);
        return mergeContacts(user, userContacts);
    }
}
