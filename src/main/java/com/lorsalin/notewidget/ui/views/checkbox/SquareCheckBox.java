/*
 * Turns a CompoundButton into a text toggle: setLabels supplies one text for the checked state and
 * one for the unchecked state, and updateText swaps text and color on every setChecked. The
 * checked text uses color, and the unchecked text uses dimmedColor. setColor derives the dimmed
 * color from the main one, while setStyledLabels sets both directly. The initial color and box
 * size come from the CircleCheckBox styleable attributes.
 */
package com.lorsalin.notewidget.ui.views.checkbox;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

public class SquareCheckBox extends CompoundButton {

    /**
     * Read from the platform's medium animation time in every constructor before init runs,
     * because init sets it as fadeAnimator's duration.
     */
    final int animationDuration;
    private int color = Color.BLACK;
    private int dimmedColor;

    private int boxSize;
    private ObjectAnimator fadeAnimator;

    public SquareCheckBox(Context context) {
        super(context);
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        init(context, null);
    }

    public SquareCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        init(context, attrs);
    }

    public SquareCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setFocusable(true);
        setClickable(true);
        // The default is 8dp converted to pixels. Attribute index 1 replaces it when the view is
        // inflated from XML.
        boxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, getResources().getDisplayMetrics());
        int backgroundColor = Color.BLACK;
        if (attrs != null) {
            // Index 0 is the text color (black if absent) and index 1 is the box size. Recycling
            // the TypedArray after reading is required.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.CircleCheckBox);
            backgroundColor = a.getColor(0, Color.BLACK);
            boxSize = (int) a.getDimension(1, boxSize);
            a.recycle();
        }
        // This also derives dimmedColor, so an unchecked label has a color before setLabels is
        // first called.
        setColor(backgroundColor);
        fadeAnimator = ObjectAnimator.ofFloat(this, NData.getInstance().animatorProperty, 0f, 0f);
        fadeAnimator.setDuration(animationDuration);
    }

    /**
     * A checked box shows checkedText in the full color, and an unchecked box shows uncheckedText
     * in the dimmed color.
     */
    private void updateText(boolean checked) {
        String title;
        if (checked) {
            title = checkedText;
            setTextColor(color);
        } else {
            title = uncheckedText;
            setTextColor(dimmedColor);
        }
        setText(title);
    }

    private String checkedText = "";
    private String uncheckedText = "";

    /**
     * Applies the shared Font typeface and refreshes the label at once for the current checked
     * state.
     */
    public void setLabels(String checkedText, String uncheckedText) {
        this.checkedText = checkedText;
        this.uncheckedText = uncheckedText;
        setTypeface(Font.getInstance().getTypeface());
        updateText(isChecked());
    }

    /**
     * The colors are stored before setLabels so that its updateText call already uses them. Here
     * the dimmed color is taken as given instead of being derived.
     */
    public void setStyledLabels(String checkedText, String uncheckedText, float titleSize, int textColor, int disabledTextColor) {
        this.color = textColor;
        this.dimmedColor = disabledTextColor;
        setLabels(checkedText, uncheckedText);
        setTextSize(titleSize);
    }

    /**
     * Keeps the label and text color in step with every change of checked state.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateText(checked);
    }

    public void setColor(int color) {
        this.color = color;
        // The unchecked color is always recomputed from the checked one. A later setColor call
        // therefore replaces any dimmed color set by setStyledLabels.
        this.dimmedColor = new ViewHelper().withAlpha(this.color, 200);
        setTextColor(isChecked() ? this.color : this.dimmedColor);
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

}
