/*
 * A switch whose text shows the auto-backup caption and the chosen frequency label. Clicking it
 * opens a FrequencyPopup driven by frequencyListener. That controller's onOptionStateChanged,
 * fired on dismiss or by applyCurrent, refreshes the text and checked state and then reports
 * onStateChanged. onSelectedStateChanged, fired after a new menu pick, reports onFrequencyChanged.
 */
package com.fenlavo.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.fenlavo.backup.R;
import com.fenlavo.backup.model.BackupFrequency;
import com.fenlavo.util.ResourceUtils;

public class AutoBackupView extends SwitchCompat {
    protected final FrequencyPopup popup = new FrequencyPopup();

    public AutoBackupView(Context context) {
        super(context);
    }

    public AutoBackupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoBackupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void updateState(boolean enabled, BackupFrequency option) {
        // Produces two lines, for example the auto_backup string, a newline, then the label
        // "Daily".
        setText(ResourceUtils.getString(R.string.auto_backup) + "\n" + option.getLabel());
        setChecked(enabled);
        if (listener != null) {
            listener.onStateChanged(enabled, option);
        }
    }

    protected void notifyFrequencyChanged(boolean enabled, BackupFrequency option) {
        if (listener != null) {
            listener.onFrequencyChanged(enabled, option);
        }
    }

    /**
     * Routes the controller's two overridable hooks into this view: display refresh for option
     * state, and plain notification for a selection change.
     */
    protected final FrequencyMenuController frequencyListener = new FrequencyMenuController() {
        @Override
        public void onOptionStateChanged(boolean enabled, BackupFrequency option) {
            updateState(enabled, option);
        }

        @Override
        public void onSelectedStateChanged(boolean enabled, BackupFrequency option) {
            notifyFrequencyChanged(enabled, option);
        }
    };

    /**
     * May be null; each notification checks it before calling.
     */
    protected AutoBackupListener listener;

    protected final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popup.show(AutoBackupView.this, frequencyListener);
        }
    };

    public interface AutoBackupListener {
        void onStateChanged(boolean enabled, BackupFrequency option);

        void onFrequencyChanged(boolean enabled, BackupFrequency option);
    }
}
