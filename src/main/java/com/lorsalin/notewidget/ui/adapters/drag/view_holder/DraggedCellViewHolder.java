package com.lorsalin.notewidget.ui.adapters.drag.view_holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dragsort.recycler.holder.DragSortViewHolder;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.CellItem;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.ui.views.DragItemView;

/**
 * Holder for a draggable cell. Colours are read from Style when the holder is built, so later
 * style changes reach only newly created holders.
 */
public class DraggedCellViewHolder extends DragSortViewHolder {

    @BindView(R.id.drag_item_view)
    public DragItemView dragItemView;
    private final int startColor;
    private final int endColor;
    private int savedTextColor;

    public DraggedCellViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.startColor = Style.getInstance().getElementsColorOpaque();
        this.endColor = Style.getInstance().getBackgroundColorOpaque();

        dragItemView.applyColor(startColor, endColor);
    }

    /**
     * Returns the inner draggable view rather than the whole item view.
     */
    @Override
    public View getDragHandle() {
        return dragItemView.getDraggableView();
    }

    /**
     * Saves the current text colour before animating, so onDragFinished can return the text to it instead of to
     * endColor. The background animates endColor to startColor, and the text does the reverse.
     */
    @Override
    public void onDragStarted() {
        savedTextColor = dragItemView.nameTextView.getCurrentTextColor();
        AnimationHelper.animateBackgroundColor(dragItemView, endColor, startColor);
        AnimationHelper.animateTextColor(dragItemView.nameTextView, startColor, endColor);
    }

    /**
     * Reverses onDragStarted's animation. The text goes back to the colour it saved, so it must
     * have run first.
     */
    @Override
    public void onDragFinished() {
        AnimationHelper.animateBackgroundColor(dragItemView, startColor, endColor);
        AnimationHelper.animateTextColor(dragItemView.nameTextView, endColor, savedTextColor);
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    public void setItem(Item item, int position) {
        dragItemView.bindItem(item, position);
    }

    public void setNote(CellItem note) {
        dragItemView.setNote(note);
    }

}
