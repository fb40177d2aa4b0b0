/*
 * Deletes the signed-in account from Backendless. After login it removes the avatar file, then
 * each device object linked to the user, then the user record itself. This work runs on an io
 * thread, and the result is reported on the main thread. Success and error both call
 * notifyComplete, post a status and hide the listener's loading view. startSession also posts a
 * delete message, and logout also reports completion.
 */
package com.lorsalin.notewidget.backend;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.exceptions.BackendlessException;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.model.data.backendless.NDevice;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

import java.io.File;

public class DeleteUserTask extends BackendBase {

    private final String tag = "DeleteManager";

    @Override
    public void startSession() {
        super.startSession();
        notifyMessage(TextHelper.getString(R.string.delete));
    }

    @Override
    protected void onLoggedIn(final BackendlessUser user) {
        io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
            @Override
            public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
                try {
                    if (!emitter.isDisposed()) {

                        // Delete the avatar file from backendless storage.
                        String fileName = NUser.getInstance().getDeviceDigitId() + ".jpg";
                        // The path comes from the device digit id; digit id 42 gives
                        // chat_avatars/42.jpg with Android's '/' separator.
                        String path = "chat_avatars" + File.separator + fileName;

                        NUser.getInstance().getDevices();

                        try {
                            Backendless.Files.remove(path);
                        } catch (BackendlessException e) {
                            // Error code 6000 is ignored.
                            if (!e.getCode().equalsIgnoreCase("6000")) {
                                throw e;
                            }
                        }

                        // Delete the user's devices.
                        try {
                            // The devices property is read as an array of NDevice objects; if it
                            // is null, device removal is skipped.
                            Object[] objs = (Object[]) user.getProperty("devices");
                            if(objs != null) {
                                for (Object obj : objs) {
                                    NDevice device = (NDevice) obj;
                                    try {
                                        Logger.debug(tag, String.valueOf(Backendless.Persistence.of(NDevice.class).remove(device)));
                                    } catch (BackendlessException e) {
                                        // Error code 1000 is ignored for this device.
                                        if (!e.getCode().equalsIgnoreCase("1000")) {
                                            throw e;
                                        }
                                    }
                                }
                            }
                        } catch (BackendlessException e) {
                            // Error code 1000 is ignored.
                            if (!e.getCode().equalsIgnoreCase("1000")) {
                                throw e;
                            }
                        }

                        // Delete User
                        Backendless.Persistence.of(BackendlessUser.class).remove(user);
                        emitter.onComplete();
                    }
                } catch (Throwable exception) {
                    emitter.onError(exception);
                }
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        notifyComplete();
                        notifyStatus("Deleting", "Completed!");
                        if (listener != null) {
                            listener.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        notifyComplete();
                        notifyStatus("Deleting", throwable.toString());
                        if (listener != null) {
                            listener.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void logout() {
        // Logging out also reports completion, so listeners see the task end even when no deletion
        // ran.
        super.logout();
        notifyComplete();
    }
}
