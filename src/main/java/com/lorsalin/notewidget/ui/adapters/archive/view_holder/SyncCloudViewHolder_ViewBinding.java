/*
 * ButterKnife binding for SyncCloudViewHolder. The constructor resolves the name text view, the
 * switch and the two buttons from the header layout and writes them into the holder's
 * package-private fields, and unbind sets the same four fields to null. The string passed with
 * each lookup names the field in the error raised when a view is missing or of the wrong type.
 */
package com.lorsalin.notewidget.ui.adapters.archive.view_holder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.SquareButton;

public class SyncCloudViewHolder_ViewBinding implements Unbinder {
    private SyncCloudViewHolder target;

    public SyncCloudViewHolder_ViewBinding(SyncCloudViewHolder target, View source) {
        this.target = target;

        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.sync_name_text_view, "field 'nameTextView'", TextView.class);
        target.switchCompat = Utils.findRequiredViewAsType(source, R.id.sync_switcher, "field 'switchCompat'", SwitchCompat.class);
        target.uploadButton = Utils.findRequiredViewAsType(source, R.id.cloud_upload_button, "field 'uploadButton'", SquareButton.class);
        target.downloadButton = Utils.findRequiredViewAsType(source, R.id.cloud_download_button, "field 'downloadButton'", SquareButton.class);
    }

    @Override
    public void unbind() {
        SyncCloudViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind finds null and throws.
        this.target = null;

        target.nameTextView = null;
        target.switchCompat = null;
        target.uploadButton = null;
        target.downloadButton = null;
    }
}
