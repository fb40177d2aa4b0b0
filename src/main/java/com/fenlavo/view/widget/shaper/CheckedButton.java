/*
 * A text-only checkable button built on BaseButton. inflateLayout places a TextView inside the
 * view, readAttributes fills in its text, size and two colors, and updateColor blends those colors
 * for an animation fraction. readAttributes reads this.textView, so the layout must be inflated
 * before it runs. Every color change goes through applyTextColor, which lets subclasses tint more
 * than the text.
 */
package com.fenlavo.view.widget.shaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lorsalin.notewidget.R;

import button.BaseButton;
import button.CheckedStyle;

import attrs.Styleable;

/**
 * Checkable button with text.
 *
 * @see CheckedIconButton
 */
public class CheckedButton extends BaseButton {

    public TextView textView;

    public int primaryTextColor;
    public int secondaryTextColor;

    /**
     * Delegates with no default style attribute.
     */
    public CheckedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void inflateLayout(Context context) {
        // setup inner layout
        LayoutInflater.from(context).inflate(R.layout.sdk_layout_text_checkbox, this);
        // setup view reference
        this.textView = (TextView) findViewById(R.id.sdk_text_checkbox);
    }

    @Override
    public void readAttributes(Context context, AttributeSet attrs) {
        CheckedStyle style = this.style;
        final TypedArray a =
            context.obtainStyledAttributes(attrs, Styleable.CHECKED_BUTTON);
        if (a != null) {
            try {
                final String text = a.getString(0);

                // The default size is a pixel dimension truncated to int, and setTextSize below
                // uses pixel units so the size is not scaled again.
                final float defaultTextSize = getResources().getDimension(R.dimen.ccb_default_text_size);
                final int textSize = a.getDimensionPixelSize(3, (int) defaultTextSize);

                primaryTextColor = a.getColor(1, style.defaultActiveColor);
                secondaryTextColor = a.getColor(2, style.defaultInactiveColor);

                final TextView textView = this.textView;
                // The text starts in primaryTextColor.
                textView.setTextColor(primaryTextColor);
                textView.setText(text);

                // apply text size
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } catch (Throwable e) {
                // A failure while reading attributes is printed and swallowed, leaving earlier
                // values in place; the array is still recycled in finally.
                e.printStackTrace();
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Applies the text color blended for the given fraction.
     */
    @Override
    public final void updateColor(float fraction) {
        // Checked buttons pass (secondary, primary) to blend and unchecked ones pass (primary,
        // secondary), so the same fraction moves the color in opposite directions.
        boolean checked = style.checked;
        int primary = checked ? secondaryTextColor : primaryTextColor,
            secondary = checked ? primaryTextColor : secondaryTextColor;
        applyTextColor(CheckedStyle.blend(fraction, primary, secondary));
    }

    public void applyTextColor(int color) {
        textView.setTextColor(color);
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public final void resetText() {
        String value = "";

        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value)) {
            textView.setText(value);
        }
    }
}
