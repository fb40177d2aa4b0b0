package com.googlecode.android.widgets.DateSlider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the DateSlider widget library (not served): one strip of a SliderContainer that
 * shows a field of its time (minute, hour, day or month, after the view's id name) with its
 * neighbours; dragging sideways steps the field.
 */
public class ScrollLayout extends View {

    private SliderContainer container;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int field = Calendar.MINUTE;
    private String pattern = "mm";
    private int textColor = 0xFF808080;
    private int accentColor = 0xFF000000;
    private float downX, offset;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        String name = getId() == NO_ID ? "" : getResources().getResourceEntryName(getId());
        if (name.startsWith("hour")) {
            field = Calendar.HOUR_OF_DAY;
            pattern = "HH";
        } else if (name.startsWith("day")) {
            field = Calendar.DAY_OF_MONTH;
            pattern = "EEE d";
        } else if (name.startsWith("month")) {
            field = Calendar.MONTH;
            pattern = "MMM yyyy";
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewParent p = getParent(); container == null && p != null; p = p.getParent()) {
            if (p instanceof SliderContainer) {
                container = (SliderContainer) p;
                container.strips.add(this);
            }
        }
    }

    public void setStyle(int textColor, int accentColor, int backgroundColor, int textSize) {
        this.textColor = textColor;
        this.accentColor = accentColor;
        setBackgroundColor(backgroundColor);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getFontSpacing() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (container == null) return;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        float step = getWidth() / 3f;
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = -2; i <= 2; i++) {
            Calendar value = container.getTime();
            value.add(field, i);
            paint.setColor(i == 0 ? accentColor : textColor);
            canvas.drawText(format.format(value.getTime()), getWidth() / 2f + i * step + offset, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float step = getWidth() / 3f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getX() - downX;
                int steps = (int) (offset / step);
                if (steps != 0 && container != null) {
                    downX += steps * step;
                    offset -= steps * step;
                    container.shift(field, -steps);
                }
                invalidate();
                return true;
            default:
                offset = 0;
                invalidate();
                return true;
        }
    }
}
