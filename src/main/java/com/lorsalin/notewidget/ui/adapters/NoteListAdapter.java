/*
 * Lists the items of one NoteDto as numbered rows, each with a checkbox, working directly on the
 * DTO's own item list. Every item starts checked when the adapter is built. Each checkbox writes
 * its state back to the item's synced flag, and checking any one marks the whole set dirty. Colors
 * come from StyledBaseAdapter.
 */
package com.lorsalin.notewidget.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lorsalin.notewidget.model.dto.ItemDto;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.views.NoteCellView;

import java.util.ArrayList;
import java.util.Iterator;

public class NoteListAdapter extends StyledBaseAdapter {
    /**
     * This is the same list object as noteSet.items, so synced changes made here are visible
     * through the NoteDto.
     */
    private ArrayList<ItemDto> notes;
    private NoteDto noteSet;

    public NoteListAdapter(NoteDto noteSet) {
        this.notes = noteSet.items;
        this.noteSet = noteSet;
        Iterator it = this.notes.iterator();
        while (it.hasNext()) {
            ((ItemDto) it.next()).synced = true;
        }
    }

    public ItemDto getNote(int position) {
        return (ItemDto) this.notes.get(position);
    }

    /**
     * Sets every flag and redraws, but leaves noteSet.dirty unchanged, unlike a checkbox tap.
     */
    public void setAllChecked(boolean value) {
        Iterator it = this.notes.iterator();
        while (it.hasNext()) {
            ((ItemDto) it.next()).synced = value;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.notes.size();
    }

    public Object getItem(int position) {
        return getNote(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        NoteCellView view;
        if (convertView == null) {
            view = new NoteCellView(parent.getContext());
            // Styling is applied only when a cell is created; recycled cells keep it.
            view.setColor(this.textColor).setDragHandleText(Font.getInstance().dragHandleIcon).setDividerColors(0, this.textColor, 0, 0).setSwipeText(null);
        } else {
            view = (NoteCellView) convertView;
        }
        ItemDto item = (ItemDto) this.notes.get(position);
        if (item != null) {
            // Numbering is 1-based: the row at position 0 is shown with index 1.
            view.setText(TextHelper.prefixWithIndex(item.itemText, position + 1));
            view.setCheckMode(true, item.synced);
            // A new listener is set on every bind, so a recycled cell writes only to its current
            // position.
            view.squareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((ItemDto) notes.get(position)).synced = isChecked;
                    // Unchecking never clears dirty; once set, it stays true.
                    if (isChecked) {
                        noteSet.dirty = isChecked;
                    }
                }
            });
        }
        view.setRowBackground(position, this.style.getBackgroundColor());
        return view;
    }
}
