/*
 * Process-wide coordinator that keeps one consent record and compares it with a provider's policy
 * version. The provider is created lazily as DefaultPrivacyProvider when none was set. The
 * settings version is checked against getCurrentVersion to decide whether consent is current. The
 * policy screen is started with request code 331, and the two handleResult overloads react to that
 * code. getStatusText and launchActivity read the stored context, so setContext has to run first.
 */
package com.sdk.privacypolicy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.fenlavo.task.core.TaskManager;
import com.fenlavo.res.R;
import com.sdk.privacypolicy.b.ConsentState;
import com.sdk.privacypolicy.b.EditableConsentState;
import com.sdk.privacypolicy.b.PrivacySettings;
import com.sdk.privacypolicy.view.BaseConsentActivity;
import com.sdk.privacypolicy.view.ResultCallback;

public class PrivacyManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile PrivacyManager instance;

    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Activity.isDestroyed exists only from API 17, so earlier devices are checked for finishing
     * alone.
     */
    private boolean isInvalidActivity(Activity activity){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            return activity == null || activity.isFinishing() || activity.isDestroyed();
        }else {
            return activity == null || activity.isFinishing();
        }
    }

    public final TaskManager taskRunner = new TaskManager();

    private Context context;

    private PrivacyProvider provider;

    /**
     * One shared mutable record; getSettings returns this same object, so callers see every later
     * change made here.
     */
    private EditableConsentState settings = new PrivacySettings();

    public PrivacyManager setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * A null argument is ignored, which keeps the earlier provider rather than falling back to the
     * default.
     */
    public PrivacyManager setProvider(PrivacyProvider newProvider) {
        if (newProvider != null)
            provider = newProvider;

        return this;
    }


    // 331 is the request code of the privacy policy activity
    public void handleResult(int requestCode, int resultCode, ResultCallback listener) {
        // Only a successful return from the policy screen reaches the listener, with the current
        // settings; cancellation and other request codes are ignored.
        if (requestCode == 331) {
            if (resultCode == Activity.RESULT_OK) {
                if (listener != null)
                    listener.onResult(settings);
            }
        }
    }

    public void handleResult(Activity activity, int requestCode, int resultCode){
        if (requestCode == 331) {
            // A cancelled policy screen closes the calling activity too, unless that activity is
            // already finishing or destroyed.
            if (resultCode == Activity.RESULT_CANCELED && !isInvalidActivity(activity)) {
                activity.finish();
            }
        }
    }

    public void showPolicyActivity(Activity activity, Class<? extends BaseConsentActivity> activityClass) {
        if (isInvalidActivity(activity))
            return;

        Intent intent = new Intent(activity, activityClass);
        ActivityCompat.startActivityForResult(activity, intent, 331, null);
    }

    public void launchActivity(Class<? extends Activity> clazz){
        // The stored context may not be an activity, which is why NEW_TASK is set; SINGLE_TOP with
        // CLEAR_TOP reuses an existing instance and drops the activities above it.
        Intent intent = new Intent(getContext(), clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ActivityCompat.startActivity(getContext(), intent,null);
    }

    public Context getContext() {
        return context;
    }

    public ConsentState getSettings() {
        return settings;
    }

    public PrivacyManager syncVersion() {
        int current = getProvider().getCurrentVersion();
        // Only the in-memory version changes; commitSettings must follow for it to be saved.
        settings.setVersion(current);
        return this;
    }

    /**
     * With the default provider, getCurrentVersion is 0 while onNoCache leaves version at -1, so consent
     * counts as needed until syncVersion runs.
     */
    public boolean isConsentCurrent() {
        // Example: provider version 5 with stored version 5 is current, while the stored default
        // of -1 is not.
        int version = getProvider().getCurrentVersion();
        return version == settings.getVersion();
    }

    public boolean needsConsent() {
        return !isConsentCurrent();
    }

    public PrivacyProvider getProvider() {
        if (null == provider)
            provider = new DefaultPrivacyProvider();

        return provider;
    }

    public PrivacyManager commitSettings() {
        // Saving comes first, so the provider is handed values that are already persisted.
        settings.save();
        getProvider().applyConsentWithAge(settings);

        return this;
    }

    /**
     * Synchronized on the manager so two refreshes cannot interleave their read and rewrite of the
     * settings.
     */
    public synchronized void refreshConsent() {
        if (isConsentCurrent()) {
            getProvider().applyConsent(settings);
        } else {
            // A null restore leaves the settings untouched and skips applyConsent entirely.
            ConsentState temp = getProvider().restoreConsent(settings);
            if (temp != null) {
                // Each of the four fields is copied and saved before the provider applies the
                // merged state.
                settings.setAge(temp.getAge())
                        .acceptTerms(temp.isTermsAccepted())
                        .setVersion(temp.getVersion())
                        .setConsentStatus(temp.getConsentStatus())
                        .save();

                getProvider().applyConsent(settings);
            }
        }
    }

    public String getStatusText() {
        String result = getContext().getString(R.string.cr_personalization) + " ";
        // Statuses 0 and 1 read as unknown, 2 as disabled, and 3 to 5 as enabled; any other value
        // leaves only the prefix and its trailing space. Example: status 4 gives the
        // personalization label, a space and the enabled label.
        switch (getSettings().getConsentStatus()) {
            case 0:
            case 1: {
                result += getContext().getString(R.string.cr_unknown);
                break;
            }
            case 3:
            case 4:
            case 5: {
                result += getContext().getString(R.string.cr_enabled);
                break;
            }
            case 2: {
                result += getContext().getString(R.string.cr_disabled);
                break;
            }
        }
        return result;
    }
}
