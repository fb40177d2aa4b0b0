/*
 * Gets a Firebase instance ID token, caches it in preferences under reg_id, and hands it to a
 * listener. register returns the cached token at once when one exists; otherwise it requests a new
 * token, stores it and delivers it on the main thread, or shows an alert on failure and delivers
 * an empty string. unregister clears the cache and deletes the instance ID once its Completable is
 * subscribed. setListener must come before register, because results for a null listener are
 * dropped.
 */
package com.lorsalin.notewidget.tools.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lorsalin.notewidget.backend.UserView;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.Logger;

public class GcmRegistrar {

    private GcmListener listener;
    private Context context = AppInitializer.getAppContext();

    /**
     * Reads this package's versionCode. A missing package is logged and rethrown as a
     * RuntimeException.
     */
    public static int getAppVersionCode(Context context) {
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            Logger.debug("GCMUtil", "I never expected this! Going down, going down!" + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the token and the current version code into the preferences held by DataManager;
     * register reads back only reg_id.
     */
    public static void storeRegistrationId(Context context, String regId) {
        final int appVersionCode = GcmRegistrar.getAppVersionCode(context);
        Logger.debug("GCMUtil", "Saving gcmRegId on app version " + appVersionCode);

        DataManager.getInstance().getPrefs().putString("reg_id", regId);
        DataManager.getInstance().getPrefs().putInt("appVersion", appVersionCode);
    }

    /**
     * Returns true only when Play services report SUCCESS. For a user-resolvable error it also
     * shows the library's error dialog with request code 9000, and it returns false in both
     * failure cases.
     */
    public static boolean checkPlayServices(Activity context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(context, result, 9000).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Missing and empty values both come back as the empty string, which register treats as not
     * registered.
     */
    private String getStoredRegistrationId() {
        final String value = DataManager.getInstance().getPrefs().getString("reg_id", "");
        if (value.isEmpty()) {
            Logger.debug("GCMUtil", "Registration not found.");
            return "";
        }
        return value;
    }

    /**
     * A failed token task and exceptions thrown while starting the request both go to
     * tryOnError.
     */
    private void registerInBackground() {
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) {
                try {
                    // Skips the token request if the subscriber has already disposed.
                    if (!emitter.isDisposed()) {
                        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                String regId = instanceIdResult.getToken();


                                Logger.debug("GCMUtil", "registerInBackground - gcmRegId: " + regId);
                                // The token is stored before the emitter fires, so the cache is
                                // filled even if the subscriber has gone.
                                storeRegistrationId(context, regId);
                                emitter.onSuccess(regId);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                emitter.tryOnError(e);
                            }
                        });
                    }
                } catch (Throwable throwable) {
                    // tryOnError, unlike onError, does not route the error to the global RxJava
                    // handler when the subscriber is already disposed.
                    emitter.tryOnError(throwable);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<String>() {
            @Override
            public void onSuccess(String gcmRegId) {
                notifyListener(gcmRegId);
            }

            @Override
            public void onError(Throwable throwable) {
                String msg = "Error: " + throwable.getMessage();
                if (listener != null) {
                    listener.showUserInfo("alert", msg);
                }
                Logger.debug("GCMUtil", msg);
                notifyListener("");
            }
        });
    }

    public void register() {
        String gcmRegId = getStoredRegistrationId();
        // Without a cached token the result arrives later and asynchronously; with one,
        // onRegistered runs synchronously inside this call.
        if (TextUtils.isEmpty(gcmRegId)) {
            registerInBackground();
            Logger.debug("RegisterActivity", "registerGCM - successfully registered with GCM server - gcmRegId: " + gcmRegId);
        } else {
            notifyListener(gcmRegId);
        }
    }

    public void setListener(GcmListener listener) {
        this.listener = listener;
    }

    public void notifyListener(String gcmRegId) {
        if (listener != null) {
            listener.onRegistered(gcmRegId);
        }
    }

    /**
     * Nothing runs until the Completable is subscribed, and no scheduler is applied, so the work
     * runs on the subscribing thread. The cached token is removed before deleteInstanceId, so it
     * is gone even when deletion fails and the error reaches the subscriber.
     */
    public Completable unregister() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                DataManager.getInstance().getPrefs().remove("reg_id");
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                    emitter.onComplete();
                } catch (Throwable throwable) {
                    emitter.onError(throwable);
                }
            }
        });
    }

    /**
     * Receives register results; as a UserView it also receives showUserInfo alerts on failure.
     */
    public interface GcmListener extends UserView {
        void onRegistered(String gcmRegId);
    }
}
