/*
 * Supplies ViewPager pages for help entries, each with a question text and, on every page except
 * the first, a play button. A tap on the button reports the entry's link and video name and hides
 * that button, but only when a listener is set and the connection check passes. Buttons are
 * remembered per position through weak references, so they can be hidden later without keeping
 * destroyed pages alive. Colors are read from the Style singleton when the adapter is built.
 */
package com.lorsalin.notewidget.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.HelpItem;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.views.SquareButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpPagerAdapter extends PagerAdapter {
    /**
     * The background uses alpha 200 of 255, so the page stays partly see-through. The color is
     * read once, so later style changes do not reach this adapter.
     */
    int backgroundColor = ViewHelper.withAlpha(Style.getInstance().getBackgroundColor(), 200);
    /**
     * An entry is written for its position on each instantiation and is never removed, so each
     * position holds the reference to its latest button.
     */
    private Map<Integer, WeakReference<SquareButton>> buttonRefs = new HashMap();
    private List<HelpItem> items = new ArrayList();
    private OnHelpClickListener listener;
    int textColor = Style.getInstance().getElementsColorOpaque();

    public interface OnHelpClickListener {
        void onHelpSelected(String str, String videoName);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        final HelpItem item = (HelpItem) this.items.get(position);
        // The string literal names the platform's layout inflater service.
        View itemView = ((LayoutInflater) collection.getContext().getSystemService("layout_inflater")).inflate(R.layout.textview_item, null);
        RelativeLayout container = itemView.findViewById(R.id.help_viewpager_container);
        TextView question = itemView.findViewById(R.id.help_title);
        SquareButton playButton = itemView.findViewById(R.id.play_help_button);
        playButton.setDefaultTwoLines(Font.getInstance().playIcon, TextHelper.getString(R.string.show), 40.0f, this.textColor);
        playButton.setOnClickListener(new SquareButton.ClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // Nothing happens, and the button stays visible, unless the network is connected.
                    if (AppServices.getInstance().billing.checkConnection(true)) {
                        listener.onHelpSelected(item.link, item.videoName);
                        // position is the one captured when this page was built, so the button
                        // that gets hidden is this page's own.
                        setButtonVisibility(View.GONE, position);
                    }
                }
            }
        });
        // The first page never shows a play button, and setButtonVisibility also ignores position
        // 0.
        if (position == 0) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.VISIBLE);
        }
        container.setBackgroundColor(this.backgroundColor);
        question.setTextColor(this.textColor);
        question.setText(item.question);
        collection.addView(itemView);
        // A new page at a reused position replaces the earlier reference.
        this.buttonRefs.put(position, new WeakReference(playButton));
        // The page view itself serves as the key object, which isViewFromObject relies on.
        return itemView;
    }

    /**
     * Does nothing for the first page, which has no play button, or when no reference is stored or
     * its button has been collected.
     */
    public void setButtonVisibility(int visibility, int prevPosition) {
        if (prevPosition > 0 && this.buttonRefs.containsKey(prevPosition)) {
            WeakReference<SquareButton> ref = (WeakReference) this.buttonRefs.get(prevPosition);
            if (ref != null) {
                SquareButton button = (SquareButton) ref.get();
                if (button != null) {
                    button.setVisibility(visibility);
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The button reference for this position stays in the map; because the reference is weak,
        // the button can still be collected.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setListener(OnHelpClickListener listener) {
        this.listener = listener;
    }

    /**
     * The given list is kept as is, not copied, so later changes to it appear after the next
     * notifyDataSetChanged.
     */
    public final void setItems(List<HelpItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
