/*
 * Paged list of app versions that swaps new items into the existing adapter and shows itself. It
 * jumps to a requested page only when that page is in range and differs from the current one, and
 * it colors its page indicator from the shared Style.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.lorsalin.notewidget.model.data.Style;

import versions.AppVersionListener;
import versions.AppVersionsAdapter;
import versions.AppVersionsView;

import java.util.List;

import task.PageSelectRunnable;

import util.ListUtils;

import component.AppComponent;

import module.ModuleHolder;

public class AppPurchasesView extends AppVersionsView {
    public static final int NO_POSITION = 0;
    public AppPurchasesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setData(List data, AppVersionListener listener, int currentAppVersionPosition) {
        // With no adapter yet or an empty list, the call does nothing at all, and visibility is
        // left unchanged.
        if (getAdapter() != null && ListUtils.isNotEmpty(data)) {
            AppVersionsAdapter adapter = getAdapter();
            adapter.listener = listener;
            adapter.items = data;
            adapter.notifyDataSetChanged();
            int pageCount = data.size();

            setVisibility(VISIBLE);

            // Example: with 3 items and current position 0, a request for 1 scrolls there and
            // records 1, while a request for 3 fails the bound and 0 stays recorded.
            if (currentAppVersionPosition < pageCount && currentAppVersionPosition != getCurrentAppVersionPosition()) {
                getRecyclerView().e0(currentAppVersionPosition);
                getRecyclerView().post(new PageSelectRunnable(this, currentAppVersionPosition));
                // The position is recorded after the scroll and post, so a repeat call with the
                // same position skips both.
                setCurrentAppVersionPosition(currentAppVersionPosition);
            }
        }
    }

    @Override
    public final void updateColors() {
        super.updateColors();
        Style style = ModuleHolder.get(AppComponent.class).getStyle();
        int textColor = style.getTextColor();
        int backgroundColor = style.getBackgroundColor();
        // Unselected dots use the background color and the selected dot uses the text color.
        getPageIndicatorView().setDotColor(backgroundColor);
        getPageIndicatorView().setSelectedDotColor(textColor);
    }
}
