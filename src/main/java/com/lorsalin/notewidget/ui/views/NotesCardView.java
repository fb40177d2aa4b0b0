/*
 * Card whose background is the current Style background color, read once in the constructor;
 * nothing in this class sets it again afterwards.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.lorsalin.notewidget.model.data.Style;

public class NotesCardView extends CardView {

    public NotesCardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        int selectionBackground = Style.getInstance().getBackgroundColor();

        setCardBackgroundColor(selectionBackground);
    }
}
