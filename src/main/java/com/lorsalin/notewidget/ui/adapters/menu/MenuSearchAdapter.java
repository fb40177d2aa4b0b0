/*
 * Shows search hits as list rows, each highlighting the current query. setItems replaces the hit
 * list and the query together and refreshes the whole view. Binding then builds each row's text
 * from its item, prefixed with its note's text when it has one. It colorizes query matches and
 * paints a background from the shared Style, alternating row colors when zebra is on.
 */
package com.lorsalin.notewidget.ui.adapters.menu;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.views.recycler.ClickableAdapter;
import com.lorsalin.notewidget.ui.views.recycler.ClickableViewHolder;
import com.fenlavo.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class MenuSearchAdapter extends ClickableAdapter {

    /**
     * The adapter owns this list: setItems clears and refills it rather than keeping the caller's
     * list.
     */
    private final List<Item> items = new ArrayList<>();
    private String query;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SearchViewHolder) holder, position);
    }

    public void bindViewHolder(SearchViewHolder holder, int position) {
        // Click handling is bound before the null check, so even a row with a null item gets a
        // listener.
        bindClickListener(holder);

        Item item = getItem(position);
        if (item != null) {
            String text = item.getText();
            Note note = item.note;
            if (note != null) {
                // For a note with text "Shopping" and an item with text "milk", the row reads
                // "Shopping:" on one line and "milk" on the next.
                text = note.getText() + ":\n" + text;
            }
            holder.bindText(text, query);
            holder.setRowBackground(position);
        }
    }

    public void setItems(List<Item> items, String query) {
        this.query = query;
        this.items.clear();
        // A null or empty list leaves the adapter empty while the query is still stored.
        if (CollectionUtils.isNotEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public SearchViewHolder createSearchViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new SearchViewHolder(view);
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    static final class SearchViewHolder extends ClickableViewHolder {

        @BindView(android.R.id.text1)
        TextView textView;

        private Style style;

        SearchViewHolder(View itemView) {
            super(itemView);

            // Style is read once per holder, so text color and size come from the instance that
            // was current when the row view was created.
            style = Style.getInstance();
            ButterKnife.bind(this, itemView);
            textView.setTextColor(style.getElementsColor());
            textView.setTextSize(style.getItemTextSize());
        }

        public void bindText(String text, String query) {
            // Empty text returns early, so a recycled holder keeps whatever text it showed before.
            if (TextHelper.isEmpty(text)) return;

            int color = style.getSearchHighlightColor();
            SpannableStringBuilder str = TextHelper.colorize(text, query, color);
            textView.setText(str);
        }

        public final void setRowBackground(int row) {
            int backgroundColor;
            boolean customZebra = Style.getInstance().isZebra();
            if (customZebra) {
                // With zebra on, rows 0, 2 and 4 get the background color and rows 1, 3 and 5 the
                // zebra color; with it off, every row uses the background color.
                if ((row % 2) == 0) {
                    backgroundColor = style.getBackgroundColor();
                } else {
                    backgroundColor = style.getZebraColor();
                }
            } else {
                backgroundColor = style.getBackgroundColor();
            }
            textView.setBackgroundColor(backgroundColor);
        }
    }
}
