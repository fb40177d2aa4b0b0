/*
 * Keeps one note together with three lists: active items, checked items and deleted items.
 * checkItem moves an item from the active list to the checked list, deleteItem takes it out of
 * both, and addDeletedItem records it on its own. clear empties all three lists and drops the
 * note.
 */
package com.lorsalin.notewidget.ui.fragment.draggable;

import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a note together with its items, its checked items and its deleted items.
 */
public class DraggableModel {

    private Note note;

    private final List<Item> items = new ArrayList<>();
    private final List<Item> checkedItems = new ArrayList<>();
    private final List<Item> deletedItems = new ArrayList<>();

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    /**
     * Returns the list field itself rather than a copy, so changes made by callers change the
     * model.
     */
    public List<Item> getItems() {
        return items;
    }

    public void addItems(List<Item> items) {
        this.items.addAll(items);
    }

    public void addItemToTop(Item item) {
        // Index 0 places the item ahead of every existing item.
        items.add(0, item);
    }

    public List<Item> getCheckedItems() {
        return checkedItems;
    }

    public List<Item> getDeletedItems() {
        return deletedItems;
    }

    public void clear() {
        note = null;
        items.clear();
        checkedItems.clear();
        deletedItems.clear();
    }

    public void deleteItem(Item item) {
        // Removal is attempted in both lists, so the item goes wherever it is; List.remove matches
        // by equals and drops only the first match.
        checkedItems.remove(item);
        items.remove(item);
    }

    public void addDeletedItem(Item item) {
        deletedItems.add(item);
    }

    public void checkItem(Item item) {
        // The item is appended to the checked list even when it was not in the active list.
        checkedItems.add(item);
        items.remove(item);
    }
}
