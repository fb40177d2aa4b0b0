/*
 * Implements the post-login step: the profile is pushed with updateUserAsync, then a single map
 * step fetches and merges contacts, imports them into NoteRepository and saves devices. Whether
 * that chain succeeds or fails, loadFriends runs afterwards, so contact requests still go out
 * after a failed update, which is also reported through notifyStatus.
 */
package com.lorsalin.notewidget.backend;

import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import com.backendless.BackendlessUser;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.rx.RxUtils;

import java.util.List;

public class BackendUserUpdater extends BackendBase {

    @Override
    protected void onLoggedIn(final BackendlessUser user) {
        // A null user stops here.
        if (user == null){
            return;
        }

        RxUtils.subscribe(updateUserAsync(user)
                .map(new Function<BackendlessUser, BackendlessUser>() {
                    @Override
                    public BackendlessUser apply(BackendlessUser user) {
                        List<BackendlessUser> contactsList = fetchContacts(user);
                        NoteRepository.getInstance().importContacts(contactsList);
                        saveDevices(user);

                        return user;
                    }
                }), new DisposableObserver<BackendlessUser>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BackendlessUser user) {
                loadFriends();
            }

            @Override
            public void onError(Throwable throwable) {
                notifyStatus("Update", throwable.toString());
                loadFriends();
            }
        });
    }
}
