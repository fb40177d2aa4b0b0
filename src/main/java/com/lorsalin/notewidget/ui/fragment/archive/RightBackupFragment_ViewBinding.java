/*
 * Binds the views of RightBackupFragment: the constructor looks up seven views by id in the
 * inflated layout and stores them in the fragment's fields, and unbind clears them again. Each
 * lookup requires the view to exist with the given type; the quoted field name is used in the
 * failure message.
 */
package com.lorsalin.notewidget.ui.fragment.archive;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.SquareButton;

public class RightBackupFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private RightBackupFragment target;

    public RightBackupFragment_ViewBinding(RightBackupFragment target, View source) {
        this.target = target;

        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", RelativeLayout.class);
        target.rightBarLayout = Utils.findRequiredViewAsType(source, R.id.right_bar_layout, "field 'rightBarLayout'", LinearLayout.class);
        target.rightListView = Utils.findRequiredViewAsType(source, R.id.listview_right, "field 'rightListView'", ListView.class);
        target.restoreButton = Utils.findRequiredViewAsType(source, R.id.restore_button, "field 'restoreButton'", SquareButton.class);
        target.copyButton = Utils.findRequiredViewAsType(source, R.id.copy_restore_button, "field 'copyButton'", SquareButton.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", SquareButton.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.sync_items_card_view, "field 'cardView'", CardView.class);
    }

    @Override
    public void unbind() {
        RightBackupFragment target = this.target;
        // A second unbind call throws rather than running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so the binding drops its reference to the fragment, and so a
        // repeat call fails at the check above.
        this.target = null;

        target.rightLayout = null;
        target.rightBarLayout = null;
        target.rightListView = null;
        target.restoreButton = null;
        target.copyButton = null;
        target.sendButton = null;
        target.cardView = null;
    }
}
