/*
 * Callbacks for a screen that lists notes and their items, selects an item by position, reports
 * its item count and shows or refreshes its loading state.
 */
package com.lorsalin.notewidget.ui.fragment.draggable;

import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;

import java.util.List;

public interface DraggableView {

    void showNotes(List<Note> notes);

    void setRefreshing(boolean refreshing);

    void showItems(List<Item> items);

    void selectItem(int position);

    int getItemCount();

    void refresh();
}
