/*
 * Static helpers for drawables, backgrounds, visibility and EditText focus. Drawable lookups
 * resolve against the context ActivityHelper holds, so that context must be set first. Ripple
 * backgrounds use RippleDrawable from API 21, and a tinted selector drawable before that.
 */
package com.fenlavo.view.utils;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.fenlavo.view.R;
import com.fenlavo.view.activity2.ActivityHelper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class ViewUtils {

    private static final AtomicInteger m_rndID = new AtomicInteger(1);

    public static Drawable getDrawable(int iVal) {
        return ContextCompat.getDrawable(ActivityHelper.getInstance().getContext(), iVal);
    }

    public static Drawable getTintedDrawable(int iVal, int iColor) {
        Drawable drawable = ViewUtils.getDrawable(iVal);
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with iColor.
        drawable.setColorFilter(iColor, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static Drawable getRippleDrawable(int colorRipple, boolean isRoundedRipple) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mask is a rounded rectangle only when isRoundedRipple is set. With no content
            // and no mask, the ripple is drawn unbounded.
            return new RippleDrawable(ColorStateList.valueOf(colorRipple), null, isRoundedRipple
                    ? createRoundedShape(colorRipple)
                    : null
            );
        } else {
            return ViewUtils.getTintedDrawable(R.drawable.selector_rectangle_anime, colorRipple);
        }
    }

    public static EditText focusAndSelectEnd(EditText et) {
        et.requestFocusFromTouch();
        // For example, with the text "hello" the position is 5, which puts the cursor after the
        // last character with nothing selected.
        int position = et.getText().length();
        et.setSelection(position, position);
        return et;
    }

    public static void tintBackground(View view, int color) {
        Drawable background = view.getBackground();
        if (background == null) return;
        // Wrapping lets tinting work on older APIs, and mutate gives this view its own drawable
        // state, so other views sharing the same background resource keep their color.
        background = DrawableCompat.wrap(background);
        DrawableCompat.setTint(background.mutate(), color);
        setBackgroundCompat(view, background);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Before API 16, only the deprecated setBackgroundDrawable exists.
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static void setVisible(View view, boolean aBoolean) {
        // GONE is used rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
    }

    private static Drawable createRoundedShape(int color) {
        // Eight values give an x and a y radius for each of the four corners.
        float[] outerRadii = new float[8];
        // corner radius of the ripple mask
        Arrays.fill(outerRadii, 3);

        RoundRectShape r = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(r);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

}
