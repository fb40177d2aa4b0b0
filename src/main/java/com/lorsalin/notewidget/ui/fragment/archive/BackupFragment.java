/*
 * Base fragment for the backup screen that passes loading callbacks and ad display to its host
 * BackupActivity, doing nothing when the activity is no longer available.
 */
package com.lorsalin.notewidget.ui.fragment.archive;

import com.lorsalin.notewidget.ui.activity.BackupActivity;
import com.lorsalin.notewidget.ui.fragment.StyledFragment;
import com.fenlavo.view.activity2.ActivityHelper;

public class BackupFragment extends StyledFragment {

    public BackupActivity getBackupActivity() {
        return (BackupActivity) getActivity();
    }

    /**
     * Checks availability and type before casting, so a host that is not a BackupActivity gets no
     * ad.
     */
    protected void refreshItems() {
        androidx.fragment.app.FragmentActivity parentActivity = getActivity();

        if (ActivityHelper.isAvailable(parentActivity))
            if (parentActivity instanceof BackupActivity)
                ((BackupActivity) parentActivity).adHelper.showAd();
    }

    /**
     * Loading
     */
    @Override
    public void onRetry() {
        // getBackupActivity casts without checking the type.
        BackupActivity activity = getBackupActivity();
        if (ActivityHelper.isAvailable(activity))
            activity.onRetry();
    }

    @Override
    public void onFinish() {
        BackupActivity activity = getBackupActivity();
        if (ActivityHelper.isAvailable(activity))
            activity.onFinish();
    }

}
