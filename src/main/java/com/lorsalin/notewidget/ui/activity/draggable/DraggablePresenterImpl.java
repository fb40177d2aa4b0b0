/*
 * Keeps one model per side of the drag screen and applies move, copy and delete actions between
 * them. Trash moves and copies are written to the note repository at once, and an
 * ItemDraggableEvent is posted for the views after each action. Side 1 is the left model and side
 * 2 the right; the side an action comes from is the master and the other side is the target. A
 * changed flag marks unsaved work: setDirty sets it and shows an ad or reloads the lists, and
 * saveChanges writes both models, refreshes widgets and fragments, then clears it. attachView must
 * come before refresh and save, which reach the fragments through the host.
 */
package com.lorsalin.notewidget.ui.activity.draggable;

import android.app.Activity;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.model.events.ItemDraggableEvent;
import com.lorsalin.notewidget.model.db.CellOption;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AdsHelper;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.ui.fragment.draggable.DraggableModel;
import com.lorsalin.notewidget.ui.fragment.draggable.DraggableView;
import com.fenlavo.ads.interstitial.InterstitialManager;
import com.fenlavo.view.activity2.ActivityHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Provides data logic to move items from one list to another.
 */
final class DraggablePresenterImpl implements DraggablePresenter {

    /**
     * Host set by attachView; used to reach both list fragments and, when it is an Activity, to
     * set up ads.
     */
    private FragmentHost activityView;

    /**
     * Interstitial manager prepared in attachView and shown each time setDirty(true) is called.
     */
    private final InterstitialManager adsManager = new InterstitialManager();
    private final DraggableModel leftList = new DraggableModel();
    private final DraggableModel rightList = new DraggableModel();
    /**
     * True while there are unsaved changes; set only through setDirty, and cleared by
     * setDirty(false) or a saveChanges that completes.
     */
    private boolean changed;

    /**
     * Applies the chosen action to a dragged item and posts the result event.
     */
    private void applyAction(Item item, int position, CellOption action,
                             DraggableModel masterList, DraggableModel otherList, int listSide) {
        Item beforeItem = null;
        Note masterNote = masterList.getNote();
        Note otherNote = otherList.getNote();
        boolean sameNotes = false;
        // With a null item or action nothing changes, but an event with no item and sameNotes
        // false is still posted.
        if (item != null && action != null) {

            switch (action) {
                case MOVE: {
                    /*
                     * the most usual two cases:
                     * 1 - drag item from note to trash
                     * 2 - drag item from note to another note
                     */

                    // filter not to drag item to the same note
                    if (masterNote == otherNote) {
                        // Returning here also skips the event post at the end, so nothing is sent.
                        return;
                    }

                    // Example: dragging from the left note onto a trash list on the right moves
                    // the item to trash in the repository, drops it from the left model and calls
                    // checkItem on the right model. In both branches the event carries the item
                    // itself.
                    boolean otherIsTrash = otherNote.isTrash();

                    if (otherIsTrash) {
                        // case 1: temporarily remove item from view and update in model
                        NoteRepository.getInstance().moveItemToTrash(item);
                        masterList.deleteItem(item);
                        otherList.checkItem(item);
                    } else {
                        // case 2: put out item from master list and add to others model
                        item.note = otherNote;
                        masterList.deleteItem(item);
                        otherList.addItemToTop(item);
                    }
                    beforeItem = item;

                } break;
                case COPY: {
                    // Copies into trash are refused, again without an event.
                    if (otherNote.isTrash()) {
                        return;
                    }
                    // The copy is created in the repository against the target note, and the event
                    // carries the copy, not the original.
                    Item copy = NoteRepository.getInstance().copyItem(item, otherNote);
                    beforeItem = copy;

                    // add to model
                    otherList.addItemToTop(copy);
                    // Copying within one note shows the copy in both lists, and sameNotes reports
                    // that in the event.
                    sameNotes = (masterNote == otherNote);
                    // if master and other notes are the same - add copy item directly
                    if (sameNotes) {
                        masterList.addItemToTop(copy);
                    }
                } break;
                case DELETE: {
                    sameNotes = (masterNote == otherNote);

                    // Deleting from a trash list adds the item to the model's deleted items
                    // instead of moving it to trash again.
                    if (masterNote.isTrash()) {
                        masterList.addDeletedItem(item);
                    } else {
                        NoteRepository.getInstance().moveItemToTrash(item);
                        // The event carries the deleted item only when the other side shows trash.
                        if (otherNote.isTrash()) {
                            beforeItem = item;
                        }
                        masterList.checkItem(item);
                    }

                    // With one note on both sides, the other list gets the same checkItem so the
                    // two stay in step.
                    if (sameNotes) {
                        otherList.checkItem(item);
                    }
                } break;
            }
        }
        // Posted for every call that reaches here, with beforeItem null when the action set none.
        EventBus.getDefault().post(new ItemDraggableEvent(listSide, position, beforeItem, action, sameNotes));
    }

    private void showAdsIfNeeded() {
        // The instanceof test also rules out null; ads are set up only for an Activity that
        // ActivityHelper reports as available.
        if (activityView != null && activityView instanceof Activity) {
            Activity a = (Activity)activityView;
            if (ActivityHelper.isAvailable(a)) {
                AdsHelper.setupInterstitialAds(adsManager, a);
            }
        }
    }

    @Override
    public void saveChanges() {
        try {
            if (activityView != null) {
                DraggableView left = activityView.getLeftFragment();
                DraggableView right = activityView.getRightFragment();
                // save changes
                if (leftList.getNote() == rightList.getNote()) {
                    NoteRepository.getInstance().saveDraggedLists(leftList);
                } else {
                    NoteRepository.getInstance().saveDraggedLists(leftList, rightList);
                }

                // After writing, every widget list is asked to update and both fragments reload
                // with their refreshing indicator on.
                MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
                left.setRefreshing(true);
                right.setRefreshing(true);
                // refresh lists
                left.refresh();
                right.refresh();

                // Reached only if nothing above threw; on an error the stack trace is printed and
                // the flag stays set.
                changed = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyItemAction(int listSide, Item item, int position, CellOption action) {
        // Side 1 makes the left model the master and side 2 swaps the roles; any other side is
        // ignored and posts no event.
        if (listSide == 1) {
            applyAction(item, position, action, leftList, rightList, 1);
        } else if (listSide == 2) {
            applyAction(item, position, action, rightList, leftList, 2);
        }
    }

    @Override
    public void setNote(int listSide, Note note) {
        if (listSide == 1) {
            // setNote resets the side through clear() before setting its note, while setItems only
            // calls addItems, so a side is loaded with setNote followed by setItems.
            leftList.clear();
            leftList.setNote(note);
        } else if (listSide == 2) {
            rightList.clear();
            rightList.setNote(note);
        }
    }

    @Override
    public void setItems(int listSide, List<Item> items) {
        if (listSide == 1) {
            leftList.addItems(items);
        } else if (listSide == 2) {
            rightList.addItems(items);
        }
    }

    @Override
    public void attachView(FragmentHost view) {
        this.activityView = view;
        // setup ads observer
        showAdsIfNeeded();
    }

    @Override
    public void putPreference(String key, int value) {
        // Hands the key and value to the shared sort settings; the lists show the new order only
        // after refreshFragments.
        AppServices.getInstance().sortSettings.applySort(key, value);
    }

    @Override
    public void setDirty(boolean value) {
        changed = value;
        // Becoming dirty shows an interstitial; clearing the flag reloads both lists.
        if (changed) {
            adsManager.showAd();
        } else {
            refreshFragments();
        }
    }

    @Override
    public void refreshFragments() {
        try {
            // Any exception in this block is caught and printed, and the remaining refresh steps
            // are skipped.
            DraggableView left = activityView.getLeftFragment();
            DraggableView right = activityView.getRightFragment();
            left.setRefreshing(true);
            right.setRefreshing(true);
            left.refresh();
            right.refresh();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasChanges() {
        return changed;
    }
}
