package com.sectioned;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sectioned.holder.CardViewHolder;
import com.sectioned.holder.HeaderViewHolder;
import com.sectioned.holder.ItemViewHolder;
import com.table.model.TableData;

/**
 * Stand-in for an unpublished sectioned list library. Each section header and each item of a
 * TableData is shown in its own card; a row without items is a header alone.
 */
public abstract class SectionedCardAdapter<H extends HeaderViewHolder, VH extends ItemViewHolder,
        F extends RecyclerView.ViewHolder, HM, IM, FM> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TableData data = new TableData();

    public abstract CardViewHolder createCardViewHolder(CardView parent, int viewType);

    public abstract void bindHeaderViewHolder(H holder, HM item, int position);

    public abstract void bindItemViewHolder(VH holder, IM item, int position);

    protected abstract F createFooterViewHolder(ViewGroup viewGroup, int viewType);

    protected abstract void bindFooterViewHolder(F viewHolder, FM item, int position);

    protected abstract float getCardCornerRadius();

    protected abstract float getCardElevation();

    protected abstract int getCardBackgroundColor();

    public void setData(TableData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).viewType << 1 | (data.isHeader(position) ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        CardView card = new CardView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) (4 * density);
        params.setMargins(margin, margin, margin, margin);
        card.setLayoutParams(params);
        card.setRadius(getCardCornerRadius() * density);
        card.setCardElevation(getCardElevation() * density);
        card.setCardBackgroundColor(getCardBackgroundColor());
        return createCardViewHolder(card, viewType >> 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (data.isHeader(position)) {
            bindHeaderViewHolder((H) holder, (HM) data.get(position), position);
        } else {
            bindItemViewHolder((VH) holder, (IM) data.get(position), position);
        }
    }
}
