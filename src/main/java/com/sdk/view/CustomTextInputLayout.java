/*
 * Moves the collapsed hint's left edge in TextInputLayout so that it lines up with the edit text's
 * content. The constructor uses reflection to look up the private collapsing-text helper, its
 * collapsed-bounds Rect and its recalculate method. After each layout, the Rect's left edge is
 * rewritten and recalculate is invoked. If any lookup fails, all three fields stay null and the
 * view behaves like a plain TextInputLayout.
 */
package com.sdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Deprecated
public class CustomTextInputLayout extends TextInputLayout {

    private Rect collapsedBounds;
    private Object collapsingHelper;
    private Method recalculateMethod;

    public CustomTextInputLayout(Context context) {
        this(context, null);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initReflection();
    }

    private void initReflection() {
        try {
            // The names must match the material library's private members; if a name is not found,
            // an exception is thrown and handled by the catch below.
            Field collapsingTextHelperField = TextInputLayout.class.getDeclaredField("mCollapsingTextHelper");
            collapsingTextHelperField.setAccessible(true);

            collapsingHelper = collapsingTextHelperField.get(this);

            Field collapsedBoundsField = collapsingHelper.getClass().getDeclaredField("mCollapsedBounds");
            collapsedBoundsField.setAccessible(true);
            // The Rect is kept by reference, so writing to its left edge changes the helper's own
            // bounds.
            collapsedBounds = (Rect) collapsedBoundsField.get(collapsingHelper);

            recalculateMethod = collapsingHelper.getClass().getDeclaredMethod("recalculate");
        } catch (Throwable e) {
            // All three fields are cleared together, so the single null check in
            // applyCollapsedBounds covers every one of them.
            collapsingHelper = null;
            collapsedBounds = null;
            recalculateMethod = null;
            e.printStackTrace();
        }
    }

    private void applyCollapsedBounds() {
        if (collapsingHelper == null)
            return;

        try {
            // This runs after super.onLayout, so the edit text position is current. Any failure,
            // including a missing edit text, is caught and printed.
            collapsedBounds.left = getEditText().getLeft() + getEditText().getPaddingLeft();
            recalculateMethod.invoke(collapsingHelper);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        applyCollapsedBounds();
    }

}
