/*
 * Base adapter that takes the Style singleton and copies its colors and item text size into static
 * fields shared by every subclass. The default methods describe an empty list.
 */
package com.lorsalin.notewidget.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

public class StyledBaseAdapter extends BaseAdapter {
    /**
     * These fields are static, so each new adapter overwrites the values for every adapter already
     * created.
     */
    public static int backgroundColor;
    public static float iconSize;
    public static float textSize;
    public static int textColor;
    public final ViewHelper colorUtils = new ViewHelper();
    public Style style = Style.getInstance();

    protected void applyStyle(Style style) {
        // Alpha 255 makes both colors fully opaque whatever the style's own alpha is. iconSize
        // takes the same value as textSize.
        textColor = ViewHelper.withAlpha(style.getElementsColor(), 255);
        backgroundColor = ViewHelper.withAlpha(style.getBackgroundColor(), 255);
        textSize = style.getItemTextSize();
        iconSize = style.getItemTextSize();
    }

    public StyledBaseAdapter() {
        applyStyle(this.style);
    }

    public int getCount() {
        return 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
