/*
 * An icon-only checkable view built on BaseButton. inflateLayout places an ImageView,
 * readAttributes loads the icon, size, and active and inactive colors, and updateColor tints the
 * icon with a blend of those colors. Both icon setters and readAttributes end in updateIcon, which
 * mutates, sizes and shows the icon. The ImageView must be inflated before readAttributes or
 * updateIcon run.
 */
package com.fenlavo.view.widget.shaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.lorsalin.notewidget.R;

import resources.DrawableLoader;

import button.BaseButton;
import button.CheckedStyle;

import attrs.Styleable;

/**
 * Checkable view with icon.
 *
 * @see CheckedIconButton
 */
public class CheckedIcon extends BaseButton {

    public ImageView imageView;

    public int activeColor;
    public int inactiveColor;
    /**
     * Zero keeps the icon's intrinsic size.
     */
    public int iconSize;

    /**
     * When false, updateColor leaves the icon's tint untouched.
     */
    public boolean changeIconColor = true;
    public Drawable icon;

    public CheckedIcon(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void inflateLayout(Context context) {
        // setup inner layout
        LayoutInflater.from(context).inflate(R.layout.sdk_layout_icon_checkbox, this);
        // setup view reference
        this.imageView = (ImageView) findViewById(R.id.sdk_image_checkbox);
    }

    @Override
    public final void readAttributes(Context context, AttributeSet attrs) {
        CheckedStyle style = this.style;
        final TypedArray a =
            context.obtainStyledAttributes(attrs, Styleable.CHECKED_ICON);
        if (a != null) {
            try {
                final Context ctx = getContext();
                Drawable drawable = null;
                // Index 0 is first tried as a resource id through DrawableLoader. If there is no
                // id or nothing loads, the attribute's own drawable is used, which may also be
                // null.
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

                iconSize = a.getDimensionPixelSize(3, 0);

                activeColor = a.getColor(1, style.defaultActiveColor);
                inactiveColor = a.getColor(2, style.defaultInactiveColor);

                // setup colors
                final int color = activeColor;

                // The initial tint is the active color; later tints come from updateColor.
                if (icon != null) {
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }

                updateIcon();
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Applies the icon color blended for the given fraction.
     */
    @Override
    public final void updateColor(float fraction) {
        if (changeIconColor) {
            // Checked views pass (inactive, active) to blend and unchecked views pass (active,
            // inactive).
            boolean checked = style.checked;
            int color = CheckedStyle.blend(fraction,
                checked ? inactiveColor : activeColor,
                checked ? activeColor : inactiveColor);

            if (icon != null) {
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Turns color changing of the icon on or off.
     *
     * @param use set true to change color of the drawable (default true)
     */
    public void setChangeIconColor(boolean use) {
        changeIconColor = use;
    }

    /**
     * A replaced icon is not tinted here; its tint comes with the next updateColor.
     */
    public void setDrawableIcon(Drawable icon) {
        this.icon = icon;
        updateIcon();
    }

    public void setDrawableIcon(int drawableRes) {
        Drawable drawable = DrawableLoader.getDrawable(getContext(), drawableRes);
        this.icon = drawable;
        updateIcon();
    }

    public final void updateIcon() {
        Drawable icon = this.icon;
        if (icon != null) {
            // mutate() gives the drawable its own state, so color filters and bounds do not reach
            // other users of the same resource.
            this.icon = icon = icon.mutate();
            final int iconSize = this.iconSize;
            // With iconSize 0, a 24x24 intrinsic icon stays 24x24; with iconSize 32, both sides
            // become 32.
            final int width = iconSize == 0 ? icon.getIntrinsicWidth() : iconSize;
            final int height = iconSize == 0 ? this.icon.getIntrinsicHeight() : iconSize;
            this.icon.setBounds(0, 0, width, height);
            imageView.setImageDrawable(this.icon);
        }
    }
}
