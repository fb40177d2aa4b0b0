/*
 * Holds the views of a spinner row, filled in by SpinnerView_ViewBinding, and an optional
 * listener, and exposes the Spinner to callers.
 */
package com.lorsalin.notewidget.ui.views;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.lorsalin.notewidget.R;

public class SpinnerView extends RelativeLayout {

    @BindView(R.id.button) Button button;
    @BindView(R.id.left_divider) ImageView leftDivider;
    @BindView(R.id.right_divider) ImageView rightDivider;
    @BindView(R.id.triangle) TextView triangle;
    @BindView(R.id.drag_note_spinner) Spinner spinner;

    public SpinnerViewListener listener;

    public Spinner getSpinner() {
        return spinner;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Enabling hides the button and disabling shows it; only the button's visibility changes
        // here.
        int enabledVisibility = enabled ? GONE : VISIBLE;
        button.setVisibility(enabledVisibility);
    }

    public void setSpinnerViewListener(SpinnerViewListener listener) {
        this.listener = listener;
    }

    protected SpinnerView() {
        super(null);
    }

    /**
     * Declares no methods, so it serves only as the type taken by setSpinnerViewListener.
     */
    public interface SpinnerViewListener {
    }
}
