/*
 * Contract for a draggable, swipeable list row; Note and TrashCell in this package implement it.
 */
package com.lorsalin.notewidget.model.db;

public interface CellItem {
    int getActionType();

    CellOption getCellOptionDelete();

    String getDraggableIcon();
    int getPosition();
    String getText();
    boolean isSwiped();
    void setSwiped(boolean swiped);
    boolean showDraggableView();
    boolean showOptionsView();
}
