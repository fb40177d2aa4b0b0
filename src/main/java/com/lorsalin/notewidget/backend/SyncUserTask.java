/*
 * Refreshes the logged-in user's profile from the backend and re-imports the user's contacts.
 * Before calling updateUser, it clears the locally held image URL, alias and devices. The map step
 * then fetches contacts, imports them and saves devices. Friends are loaded after either success
 * or failure. The subscription is kept so that cancel can dispose of it.
 */
package com.lorsalin.notewidget.backend;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.backendless.BackendlessUser;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.rx.RxUtils;

import java.util.List;

public class SyncUserTask extends BackendBase {

    /**
     * Holds the current sync subscription. It stays null until onLoggedIn runs with a non-null
     * user.
     */
    private io.reactivex.disposables.Disposable disposable;

    /**
     * Does nothing before a sync has started; otherwise it disposes the kept subscription.
     */
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onLoggedIn(BackendlessUser user) {
        if (user == null) {
            return;
        }

        // Update user details and sync friends.
        disposable = RxUtils.subscribe(updateUserAsync(user)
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

    @Override
    protected Observable<BackendlessUser> updateUserAsync(BackendlessUser user) {
        return Observable.create(new ObservableOnSubscribe<BackendlessUser>() {
            @Override
            public void subscribe(ObservableEmitter<BackendlessUser> emitter) {
                try {
                    if (!emitter.isDisposed()) {
                        // Clear previous values.
                        NUser.getInstance().setImageUrl(null);
                        NUser.getInstance().setAlias(null);
                        NUser.getInstance().clearDevices();
                        // updateUser runs synchronously inside subscribe, and anything it throws
                        // is passed to onError.
                        emitter.onNext(updateUser(user));
                        emitter.onComplete();
                    }
                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }
        });
    }
}
