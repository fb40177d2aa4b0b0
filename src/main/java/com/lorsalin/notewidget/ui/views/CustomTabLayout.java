/*
 * Extends the material TabLayout with two ways to relabel existing tabs from title lists, and with
 * a listener that receives a selected tab by its index. Titles are written only onto tabs that
 * already exist, so the tab count decides how many entries take effect: extra entries are ignored,
 * and a shorter list leaves the later tabs unchanged. setupWithViewPager also registers this
 * layout as a page-change listener on the pager, and its page callbacks here have empty bodies.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorsalin.notewidget.ui.adapters.pager.ChatTab;
import com.lorsalin.notewidget.ui.adapters.pager.TitleTab;

import java.util.List;

public class CustomTabLayout extends TabLayout implements ViewPager.OnPageChangeListener {

    /**
     * Public, and also set through setCustomTabLayoutListener; while it is null,
     * dispatchTabSelected reports nothing.
     */
    public TabSelectedListener tabListener;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Example: three titles against two tabs set tabs 0 and 1 and skip index 2; an empty list
     * changes nothing.
     */
    public void setTitlesFromList(List<ChatTab> chatTabs) {
        for (int i = 0; i < chatTabs.size(); i++) {
            if (this.getTabCount() > i) {
                TabLayout.Tab tab = this.getTabAt(i);
                if (tab != null) {
                    tab.setText(chatTabs.get(i).getTitle());
                }
            }
        }
    }

    /**
     * Same rule as setTitlesFromList, so only indices below getTabCount are relabelled.
     */
    public void setTitlesFromArray(TitleTab[] titleTabs) {
        for (int i = 0; i < titleTabs.length; i++) {
            if (this.getTabCount() > i) {
                TabLayout.Tab tab = this.getTabAt(i);
                if (tab != null) {
                    tab.setText(titleTabs[i].getTitle());
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns early when the layout has no tabs; otherwise position is passed on without a range
     * check.
     */
    public final void dispatchTabSelected(int position) {
        if (this.getTabCount() == 0) {
            return;
        }
        if (tabListener != null) {
            tabListener.onTabSelected(position);
        }
    }

    public void setCustomTabLayoutListener(TabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        // ViewPager keeps its page listeners in a list, so calling this twice with the same pager
        // registers this layout twice.
        super.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    public interface TabSelectedListener {
        void onTabSelected(int position);
    }
}
