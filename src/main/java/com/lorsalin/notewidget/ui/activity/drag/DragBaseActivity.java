/*
 * Base for screens with two side-by-side panels moved by a DragView. Subclasses supply the layout
 * and both panels, and these are read after view binding. When the layout contains a drag view,
 * each panel is sized to the drag view's part width, the start position is set to 0.9, and the
 * view snaps to the left side. Each onMove callback then slides both panels together, with the
 * left panel exactly one part width before the right.
 */
package com.lorsalin.notewidget.ui.activity.drag;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.tools.AppLog;
import com.lorsalin.notewidget.ui.activity.BaseActivity;
import com.lorsalin.notewidget.ui.views.DragPosition;
import com.lorsalin.notewidget.ui.views.DragView;
import com.lorsalin.notewidget.ui.views.DragViewListener;

public abstract class DragBaseActivity extends BaseActivity implements DragViewListener{

    private View leftPanel;
    private View rightPanel;

    @BindView(R.id.drag_view) DragView dragView;

    public final boolean isTablet;

    private final double startPosition = 0.9D;

    public DragBaseActivity() {
        // Read once when the activity object is built and never refreshed afterwards.
        isTablet = NSettings.getInstance().isTablet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);

        // Both panels must be non-null whenever a drag view exists, because they are resized here
        // and animated in onMove.
        rightPanel = getRightPanel();
        leftPanel = getLeftPanel();

        AppLog.log("Drag DragBaseActivity", "isTablet: " + isTablet + " dragView: " + dragView);

        // Without a drag view, the panels keep their layout widths and no move callbacks are
        // registered.
        if (dragView != null) {
            dragView.setStartPosition(startPosition);
            dragView.setDragViewListener(this);

            leftPanel.getLayoutParams().width = (int) dragView.getPartWidth();
            rightPanel.getLayoutParams().width = (int) dragView.getPartWidth();

            setDragPosition(DragPosition.LEFT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(dragView != null)dragView.show();
    }

    public void setDragPosition(DragPosition position){
        if(dragView != null)dragView.snapToSide(position);
    }

    @Override
    public void onMove(float progress, long duration) {
        // With a part width of 300 and a progress of 300, the left panel goes to x 0 and the right
        // to x 300, so the two stay edge to edge.
        leftPanel.animate().x(progress - dragView.getPartWidth()).setDuration(duration).start();
        rightPanel.animate().x(progress).setDuration(duration).start();
    }

    protected abstract View getRightPanel();

    protected abstract View getLeftPanel();

    protected abstract int getLayoutResId();
}
