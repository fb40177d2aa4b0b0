/*
 * Starts an activity from whichever activity ActivityHelper currently tracks, and lets the caller
 * adjust the Intent before launch. startActivity always passes true, which selects the push_left
 * pair of animations. startActivityAnimated with false uses the fade pair instead.
 */
package com.fenlavo.view.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.fenlavo.view.R;
import com.fenlavo.view.activity2.ActivityHelper;

public class ActivityNavigator {

    public static void startActivity(Class<? extends Activity> clazz, IntentConfigurer configurer) {
        startActivityAnimated(clazz, configurer, true);
    }

    public static void startActivityAnimated(Class<? extends Activity> clazz, IntentConfigurer configurer, boolean animated) {
        Activity activity = ActivityHelper.getInstance().getCurrentActivity();
        // With no live tracked activity there is nothing to launch from, so the request is
        // silently dropped.
        if (ActivityHelper.isUnavailable(activity)) return;
        Intent intent = new Intent(activity, clazz);
        // The configurer may be null, in which case the Intent carries only the target class.
        if (configurer != null) {
            configurer.configure(intent);
        }
        ActivityCompat.startActivity(activity, intent, animated
                ? ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.push_left_in, R.anim.push_left_out).toBundle()
                : ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle()
        );
    }

    public interface IntentConfigurer {
        void configure(Intent intent);
    }

}
