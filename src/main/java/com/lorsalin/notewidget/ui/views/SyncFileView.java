/*
 * A row for a sync file, with a name area and an options panel that slides across it by a fixed
 * width. Tapping the options label flips the expanded state, animates the slide and reports the
 * new state. Taps on the name and on delete are forwarded to the SyncFileListener. The caller sets
 * colors, name and the zebra background through chainable setters. The optionsExpanded field
 * mirrors where the panel should be.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

public class SyncFileView extends LinearLayout {

    /**
     * These fields stay null until ButterKnife.bind in initView fills them.
     */
    @BindView(R.id.sync_file_divider)
    View divider;

    @BindView(R.id.sync_file_name_layout)
    LinearLayout nameLayout;

    @BindView(R.id.sync_file_name_text_view)
    TextView nameTextView;

    @BindView(R.id.sync_file_options_textview)
    TextView optionsTextView;

    @BindView(R.id.sync_file_options_layout)
    LinearLayout optionsLayout;

    @BindView(R.id.sync_file_delete_button)
    TextView deleteTextView;

    /**
     * The distance in pixels that the name and options layouts slide.
     */
    @BindDimen(R.dimen.action_view_width)
    int optionsViewWidth;

    private int deleteTextColor;
    private int textColor;

    /**
     * The panel state: flipped by taps and forced by setItemStyle when a row is rebound.
     */
    private boolean optionsExpanded = false;
    private SyncFileListener listener;

    public SyncFileView(Context context) {
        this(context, null);
    }

    public SyncFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both the three- and four-argument constructors call initView; the shorter ones chain here,
     * so each path inflates once.
     */
    public SyncFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SyncFileView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // The layout must be inflated into this view before binding, since binding looks up the
        // child views by id.
        inflate(getContext(), R.layout.view_sync_file, this);
        ButterKnife.bind(this);

        deleteTextView.setTypeface(Font.getInstance().getTypeface());
        deleteTextView.setText(Font.getInstance().deleteText);
        deleteTextView.setBackgroundColor(Color.RED);
        deleteTextView.setTextSize(Style.getInstance().getItemTextSize());

        optionsTextView.setTypeface(Font.getInstance().getTypeface());
        optionsTextView.setText(Font.getInstance().label);
        optionsTextView.setTextSize(Style.getInstance().getItemTextSize());

        nameTextView.setTextSize(Style.getInstance().getItemTextSize());

        // A zero-duration slide with expanded false places the panel in its collapsed position at
        // once.
        AnimationHelper.slideWithDuration(nameLayout, optionsLayout, optionsViewWidth, false, 0L);
    }

    public final SyncFileView setColors(int textColor, int deleteTextColor) {
        this.textColor = textColor;
        this.deleteTextColor = deleteTextColor;
        nameTextView.setTextColor(textColor);
        optionsTextView.setTextColor(textColor);
        divider.setBackgroundColor(textColor);
        deleteTextView.setTextColor(deleteTextColor);

        // Each text view gets its own ripple drawable instead of sharing one instance, because a
        // Drawable holds a single set of bounds and state.
        Drawable backgroundDrawable = ViewHelper.createRippleBackground(textColor, false);
        ViewHelper.setBackgroundCompat(nameTextView, backgroundDrawable);

        backgroundDrawable = ViewHelper.createRippleBackground(textColor, false);
        ViewHelper.setBackgroundCompat(optionsTextView, backgroundDrawable);

        invalidate();

        return this;
    }

    /**
     * Meant for rebinding a row: it snaps the panel to the given state without animation and
     * repaints the background.
     */
    public final SyncFileView setItemStyle(int index, int defaultColor, boolean optionsLayoutExpanded) {
        this.optionsExpanded = optionsLayoutExpanded;

        AnimationHelper.slideWithDuration(nameLayout, optionsLayout, optionsViewWidth, optionsLayoutExpanded, 0L);

        if (Style.getInstance().isZebra()) {
            // odd rows take the zebra color
            defaultColor = (index % 2 == 0) ? defaultColor : Style.getInstance().getZebraColor();
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        setBackgroundColor(defaultColor);

        return this;
    }

    public final SyncFileView setName(CharSequence name) {
        nameTextView.setText(name);
        return this;
    }

    @OnClick(R.id.sync_file_delete_button)
    public void onDeleteClick() {
        if (listener!= null) listener.onDelete();
        this.optionsExpanded = !optionsExpanded;
    }

    @OnClick(R.id.sync_file_options_textview)
    public void onOptionsClick() {
        // The flag is flipped first, so the animation and the listener both see the new state.
        this.optionsExpanded = !optionsExpanded;
        AnimationHelper.slideOutIn(nameLayout, optionsLayout, optionsViewWidth, optionsExpanded);
        if (listener!= null) listener.onOptionsToggled(optionsExpanded);
    }

    @OnClick(R.id.sync_file_name_text_view)
    public void onItemClick() {
        if (listener!= null) listener.onItemClick();
    }

    /**
     * This overloads View.setOnClickListener with a different parameter type, so the view's own
     * click listener is left untouched.
     */
    public void setOnClickListener(SyncFileListener listener) {
        this.listener = listener;
    }

    public interface SyncFileListener {
        void onOptionsToggled(boolean options);
        void onDelete();
        void onItemClick();
    }
}
