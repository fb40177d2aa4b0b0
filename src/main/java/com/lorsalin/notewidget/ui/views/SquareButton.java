/*
 * A square button with a top and a bottom line of text, inflated from square_button_layout. The
 * setters choose a one-line or two-line arrangement by toggling the two TextViews' visibility and
 * gravity, and the styled variants then apply text sizes and a color that tints both texts and a
 * ripple background. Clicks go from the View click handler to the ClickListener set by the
 * overloaded setOnClickListener.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

public class SquareButton extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.top_textview) TextView topTextView;
    @BindView(R.id.bottom_textview) TextView bottomTextView;
    private SquareButton.ClickListener listener;

    public SquareButton(Context context) {
        super(context);
        init(context, null);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ButterKnife.bind(this, inflater.inflate(R.layout.square_button_layout, this));
        setWillNotDraw(false);
        // Resolves to View's overload, since this class implements View.OnClickListener; clicks
        // reach onClick, which forwards them to the ClickListener.
        setOnClickListener(this);
    }

    private void setTextColor(int color) {
        topTextView.setTextColor(color);
        bottomTextView.setTextColor(color);
    }

    public SquareButton setColor(int color) {
        setTextColor(color);
        // The color sets both text colors and a ripple background built from it; invalidate
        // redraws with the new background.
        Drawable selectableBackground = ViewHelper.createRippleBackground(color, false);
        ViewHelper.setBackgroundCompat(this, selectableBackground);
        invalidate();
        return this;
    }

    public final void setText(String text) {
        topTextView.setVisibility(View.GONE);
        bottomTextView.setVisibility(View.VISIBLE);
        bottomTextView.setText(text);
        bottomTextView.setGravity(Gravity.CENTER);
    }

    public void setTopText(Typeface typeface, String text) {
        topTextView.setTypeface(typeface);
        topTextView.setText(text);
        bottomTextView.setVisibility(View.GONE);
        topTextView.setGravity(Gravity.CENTER);
    }

    public void setTopTextStyled(Typeface typeface, String text, float topTextSize, int color) {
        setTopText(typeface, text);
        // The bottom size is 0 because the one-line top layout hides the bottom text.
        setTextSizes(topTextSize, 0F);
        setColor(color);
    }

    public void setTwoLines(Typeface typeface, String topText, String bottomText) {
        topTextView.setTypeface(typeface);
        topTextView.setText(topText);
        bottomTextView.setText(bottomText);
        topTextView.setVisibility(View.VISIBLE);
        bottomTextView.setVisibility(View.VISIBLE);
        // Top text sits against the bottom edge and bottom text against the top, so the two lines
        // meet in the middle.
        topTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        bottomTextView.setGravity(Gravity.TOP | Gravity.CENTER);
    }

    public void setTwoLinesStyled(Typeface typeface, String topText, String bottomText,float topTextSize, int color) {
        setTwoLines(typeface, topText, bottomText);
        // The bottom line is half the top size; 24 gives 12.
        setTextSizes(topTextSize, (0.5F * topTextSize));
        setColor(color);
    }

    public void setTwoLinesColored(Typeface typeface, String topText, String bottomText, float topTextSize, int topTextColor, int bottomTextColor) {
        setTwoLines(typeface, topText, bottomText);
        setTextSizes(topTextSize, (0.5F * topTextSize));
        // setColor sets both texts to the bottom color and tints the ripple with it, so the top
        // color must be set afterwards to survive.
        setColor(bottomTextColor);
        topTextView.setTextColor(topTextColor);
        bottomTextView.setTextColor(bottomTextColor);
    }

    public void setDefaultTwoLines(String topText, String bottomText, float topTextSize, int color) {
        // Same as setTwoLinesStyled but with the default typeface from Font.
        Typeface typeface = Font.getInstance().getDefaultTypeface();
        setTwoLines(typeface, topText, bottomText);
        setTextSizes(topTextSize, (0.5F * topTextSize));
        setColor(color);
    }

    private void setTextSizes(float topSize, float bottomSize) {
        // TextView.setTextSize with a float uses scaled pixels, so sizes follow the user's font
        // scale.
        topTextView.setTextSize(topSize);
        bottomTextView.setTextSize(bottomSize);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1F);
        }
        else {
            // Disabled buttons are drawn at half opacity; super.setEnabled also stops clicks from
            // being performed.
            setAlpha(0.5F);
        }
    }

    public void setOnClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onClick(View view);
    }

}
