/*
 * ViewPager of help pages that owns its HelpPagerAdapter and fades itself in and out. When the
 * adapter reports a help tap, the pager hides and forwards the link and title to the
 * NViewPagerListener, and any later page scroll shows it again. Showing replays the current page's
 * selection, which reports the page and makes that page's button visible. setData only replaces
 * the adapter's items and relies on the adapter created during construction.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lorsalin.notewidget.model.data.HelpItem;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.ui.adapters.HelpPagerAdapter;

import java.util.List;

public class NViewPager extends ViewPager implements HelpPagerAdapter.OnHelpClickListener {

    private NViewPagerListener pagerListener;
    private AnimationHelper animator = new AnimationHelper();
    private HelpPagerAdapter pageAdapter;
    /**
     * Starts true, so isHidden is false until a help item is tapped.
     */
    private boolean showing = true;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // While no listener is set, both the report and the button update are skipped.
            if (pagerListener != null) {
                pagerListener.onPageSelected(position);
                pageAdapter.setButtonVisibility(View.VISIBLE, position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any scroll, even a short drag, brings a hidden pager back.
            if (isHidden()) {
                setShowing(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public NViewPager(Context context) {
        super(context);
        initPager();
    }

    public NViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    private void initPager() {
        pageAdapter = new HelpPagerAdapter();
        pageAdapter.setListener(this);
        // The adapter is created and attached here, so setData works right after construction.
        setAdapter(pageAdapter);
        addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onHelpSelected(String link, String title) {
        // The pager hides before notifying, so the listener already sees isHidden as true.
        setShowing(false);
        if (pagerListener != null) {
            pagerListener.onPagerEvent(link, title);
        }
    }

    public boolean isHidden() {
        return !showing;
    }

    public final void setData(List<HelpItem> helpItems) {
        pageAdapter.setItems(helpItems);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        animator.fadeSlide(showing, this, null);
        // Replaying the current selection lets the listener and the button state catch up once the
        // pager shows; hiding does not replay it.
        if (showing) pageChangeListener.onPageSelected(getCurrentItem());
    }

    public void setViewPagerListener(NViewPagerListener listener) {
        this.pagerListener = listener;
    }

    public interface NViewPagerListener {
        void onPagerEvent(String link, String title);

        void onPageSelected(int position);
    }
}
