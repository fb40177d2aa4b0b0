/*
 * Wraps an InfiniteCheckBox and a title in one clickable row, inflated from a layout resource by
 * initialize, which every constructor reaches. The inner box is made inert, so a tap lands on the
 * row: onClick advances the box with animation and then reports the new state to the listener.
 * Setters return the label for chaining.
 */
package com.fenlavo.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlavo.view.R;
import com.fenlavo.view.utils.ViewUtils;

public class CheckedLabel extends RelativeLayout implements View.OnClickListener {

    private InfiniteCheckBox checkBox;
    private TextView titleView;
    private OnStateSelectedListener stateListener;

    public CheckedLabel(Context context) {
        this(context, null);
    }

    public CheckedLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize(context, attrs);
    }

    public CheckedLabel setTitleSize(float size) {
        titleView.setTextSize(size);
        return this;
    }

    public CheckedLabel setCheckBoxShadow(int background, int foreground, int radius) {
        checkBox.setColors(background, foreground, radius);
        return this;
    }

    public CheckedLabel setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CheckedLabel setCheckBoxStates(InfiniteCheckBox.CheckState... checkStates) {
        checkBox.setStates(checkStates);
        return this;
    }

    protected void initialize(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.sdk_infinite_checked_label, this);

        checkBox = findViewById(R.id.icb_checkbox);
        titleView = findViewById(R.id.icb_title_text_view);

        // Disabled, the box's own touch handling starts no press or release animators and no
        // toggle; not clickable, it does not consume the touch, which then reaches this row, so
        // each tap advances the state once.
        checkBox.setEnabled(false);
        checkBox.setClickable(false);

        setOnClickListener(this);
        setClickable(true);
    }

    /**
     * Applies without animation and without calling the state listener; a position at or past the
     * state count wraps, e.g. pos 3 with three states selects index 0.
     */
    public CheckedLabel selectStateAt(int pos) {
        checkBox.setStateAt(pos, false);
        return this;
    }

    /**
     * If no state has this id, the box moves to the state after the current one instead.
     */
    public CheckedLabel selectStateById(int id) {
        checkBox.setStateById(id, false);
        return this;
    }

    public CheckedLabel applyCheckedState(int colorId) {
        Drawable d = ViewUtils.getRippleDrawable(colorId, true);
        ViewUtils.setBackgroundCompat(this, d);
        invalidate();

        return this;
    }

    public InfiniteCheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getTextView() {
        return titleView;
    }

    @Override
    public void onClick(View v) {
        // Toggling first means the listener receives the newly advanced state; with no states set,
        // the current state stays unchanged.
        checkBox.toggle(true);

        if (stateListener != null) {
            stateListener.onStateSelected(this, checkBox.getCurrentState());
        }
    }

    public void setOnCheckedChangeListener(OnStateSelectedListener listener) {
        this.stateListener = listener;
    }

    public interface OnStateSelectedListener {
        void onStateSelected(CheckedLabel label, InfiniteCheckBox.CheckState state);
    }
}
