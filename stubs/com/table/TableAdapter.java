package com.table;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.table.holder.CellViewHolder;
import com.table.holder.HeaderViewHolder;
import com.table.holder.TableViewHolder;
import com.table.model.TableData;
import com.table.model.TableItem;

/**
 * Stand-in for an unpublished table/section list library. Section headers and their cells are each
 * shown in a card; a row (or a header that is not visible) is shown without a card.
 */
public abstract class TableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ROW = 0, HEADER = 1, CELL = 2;

    private TableData data = new TableData();

    public abstract TableViewHolder createViewHolder(CardView parent, int type);

    public abstract RecyclerView.ViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, TableItem entry, int position);

    public abstract void bindCellViewHolder(CellViewHolder holder, TableItem entry, int position);

    public abstract void bindHeaderViewHolder(HeaderViewHolder holder, TableItem entry, int position);

    protected abstract float getHorizontalSpacing();

    protected abstract float getVerticalSpacing();

    protected abstract int getAccentColor();

    public void setData(TableData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private int kind(int position) {
        if (!data.isHeader(position)) return CELL;
        return data.get(position).visible ? HEADER : ROW;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).viewType << 2 | kind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if ((viewType & 3) == ROW) return createRecyclerViewHolder(parent, viewType >> 2);
        float density = parent.getResources().getDisplayMetrics().density;
        CardView card = new CardView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int h = (int) (getHorizontalSpacing() * density), v = (int) (getVerticalSpacing() * density);
        params.setMargins(h, v, h, v);
        card.setLayoutParams(params);
        card.setCardBackgroundColor(getAccentColor());
        return createViewHolder(card, viewType >> 2);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TableItem item = data.get(position);
        switch (kind(position)) {
            case ROW:
                bindViewHolder(holder, item, position);
                break;
            case HEADER:
                bindHeaderViewHolder((HeaderViewHolder) holder, item, position);
                break;
            default:
                bindCellViewHolder((CellViewHolder) holder, item, position);
        }
    }
}
