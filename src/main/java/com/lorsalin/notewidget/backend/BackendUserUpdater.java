package com.lorsalin.notewidget.backend;

import b.b.d.f;
import b.b.f.b_2;

import com.backendless.BackendlessUser;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.rx.RxUtils;

import java.util.List;

public class BackendUserUpdater extends BackendBase {

    @Override
    protected void onLoggedIn(final BackendlessUser user) {
        if (user == null){
            return;
        }

        RxUtils.subscribe(updateUserAsync(user)
                .b(new f<BackendlessUser, BackendlessUser>() {
                    @Override
                    public BackendlessUser a(BackendlessUser user) {
                        // fetchContacts reads the "Contacts" array and saveDevices reads the
                        // "devices" array, both of which updateUser restores on its result.
                        List<BackendlessUser> contactsList = fetchContacts(user);
                        NoteRepository.getInstance().importContacts(contactsList);
                        saveDevices(user);

                        return user;
                    }
                }), new b_2<BackendlessUser>() {

            @Override
            public void a() {
            }

            @Override
            public void a(BackendlessUser user) {
                loadFriends();
            }

            // A failure is shown to the user, but friends are still loaded, just as on success.
            @Override
            public void a(Throwable throwable) {
                notifyStatus("Update", throwable.toString());
                loadFriends();
            }
        });
    }
}
