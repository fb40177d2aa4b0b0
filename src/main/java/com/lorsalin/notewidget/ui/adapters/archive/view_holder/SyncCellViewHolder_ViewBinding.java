/*
 * ButterKnife binding for SyncCellViewHolder. The constructor looks up file_item_view in the
 * source view and assigns it to noteCellView, failing if the view is missing or of another type,
 * and unbind clears that field again.
 */
package com.lorsalin.notewidget.ui.adapters.archive.view_holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.SyncFileView;

public class SyncCellViewHolder_ViewBinding implements Unbinder {
    private SyncCellViewHolder target;

    public SyncCellViewHolder_ViewBinding(SyncCellViewHolder target, View source) {
        this.target = target;

        target.noteCellView = Utils.findRequiredViewAsType(source, R.id.file_item_view, "field 'noteCellView'", SyncFileView.class);
    }

    @Override
    public void unbind() {
        SyncCellViewHolder target = this.target;
        // target is set to null on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noteCellView = null;
    }
}
