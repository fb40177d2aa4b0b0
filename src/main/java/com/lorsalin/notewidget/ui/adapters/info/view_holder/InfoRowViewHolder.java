/*
 * Row holder that shows a pager of purchase pages with a page indicator. All setup happens in the
 * constructor. The pager gets its padding and margin, a PurchasePagerAdapter, a start page and an
 * offscreen limit. The indicator is then coloured, given the worm animation and attached to that
 * pager, so it follows swipes on every row.
 */
package com.lorsalin.notewidget.ui.adapters.info.view_holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.ui.adapters.pager.PurchasePagerAdapter;
import com.lorsalin.notewidget.ui.views.CustomViewPager;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

public class InfoRowViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.purchase_view_pager)
    CustomViewPager viewPager;

    @BindView(R.id.purchase_indicator)
    PageIndicatorView pageIndicatorView;

    private final int pagePadding = 6;
    /**
     * A negative margin lets neighbouring pages overlap rather than be spaced apart.
     */
    private final int pageMargin = -90;

    public InfoRowViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        viewPager.setupPagePadding(pagePadding);
        viewPager.setupPageMargin(pageMargin);

        viewPager.setAdapter(new PurchasePagerAdapter());
        // Starts on the second page, index 1, rather than the first.
        viewPager.setCurrentItem(1);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);

        pageIndicatorView.setUnselectedColor(Style.getInstance().getBackgroundColorOpaque());
        pageIndicatorView.setSelectedColor(Style.getInstance().getElementsColorOpaque());
        pageIndicatorView.setAnimationType(AnimationType.WORM);
        // Attached after the adapter and start page are set on the pager.
        pageIndicatorView.setViewPager(viewPager);
        pageIndicatorView.setInteractiveAnimation(true);
    }


}
