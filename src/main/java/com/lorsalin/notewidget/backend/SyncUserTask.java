package com.lorsalin.notewidget.backend;

import b.b.j_2;
import b.b.k_2;
import b.b.l;

import com.backendless.BackendlessUser;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.rx.RxUtils;

import java.util.List;

/**
 * Same flow as UpdateUserTask, except the cached image, alias and devices are cleared before each
 * update.
 */
public class SyncUserTask extends BackendBase {

    @Override
    protected void onLoggedIn(BackendlessUser user) {
        // A null user does nothing.
        if (user == null) {
            return;
        }

        // Update user details and sync friends.
        RxUtils.subscribe(updateUserAsync(user)
                .b(new b.b.d.f<BackendlessUser, BackendlessUser>() {
                    @Override
                    public BackendlessUser a(BackendlessUser user) {
                        List<BackendlessUser> users = fetchContacts(user);
                        NoteRepository.getInstance().importContacts(users);
                        saveDevices(user);
                        return user;
                    }
                }), new b.b.f.b_2<BackendlessUser>() {
            @Override
            public void a() {
            }

            @Override
            public void a(BackendlessUser o) {
                loadFriends();
            }

            @Override
            public void a(Throwable throwable) {
                notifyStatus("Update", throwable.toString());
                loadFriends();
            }
        });
    }

    @Override
    protected j_2<BackendlessUser> updateUserAsync(BackendlessUser user) {
        return j_2.a(new l<BackendlessUser>() {
            @Override
            public void a(k_2<BackendlessUser> emitter) {
                try {
                    // Local values are cleared before updateUser runs. If updateUser throws, they
                    // stay cleared and the error goes to the subscriber, which still reloads
                    // friends.
                    if (!emitter.isDisposed()) {
                        // Clear previous values.
                        NUser.getInstance().setImageUrl(null);
                        NUser.getInstance().setAlias(null);
                        NUser.getInstance().clearDevices();
                        emitter.a(updateUser(user));
                        emitter.a();
                    }
                } catch (Throwable e) {
                    emitter.a(e);
                }
            }
        });
    }
}
