/*
 * Holds one process-wide instance that tracks the app's current foreground activity and keeps a
 * context for later lookups. init registers an ActivityTracker with the Application, so lifecycle
 * callbacks keep the tracked activity up to date, and it stores the application context for
 * getContext. getCurrentActivity reads from that tracker, so init has to run first, because the
 * tracker stays null until then.
 */
package com.fenlavo.view.activity2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.fenlavo.util.Logger;

public final class ActivityHelper {

    private static volatile ActivityHelper instance;
    private ActivityTracker tracker = null;
    private Context context;

    private ActivityHelper() {
    }

    public static ActivityHelper getInstance() {
        // Copying the volatile field into a local means the common already-created path reads it
        // only once. The second check under the lock stops two threads that both saw null from
        // each creating an instance.
        ActivityHelper localInstance = instance;
        if (localInstance == null) {
            synchronized (ActivityHelper.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ActivityHelper();
                }
            }
        }
        return localInstance;
    }

    /**
     * Checking whether the activity is unreachable
     *
     * @param activity - activity
     * @return true - activity is null, finishing or destroyed
     */
    public static boolean isUnavailable(Activity activity) {
        // isDestroyed exists only from API 17, so older devices fall back to the null and
        // finishing checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity == null || activity.isFinishing() || activity.isDestroyed();
        } else {
            return activity == null || activity.isFinishing();
        }
    }

    public static boolean isAvailable(Activity activity) {
        return !isUnavailable(activity);
    }

    public void init(Application application) {
        tracker = new ActivityTracker();
        application.registerActivityLifecycleCallbacks(tracker);
        Logger.log("ActivityManager", "Initializes the activity manager");
        setContext(application.getApplicationContext());
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public final Activity getCurrentActivity() {
        return tracker.getActivity();
    }

}
