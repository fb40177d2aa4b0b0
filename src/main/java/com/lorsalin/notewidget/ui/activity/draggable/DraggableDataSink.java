/*
 * Receives per-side item actions, notes and item lists; in the presenter, listSide 1 is the left
 * list and 2 the right.
 */
package com.lorsalin.notewidget.ui.activity.draggable;

import com.lorsalin.notewidget.model.db.CellOption;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;

import java.util.List;

public interface DraggableDataSink {
    void applyItemAction(int listSide, Item item, int position, CellOption action);
    void setNote(int listSide, Note note);
    void setItems(int listSide, List<Item> items);
}
