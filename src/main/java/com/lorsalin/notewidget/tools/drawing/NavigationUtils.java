/*
 * Builds and starts intents to app screens, falling back to the application context with new-task
 * flags when no usable activity is available.
 */
package com.lorsalin.notewidget.tools.drawing;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.ui.activity.BackupActivity;
import com.fenlavo.view.activity2.ActivityHelper;

/**
 * help methods
 */

public class NavigationUtils {

    /**
     * NEW_TASK lets the intent start from the application context. CLEAR_TOP brings an existing
     * instance of the target to the top and closes the activities above it.
     */
    public static Intent createNewTaskIntent(Class clss) {
        Intent intent = new Intent(AppInitializer.getAppContext(), clss);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Both branches open BackupActivity with the same slide-in animation and pass itemId under
     * NData's extra key; only the starting context and the flags differ.
     */
    public static void startBackupActivity(Activity activity, int itemId) {
        if (ActivityHelper.isAvailable(activity)) {
            Intent intent1 = new Intent(activity, BackupActivity.class);
            ActivityOptionsCompat o1 = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.push_left_in, R.anim.push_left_out);
            intent1.putExtra(NData.getInstance().extraItemId, itemId);
            ActivityCompat.startActivity(activity, intent1, o1.toBundle());
        } else {
            // The application context is not an activity, so starting from it requires NEW_TASK.
            Intent intent1 = new Intent(AppInitializer.getAppContext(), BackupActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityOptionsCompat o1 = ActivityOptionsCompat.makeCustomAnimation(AppInitializer.getAppContext(), R.anim.push_left_in, R.anim.push_left_out);
            intent1.putExtra(NData.getInstance().extraItemId, itemId);
            ActivityCompat.startActivity(AppInitializer.getAppContext(), intent1, o1.toBundle());
        }
    }
}
