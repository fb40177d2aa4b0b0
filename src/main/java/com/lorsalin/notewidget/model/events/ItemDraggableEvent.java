package com.lorsalin.notewidget.model.events;

import com.lorsalin.notewidget.model.db.CellOption;
import com.lorsalin.notewidget.model.db.Item;

/**
 * EventBus event: an item was moved, copied or deleted on one side of the drag screen.
 */
public class ItemDraggableEvent {

    private final int noteId;
    private final int position;
    private final Item item;
    private final CellOption group;
    private final boolean fixed;

    public ItemDraggableEvent(int noteId, int position, Item item, CellOption group, boolean fixed) {
        this.noteId = noteId;
        this.position = position;
        this.item = item;
        this.group = group;
        this.fixed = fixed;
    }

    public int getNoteId() {
        return noteId;
    }

    public int getPosition() {
        return position;
    }

    public Item getItem() {
        return item;
    }

    public CellOption getGroup() {
        return group;
    }

    public boolean isFixed() {
        return fixed;
    }
}
