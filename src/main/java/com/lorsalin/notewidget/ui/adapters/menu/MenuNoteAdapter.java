/*
 * Returns the Note entries of a drag-cell list whose leading cells, one per TrashCell constant,
 * are system cells and are skipped.
 */
package com.lorsalin.notewidget.ui.adapters.menu;

import com.lorsalin.notewidget.model.db.CellItem;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.TrashCell;
import com.lorsalin.notewidget.ui.adapters.drag.DragCellAdapter;

import java.util.ArrayList;
import java.util.List;

public class MenuNoteAdapter<CELL extends CellItem> extends DragCellAdapter<CELL> {

    public List<Note> getNotes() {
        List<Note> result = new ArrayList<>();
        int sysCount = TrashCell.values().length;
        int dataCount = getItemCount();
        // When there are no more items than TrashCell constants the result is empty; each later
        // cell is cast to Note.
        if (dataCount > sysCount) {
            for (CELL cell : getItems().subList(sysCount, dataCount)) {
                result.add((Note) cell);
            }
        }
        return result;
    }
}
