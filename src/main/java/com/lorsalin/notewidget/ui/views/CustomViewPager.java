/*
 * ViewPager that turns margin and side padding from density-independent units into pixels, using a
 * density read once in the constructor. Whenever a page scrolls, it asks its parent not to
 * intercept touch events, so horizontal swipes stay with the pager inside scrolling containers.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.lorsalin.notewidget.tools.drawing.ViewHelper;

public class CustomViewPager extends ViewPager {

    private float density;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = new ViewHelper().getDensity();
        disallowParentInterceptOnScroll();
    }

    private void disallowParentInterceptOnScroll() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    public void setupPageMargin(int margin) {
        // The cast truncates: a margin of 3 at density 1.5 gives 4.5, stored as 4 px.
        int pageMargin = (int) (margin * density);
        setPageMargin(pageMargin);
    }

    public void setupPagePadding(int padding) {
        // Turning off clipping to padding lets neighbouring pages show in the side gutters made by
        // the padding.
        setClipToPadding(false);
        int pagePadding = (int) (padding * density);
        setPadding(pagePadding, 0, pagePadding, 0);
    }
}
