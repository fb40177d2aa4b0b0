package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;

/**
 * Stand-in for PageIndicatorView (not served): a row of dots, one per page of a ViewPager, with
 * the current page's dot in the selected colour. Without setViewPager it follows the first
 * ViewPager found around it in the layout.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 5 * getResources().getDisplayMetrics().density;
    private final float spacing = 8 * getResources().getDisplayMetrics().density;
    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0x80FFFFFF;
    private AnimationType animationType = AnimationType.NONE;
    private boolean interactive;
    private ViewPager viewPager;
    private int position;
    private float offset;
    private int count = -1;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        animationType = type;
        invalidate();
    }

    public void setInteractiveAnimation(boolean interactive) {
        this.interactive = interactive;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        position = pager.getCurrentItem();
        offset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewParent p = getParent(); viewPager == null && p instanceof ViewGroup; p = p.getParent()) {
            ViewPager pager = findPager((ViewGroup) p);
            if (pager != null) setViewPager(pager);
        }
    }

    private static ViewPager findPager(ViewGroup group) {
        if (group instanceof ViewPager) return (ViewPager) group;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ViewPager pager = child instanceof ViewGroup ? findPager((ViewGroup) child) : null;
            if (pager != null) return pager;
        }
        return null;
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        count = pageCount();
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float centerX(int i) {
        float content = count * 2 * radius + Math.max(0, count - 1) * spacing;
        float start = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - content) / 2;
        return start + radius + i * (2 * radius + spacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount() != count) {
            requestLayout();
            return;
        }
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setColor(unselectedColor);
        for (int i = 0; i < count; i++) canvas.drawCircle(centerX(i), cy, radius, paint);
        if (count == 0) return;
        paint.setColor(selectedColor);
        float left = centerX(position), right = left;
        if (animationType == AnimationType.WORM && offset > 0 && position + 1 < count) {
            float step = centerX(position + 1) - left;
            if (offset < 0.5f) right += step * offset * 2;
            else {
                left += step * (offset - 0.5f) * 2;
                right += step;
            }
        }
        canvas.drawRoundRect(left - radius, cy - radius, right + radius, cy + radius, radius, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!interactive) return;
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
