/*
 * One horizontal row inflated from sdk_view_backup, with name and date text, upload and download
 * buttons, and a switch. The button clicks report the row's position to a BackupListener. The
 * switch enables or dims both buttons. setChecked changes the switch silently and then reinstalls
 * its listener, so only user toggles reach onSwitchChanged. The setters return this so a row can
 * be configured in one chain.
 */
package com.fenlavo.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fenlavo.backup.R;

public class BackupView extends LinearLayout {
    private TextView nameView, dateView;
    private Button uploadButton, downloadButton;
    private SwitchCompat switcher;
    private int position;
    private BackupListener listener;

    public BackupView(Context context) {
        // Both shorter constructors delegate to the three-argument one, so initViews runs exactly
        // once per instance.
        this(context, null);
    }

    public BackupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.sdk_view_backup, this);
        nameView = findViewById(R.id.backup_name_text_view);
        dateView = findViewById(R.id.backup_date_text_view);
        uploadButton = findViewById(R.id.backup_upload_button);
        downloadButton = findViewById(R.id.backup_download_button);
        switcher = findViewById(R.id.backup_switcher);
        // Syncs the buttons with the layout's initial switch state before the listeners exist; the
        // setChecked(false) below then resets both.
        setViewsEnabled(switcher.isChecked());
        uploadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUploadClicked(position);
                }
            }
        });
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownloadClicked(position);
                }
            }
        });
        // A new row starts unchecked, with both buttons disabled at half opacity.
        setChecked(false);
    }

    /**
     * Enabled buttons are drawn at alpha 1 and disabled ones at 0.5, so the state is visible as
     * well as enforced.
     */
    private void setViewsEnabled(boolean enabled) {
        uploadButton.setEnabled(enabled);
        downloadButton.setEnabled(enabled);
        if (enabled) {
            uploadButton.setAlpha(1.f);
            downloadButton.setAlpha(1.f);
        } else {
            uploadButton.setAlpha(.5f);
            downloadButton.setAlpha(.5f);
        }
    }

    public BackupView setChecked(boolean checked) {
        // Removing the listener first keeps this programmatic change from calling onSwitchChanged.
        // Without it, rebinding a reused row would report a toggle the user never made.
        switcher.setOnCheckedChangeListener(null);
        switcher.setChecked(checked);
        setViewsEnabled(checked);
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setViewsEnabled(isChecked);
                if (listener != null) {
                    listener.onSwitchChanged(isChecked, position);
                }
            }
        });
        return this;
    }

    /**
     * Defaults to 0 until set; it is only passed back in the listener callbacks.
     */
    public BackupView setPosition(int position) {
        this.position = position;
        return this;
    }

    public BackupView setListener(BackupListener listener) {
        this.listener = listener;
        return this;
    }

    public interface BackupListener {
        void onUploadClicked(int position);

        void onDownloadClicked(int position);

        void onSwitchChanged(boolean enabled, int position);
    }
}
