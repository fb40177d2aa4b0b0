/*
 * A checkable button that shows text plus an icon, placed as a compound drawable of the inherited
 * TextView at the start or the end. readAttributes reads this class's own styleable instead of
 * calling the text-button version, then installs the icon, and applyTextColor tints the icon with
 * the text color. After each measure, updateIconOffset shifts the icon's bounds for the centered
 * positions so icon and text sit together in the middle. updateIconDrawable sets the compound
 * drawable again only when the wanted slot does not already hold the icon.
 */
package com.fenlavo.view.widget.shaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lorsalin.notewidget.R;

import resources.DrawableLoader;

import button.CheckedStyle;

import attrs.Styleable;

/**
 * Checkable button with icon and text.
 *
 * @see CheckedButton
 * @see CheckedIcon
 */
public class CheckedIconButton extends CheckedButton {

    public Drawable icon;
    public int iconSize;
    /**
     * Horizontal shift in pixels applied to the icon's bounds.
     */
    public int iconOffset;
    public int iconPadding;
    /**
     * Positions 1 and 2 put the icon at the start and 3 and 4 at the end; positions 2 and 4 are
     * also centered together with the text.
     */
    public int iconPosition;

    public CheckedIconButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void readAttributes(Context context, AttributeSet attrs) {
        CheckedStyle style = this.style;
        final TypedArray a =
            context.obtainStyledAttributes(attrs, Styleable.CHECKED_ICON_BUTTON);
        if (a != null) {
            try {
                // padding
                final int padding = a.getDimensionPixelSize(2, 0);
                iconPadding = padding;

                final Context ctx = getContext();
                Drawable drawable = null;
                if (a.hasValue(0)) {
                    int iconId = a.getResourceId(0, 0);
                    if (iconId != 0) {
                        drawable = DrawableLoader.getDrawable(ctx, iconId);
                    }
                }
                if (drawable == null) {
                    drawable = a.getDrawable(0);
                }

                icon = drawable;

                // Defaults to position 1: at the start, not centered.
                iconPosition = a.getInteger(1, 1);
                iconSize = a.getDimensionPixelSize(3, 0);

                final String text = a.getString(4);

                final float defaultTextSize = getResources().getDimension(R.dimen.ccb_default_text_size);
                final int textSize = a.getDimensionPixelSize(7, (int) defaultTextSize);

                primaryTextColor = a.getColor(5, style.defaultActiveColor);
                secondaryTextColor = a.getColor(6, style.defaultInactiveColor);

                final TextView textView = this.textView;
                textView.setTextColor(primaryTextColor);
                textView.setText(text);

                // apply text size
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // After this, updateIconDrawable(true) installs the icon unconditionally whenever
                // one was loaded.
                textView.setCompoundDrawablePadding(padding);

                // update drawable
                updateIconDrawable(icon != null);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    public final void applyTextColor(int color) {
        super.applyTextColor(color);
        final Drawable icon = this.icon;
        if (icon != null) {
            // The icon follows the text color on every blend step.
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setDrawableIcon(Drawable icon) {
        this.icon = icon;
        // Placement only happens once the TextView has a Layout; until then the icon is stored and
        // placed on the next measure.
        updateIconOffset();
    }

    public void setDrawableIcon(int drawableRes) {
        Drawable drawable = DrawableLoader.getDrawable(getContext(), drawableRes);
        this.icon = drawable;
        updateIconOffset();
    }

    public final void updateIconOffset() {
        final Drawable icon = this.icon;
        // A laid-out TextView is needed because the ellipsized width comes from its Layout.
        if ((icon != null) && (textView.getLayout() != null)) {
            int iconDockPos = iconPosition;
            // these positions are not centered together with the text
            boolean notCentered =
                (iconDockPos == 1 ||
                iconDockPos == 3);
            if (notCentered) {
                // Non-centered positions keep the icon at its natural place beside the text.
                iconOffset = 0;
                updateIconDrawable(false);
            } else {
                int prevIconOffset = iconOffset;

                final TextView textView = this.textView;

                final Paint textPaint = textView.getPaint();
                CharSequence textSeq = textView.getText();
                final String text = textSeq.toString();
                final TransformationMethod transformationMethod = textView.getTransformationMethod();

                // Measures the transformed text, such as all-caps, because that is what is drawn,
                // and caps the result at the ellipsized width.
                int textWidth = (int) textPaint.measureText(
                    transformationMethod != null
                        ? transformationMethod.getTransformation(text, this).toString()
                        : text);

                // ellipsized text width
                int collapsedWidth = textView.getLayout().getEllipsizedWidth();
                int textWidthFixed = Math.min(textWidth, collapsedWidth);

                final int iconSize = this.iconSize;
                final int itemWidth = iconSize == 0 ? icon.getIntrinsicWidth() : iconSize;

                // half of the free space left beside the text and the icon
                int innerPadding = getPaddingEnd() + iconPadding + getPaddingStart();
                // Half the space left after text, icon and paddings: a 300px button with 100px
                // text, 10px start and end padding, 8px icon padding and a 24px icon gives
                // (300-100-28-24)/2 = 74.
                int contentMargin = (getMeasuredWidth() - textWidthFixed - innerPadding - itemWidth) / 2;

                boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                // In left-to-right layout a start icon moves right by 74 and an end icon (position
                // 4) moves left by 74; right-to-left layout flips both signs.
                int iconOffset = isRtl == (iconDockPos == 4) ? contentMargin : -contentMargin;
                final Drawable[] shown = textView.getCompoundDrawablesRelative();
                // The drawables are set again only when the offset changed or the icon is in
                // neither slot, so a measure pass that finds nothing new leaves them alone.
                if (prevIconOffset != iconOffset || (shown[0] != icon && shown[2] != icon)) {
                    this.iconOffset = iconOffset;
                    updateIconDrawable(false);
                }
            }
        }
    }

    public final void updateIconDrawable(boolean withNotify) {
        Drawable icon = this.icon;
        if (icon != null) {
            // After the first call, mutate() returns the same drawable, so the identity checks
            // against the shown drawables still match.
            this.icon = icon = icon.mutate();
            final int iconSize = this.iconSize;
            final int width = iconSize == 0 ? icon.getIntrinsicWidth() : iconSize;
            final int height = iconSize == 0 ? this.icon.getIntrinsicHeight() : iconSize;
            // Bounds shift by iconOffset without changing size; for example, offset 74 and width
            // 24 give left 74 and right 98.
            this.icon.setBounds(this.iconOffset, 0, width + this.iconOffset, height);
        }

        int iconDockPos = this.iconPosition;
        boolean iconAtStart =
            (iconDockPos == 1 ||
                iconDockPos == 2);

        // withNotify sets the slot unconditionally. Otherwise the slot is set only when it lacks
        // the icon, and setting it also clears the opposite slot.
        if (withNotify) {
            if (iconAtStart) {
                textView.setCompoundDrawablesRelative(icon, null, null, null);
            } else {
                textView.setCompoundDrawablesRelative(null, null, icon, null);
            }
        } else {
            Drawable[] drawables = textView.getCompoundDrawablesRelative();
            Drawable drawableLeft = drawables[0], drawableRight = drawables[2];
            if ((iconAtStart && drawableLeft != this.icon) ||
                (!iconAtStart && drawableRight != this.icon)) {
                if (iconAtStart) {
                    textView.setCompoundDrawablesRelative(icon, null, null, null);
                } else {
                    textView.setCompoundDrawablesRelative(null, null, icon, null);
                }

            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offset depends on the measured width, so it is recomputed after each measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateIconOffset();
    }
}
