/*
 * Follows activity lifecycle callbacks to remember the most recently created, started or resumed
 * activity through a weak reference, so holding it does not keep the activity from being garbage
 * collected. Each time the tracked activity changes, its window callback is wrapped in a
 * WindowCallbackWrapper. Pause and stop drop the reference only when they belong to the activity
 * currently held.
 */
package com.fenlavo.view.activity2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import java.lang.ref.WeakReference;

final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private WeakReference<Activity> activityRef;

    private void track(Activity activity) {
        // Only a different activity causes re-tracking, so the created, started and resumed calls
        // for one activity wrap its window just once in that sequence.
        if (activityRef == null || activityRef.get() != activity) {
            activityRef = new WeakReference<>(activity);
            Window window = activityRef.get().getWindow();
            if (window == null) return;
            window.setCallback(new WindowCallbackWrapper(window.getCallback()));
        }
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        track(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        track(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        track(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activityRef != null && activityRef.get() == activity) {
            activityRef.clear();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The identity check matters here. When A opens B, A pauses, then B is created, started
        // and resumed, and only after that does A's stop arrive, which must not clear B.
        if (activityRef != null && activityRef.get() == activity) {
            activityRef.clear();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
