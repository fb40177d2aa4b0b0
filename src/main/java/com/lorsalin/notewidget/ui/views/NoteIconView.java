/*
 * Shows a single font glyph as an icon, drawing the glyph and a generated background in one color
 * given by the caller; the view never takes focus.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import font.FontProvider;

import com.fenlavo.common.view.widget.FontIconView;

import ui.ViewUtils;

public class NoteIconView extends FontIconView {

    public NoteIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(false);
    }

    public final void setIconWithColor(int color, String icon) {
        // The typeface is set on every call, before the text, so the icon string is drawn with
        // FontProvider's typeface.
        setTypeface(FontProvider.getTypeface());
        setText(icon);
        setTextColor(color);
        setBackground(ViewUtils.createBackground(color, false));
    }

}
