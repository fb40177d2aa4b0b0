/*
 * Finds backend users by a user name passed to findUsersByPhone and adds them as contacts.
 * setUserName stores the name and starts a session only for a non-empty value. After login the
 * user is updated, the matches are merged with the user, imported as contacts and devices saved.
 * Friends are loaded whether or not this chain failed.
 */
package com.lorsalin.notewidget.backend;

import com.backendless.BackendlessUser;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.rx.RxUtils;

import java.util.List;

public class UpdateUserTask extends BackendBase {

    private String userName;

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
                        List<BackendlessUser> users = fetchContacts(user);
                        NoteRepository.getInstance().importContacts(users);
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

    /**
     * A name that TextHelper treats as empty is ignored and keeps any earlier name. The name is
     * set before startSession because fetchContacts reads it.
     */
    public void setUserName(String userName) {
        if (TextHelper.isNotEmpty(userName)) {
            this.userName = userName;
            startSession();
        }
    }

    @Override
    protected List<BackendlessUser> fetchContacts(BackendlessUser user) {
        List<BackendlessUser> userContacts = findUsersByPhone(userName);
        return mergeContacts(user, userContacts);
    }
}
