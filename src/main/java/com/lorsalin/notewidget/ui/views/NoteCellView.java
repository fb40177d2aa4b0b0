/*
 * A note grid cell built from one inflated layout: text with a drag handle, an optional swipe
 * hint, a check box and four border dividers. Setters return this, so a binder can chain colour,
 * background, text, mode and icons on a reused cell. Sizes and colours come from the Style and
 * Font singletons. setColor stores the colour that setDragHandleText uses later, so the handle
 * icon takes the colour of the latest setColor call. While zebra striping is on, alternating
 * backgrounds stand in for the top and bottom dividers.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.views.checkbox.SquareCheckBox;

public class NoteCellView extends RelativeLayout {

    /**
     * Supplies the screen density used to turn the handle width into pixels.
     */
    protected final ViewHelper helper = new ViewHelper();
    /**
     * The singleton reference is taken once, when the cell is constructed.
     */
    protected Style style = Style.getInstance();
    /**
     * Written by setColor and read by setDragHandleText; it is 0 before any setColor call.
     */
    protected int currentColor;
    @BindView(R.id.divider_vertical) public ImageView verticalDivider;
    @BindView(R.id.left_divider) public ImageView leftDivider;
    @BindView(R.id.right_divider) public ImageView rightDivider;
    @BindView(R.id.top_divider) public ImageView topDivider;
    @BindView(R.id.bottom_divider) public ImageView bottomDivider;
    @BindView(R.id.left_part_item) public TextView text;
    @BindView(R.id.horizontal_swipe) public TextView horizontalSwipe;
    @BindView(R.id.drag_handle) public TextView dragHandle;
    @BindView(R.id.check_note) public SquareCheckBox squareCheckBox;

    public NoteCellView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.note_cell, this, true);
        ButterKnife.bind(this);
    }

    protected final float getTextSize() {
        return style.getItemTextSize();
    }

    public NoteCellView setColor(int color) {
        this.currentColor = color;
        leftDivider.setBackgroundColor(color);
        rightDivider.setBackgroundColor(color);
        verticalDivider.setBackgroundColor(color);
        topDivider.setBackgroundColor(color);
        bottomDivider.setBackgroundColor(color);
        squareCheckBox.setStyledLabels(
                Font.getInstance().checkIcon,
                Font.getInstance().checkIcon,
                getTextSize(),
                color,
                style.getElementsColorInactive()
        );
        squareCheckBox.setLabels(Font.getInstance().checkIcon, Font.getInstance().checkIcon);
        // The handle width scales with text size: size 14 at density 2.0 gives 14 × 1.8 × 2 =
        // 50.4, truncated to 50 px. The same value becomes the text's right padding, so the text
        // keeps clear of the handle.
        int pad = (int) (getTextSize() * 1.8f * helper.getDensity());
        dragHandle.getLayoutParams().width = pad;
        text.setTextSize(getTextSize());
        text.setTextColor(color);
        // The left, top and bottom padding are raw pixels, not scaled by density.
        text.setPadding(7, 3, pad, 3);
        return this;
    }

    public final NoteCellView setRowBackground(int position, int defBackground) {
        if (style.isZebra()) {
            // Odd positions take the zebra colour: position 1 is striped, while 0 and 2 keep
            // defBackground.
            defBackground = (position % 2 != 0) ? style.getZebraColor() : defBackground;
            // INVISIBLE keeps the dividers' space, so the row keeps the same size in both modes.
            topDivider.setVisibility(View.INVISIBLE);
            bottomDivider.setVisibility(View.INVISIBLE);
        } else {
            topDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
        }
        setBackgroundColor(defBackground);
        return this;
    }

    public NoteCellView setDividerColors(int colorLeft, int colorTop, int colorRight, int colorBottom) {
        leftDivider.setBackgroundColor(colorLeft);
        topDivider.setBackgroundColor(colorTop);
        rightDivider.setBackgroundColor(colorRight);
        bottomDivider.setBackgroundColor(colorBottom);
        return this;
    }

    public NoteCellView setText(String text) {
        setTextWithGravity(text, style.getGravity());
        return this;
    }

    public NoteCellView setTextWithGravity(String text, int gravity) {
        this.text.setText(text);
        this.text.setGravity(gravity);
        return this;
    }

    /**
     * The background comes from the style only. Rows flagged grey get the zebra color while
     * striping is on; all other rows get the style background.
     */
    public final NoteCellView applyDividerStyle(boolean isGrey) {
        // Unlike setRowBackground, the stripe follows the isGrey flag rather than position parity,
        // and the base colour is always the style background.
        int rowColor;
        if (style.isZebra()) {
            rowColor = isGrey ? style.getZebraColor() : style.getBackgroundColor();
            this.topDivider.setVisibility(View.INVISIBLE);
            this.bottomDivider.setVisibility(View.INVISIBLE);
        } else {
            rowColor = style.getBackgroundColor();
            this.topDivider.setVisibility(View.VISIBLE);
            this.bottomDivider.setVisibility(View.VISIBLE);
        }
        setBackgroundColor(rowColor);
        return this;
    }

    public final NoteCellView setCheckMode(boolean checkMode, boolean checked) {
        if (checkMode) {
            squareCheckBox.setVisibility(VISIBLE);
            dragHandle.setVisibility(INVISIBLE);
            // The listener is cleared before setChecked, so restoring a reused cell's state fires
            // no change callback; a listener has to be set again afterwards if one is needed.
            squareCheckBox.setOnCheckedChangeListener(null);
            squareCheckBox.setChecked(checked);
        } else {
            // INVISIBLE rather than GONE keeps the check box's space, so the text does not shift
            // when the mode changes.
            squareCheckBox.setVisibility(INVISIBLE);
            dragHandle.setVisibility(VISIBLE);
        }
        return this;
    }

    public NoteCellView setDragHandleText(String dragHandleText) {
        Font.getInstance().setDrawable(dragHandle, dragHandleText, getTextSize(), currentColor);
        return this;
    }

    public NoteCellView setSwipeText(String swipeText) {
        if (swipeText == null) {
            // Null hides the hint and sets the right padding to 0, replacing the handle-width
            // padding set by setColor.
            text.setPadding(7, 3, 0, 3);
            horizontalSwipe.setVisibility(View.GONE);
        } else {
            horizontalSwipe.setVisibility(View.VISIBLE);
            // The hint uses text colour 5 with the alpha of the inactive elements colour, at a
            // size 4 below the item text.
            int alpha = ViewHelper.getAlpha(style.getElementsColorInactive());
            int colorHint = ViewHelper.withAlpha(style.getTextColor5(), alpha);
            Font.getInstance().setDrawable(horizontalSwipe, swipeText, getTextSize() - 4, colorHint);
        }
        return this;
    }
}
