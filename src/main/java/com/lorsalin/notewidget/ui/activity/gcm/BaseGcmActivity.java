/*
 * Registers the device for push messages when Google Play services is available, stores the token
 * it receives on the user singleton, and passes GCMBundle payloads from an in-app broadcast to
 * subclasses through onBundleReceived. The receiver is registered in onResume and unregistered in
 * onPause, so subclasses get bundles only while the activity is in the foreground.
 * refreshPushRegistration unregisters on the io scheduler, then registers again on the main thread
 * once that completes.
 */
package com.lorsalin.notewidget.ui.activity.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.jalnelin.chat.model.GCMBundle;
import com.lorsalin.notewidget.model.data.NUser;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.GcmRegistrar;
import com.lorsalin.notewidget.tools.drawing.SoundPlayer;
import com.lorsalin.notewidget.ui.activity.BaseActivity;
import com.fenlavo.view.activity2.ActivityHelper;

public abstract class BaseGcmActivity extends BaseActivity implements GcmRegistrar.GcmListener {

    /**
     * setListener(this) in onCreate routes this registrar's GcmListener callbacks, such as
     * onRegistered, back to this activity.
     */
    private GcmRegistrar pushHelper = new GcmRegistrar();
    private SoundPlayer loader = new SoundPlayer();

    /*
     * Activity lifecycle
     * */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without Play services, no listener is set and no registration is attempted.
        if (GcmRegistrar.checkPlayServices(this)) {
            pushHelper.setListener(this);
            pushHelper.register();
        }
    }

    @Override
    protected void onPause() {
        // This pairs with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(messageReceiver);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver; the action string
        // must match the one checked in onReceive.
        ContextCompat.registerReceiver(this, messageReceiver, new IntentFilter("update_message_action"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /*
     * Push registration
     * */

    @Override
    public void onRegistered(String deviceToken) {
        // The token is saved on the user singleton and persisted, so it is kept after this
        // activity is gone.
        NUser.getInstance().setDeviceToken(deviceToken);
        NUser.getInstance().save();
    }

    // Drops the current registration and registers again once that has finished
    public void refreshPushRegistration() {
        // The unregister work runs on the io scheduler, and its result is delivered on the main
        // thread so that the dialog and register() run on the UI thread.
        pushHelper.unregister()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        final BaseGcmActivity activity = BaseGcmActivity.this;

                        // The activity may have become unavailable while unregistering, so the
                        // Play services check is repeated before registering again.
                        if (ActivityHelper.isAvailable(activity) && GcmRegistrar.checkPlayServices(activity)) {
                            pushHelper.register();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure, no new registration is attempted; the error is only
                        // shown.
                        createErrorDialog(e);
                    }
                });
    }

    @Override
    public void showUserInfo(String title, String message) {
        createMessageDialog(title, message)
                .showCurrent();
    }

    public void playPushSound() {
        loader.playPushSound();
    }

    /*
     * Message receiver
     * */

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("push", "commentReceiver");

            // The intent filter already limits actions to this one, so this check passes for every
            // delivered broadcast.
            if (intent.getAction().equalsIgnoreCase("update_message_action")) {
                Logger.debug("push", "commentReceiver COMMENT_RECEIVE_ACTION");

                final Bundle data = intent.getExtras();

                // The payload must be a parcelable stored under the key "GCMBundle".
                GCMBundle bundle = data.getParcelable("GCMBundle");

                onBundleReceived(bundle);
            }
        }
    };

    /**
     * Called from onReceive, which runs on the main thread.
     */
    public abstract void onBundleReceived(GCMBundle bundle);
}
