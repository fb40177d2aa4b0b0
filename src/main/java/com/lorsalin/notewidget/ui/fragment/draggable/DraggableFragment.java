/*
 * One pane, identified by side, of a screen where note items are reordered, swiped, and moved or
 * copied between notes. A spinner lists notes loaded by DraggablePresenterImpl; picking one loads
 * its items into a drag-sortable RecyclerView and reports the note and items to the host through
 * DraggableDataSink, tagged with side. A drag reorder saves the sort order and marks the host
 * dirty. ItemDraggableEvents, received only while resumed, remove or insert items depending on
 * whether the event's note id equals side. The presenter's pending loads are disposed in onStop.
 */
package com.lorsalin.notewidget.ui.fragment.draggable;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dragsort.recycler.helper.DragSortHelper;
import com.dragsort.recycler.listener.OnItemMoveListener;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.db.CellOption;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.events.ItemDraggableEvent;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.activity.draggable.DraggableActivity;
import com.lorsalin.notewidget.ui.activity.draggable.DraggableDataSink;
import com.lorsalin.notewidget.ui.adapters.drag.DragCellAdapter;
import com.lorsalin.notewidget.ui.adapters.notes.ItemListAdapter;
import com.lorsalin.notewidget.ui.adapters.notes.NoteSpinnerAdapter;
import com.lorsalin.notewidget.ui.fragment.StyledFragment;
import com.fenlavo.view.activity2.ActivityHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DraggableFragment extends StyledFragment implements DraggableView {

    @BindView(R.id.drag_spinner_button)
    Button spinnerButton;
    @BindView(R.id.drag_spinner_card_view)
    CardView spinnerCardView;
    @BindView(R.id.drag_recycler_card_view)
    CardView recyclerCardView;
    @BindView(R.id.drag_spinner)
    AppCompatSpinner spinner;
    @BindView(R.id.drag_recycler_view)
    RecyclerView recyclerView;

    /**
     * Created with the fragment; attachView, setNoteId and setMode are applied in loadNotes, once
     * the views exist.
     */
    private final DraggablePresenter presenter = new DraggablePresenterImpl();
    private final ItemListAdapter itemAdapter = new ItemListAdapter();

    /**
     * Pane identifier from the arguments; used as the presenter's mode, passed with every
     * DraggableDataSink call, and compared with an event's note id in onItemDraggable.
     */
    private int side;
    /**
     * Note id the presenter looks for when choosing the starting spinner position in mode 1.
     */
    private long noteId;

    /**
     * Arguments survive fragment re-creation, so side and noteId are read back from them in
     * onCreate; the keys here must match those read there.
     */
    public static DraggableFragment newInstance(int side, long noteId) {
        Bundle args = new Bundle();
        args.putInt("Side", side);
        args.putLong("note_id", noteId);
        DraggableFragment fragment = new DraggableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This and the other dispatch helpers do nothing when the host is not a DraggableDataSink,
     * which includes getActivity returning null after detach.
     */
    private void dispatchItemAction(Item item, int position, CellOption group) {
        DraggableDataSink listener = getListener();
        if (listener != null)
            listener.applyItemAction(side, item, position, group);
    }

    private void notifyNoteSelected(Note note) {
        DraggableDataSink listener = getListener();
        if (listener != null)
            listener.setNote(side, note);
    }

    /**
     * Writes isLoading to the host's dirty state through showLoading(); skipped when the activity
     * is unavailable.
     */
    private void setLoading(boolean isLoading) {
        if (ActivityHelper.isAvailable(getActivity()))
            getDraggableActivity().showLoading().setDirty(isLoading);
    }

    private void dispatchItems(List<Item> items) {
        DraggableDataSink listener = getListener();
        if (listener != null)
            listener.setItems(side, items);
    }

    /**
     * Requires the NoteSpinnerAdapter set by showNotes; before that the spinner has no adapter.
     */
    private Note getNoteAt(int position) {
        NoteSpinnerAdapter spinnerAdapter = (NoteSpinnerAdapter) spinner.getAdapter();
        return spinnerAdapter.getNote(position);
    }

    private void setupSpinner() {
        spinnerCardView.setCardBackgroundColor(highlightColor);
        spinner.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Clears the background of the selected row; any failure here, such as a null
                    // row view, is logged instead of thrown.
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

                    Note note = ((NoteSpinnerAdapter) parent.getAdapter()).getNote(position);
                    // Selecting a note both loads its items through the presenter and tells the
                    // host which note this side now shows.
                    presenter.loadItemsFor(note);
                    notifyNoteSelected(note);
                } catch (Throwable error) {
                    Logger.logError(error);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDraggableActivity().showSaveDialog();
            }
        });
    }

    private void setupRecycler() {
        recyclerCardView.setCardBackgroundColor(highlightColor);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(itemAdapter);

        // Long press starts a drag and swipe is enabled; moves are reported through the adapter's
        // move listener set below.
        new DragSortHelper(recyclerView).setLongPressDragEnabled(true).setSwipeEnabled(true).attach();
        itemAdapter.setMoveListener(new OnItemMoveListener<Item>() {
            @Override
            public void onDragStarted(Item remove, int fromPosition) {
            }

            @Override
            public void onItemMoved(Item insert, final int fromPosition, final int toPosition) {
                // Posted to the RecyclerView so the work runs after the current move callback
                // returns.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The range covers every row between the two positions: moving from 5 to 2
                        // gives a = 2, b = 6, and refreshes 4 rows starting at 2.
                        int a = Math.min(fromPosition, toPosition);
                        int b = Math.max(fromPosition, toPosition) + 1;

                        itemAdapter.notifyItemRangeChanged(a, b - a);
                        // After the rows refresh, the order is saved, the host is marked dirty,
                        // the spinner button is shown, and the new item order goes to the host.
                        saveOrder();
                        setLoading(true);
                        setRefreshing(false);
                        dispatchItems(itemAdapter.getItems());
                    }
                });
            }
        });

        itemAdapter.setListener(new DragCellAdapter.CellActionListener<Item>() {
            @Override
            public void onCellClicked(Item item, int position) {
                Logger.debug("onItemClick", "onItemClick position: " + position);
            }

            @Override
            public boolean onCellActionSelected(Item item, int position, CellOption option) {
                // Resets the cell's swiped flag before the chosen option goes to the host with
                // this side.
                item.setSwiped(false);
                dispatchItemAction(item, position, option);
                return false;
            }
        });
    }

    /**
     * Returns null when the activity is gone or does not implement DraggableDataSink.
     */
    protected DraggableDataSink getListener() {
        FragmentActivity activity = getActivity();
        return activity instanceof DraggableDataSink ? (DraggableDataSink) activity : null;
    }

    /**
     * Unchecked cast, so callers assume the host is a DraggableActivity.
     */
    private DraggableActivity getDraggableActivity() {
        return (DraggableActivity) getActivity();
    }

    private void saveOrder() {
        if (ActivityHelper.isAvailable(getActivity())) {
            // When the sort settings position is 0, byPosition is set to 1 through showLoading()
            // before refreshSortList runs; for other positions only the refresh runs.
            if (AppServices.getInstance().sortSettings.getPosition() == 0)
                getDraggableActivity().showLoading().putPreference("byPosition", 1);

            getDraggableActivity().refreshSortList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the keys written by newInstance; a missing key reads as 0.
        side = getArguments().getInt("Side");
        noteId = getArguments().getLong("note_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draggable_note, container, false);

        ButterKnife.bind(DraggableFragment.this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The spinner and list are configured before loadNotes, so its results land on prepared
        // views.
        setupSpinner();
        setupRecycler();
        loadNotes();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter's onError saves the spinner position in mode 2 and disposes all pending
        // loads, so no results reach the views after stop.
        presenter.onError();
    }

    /**
     * Events without a group are ignored. On this side (note id equals side), DELETE and MOVE
     * remove the item at the event position, and a fixed COPY inserts the event's item at the top.
     * On the other side, a fixed DELETE removes the item at the event position; otherwise MOVE,
     * COPY, or DELETE while this pane's selected note is trash, inserts the item at index 0. For
     * example, a MOVE from the other side adds the item at the top here.
     */
    @Subscribe
    public void onItemDraggable(ItemDraggableEvent event) {
        int position;
        int event_noteId = event.getNoteId();
        boolean isDrag = event.isFixed();
        CellOption group = event.getGroup();

        if (group == null) {
            return;
        }

        setLoading(true);
        setRefreshing(false);

        if (event_noteId == side) {
            position = event.getPosition();

            if (group == CellOption.DELETE || group == CellOption.MOVE) {
                itemAdapter.removeItem(position);
            } else if (isDrag) {
                if (group == CellOption.COPY) {
                    Item item = event.getItem();
                    if (item != null) {
                        itemAdapter.insertItem(item, 0);
                        recyclerView.scrollToPosition(0);
                    }
                }
            }
        } else {
            // getItemCount returns the spinner's selected position, so this is the note currently
            // selected in this pane.
            Note note = getNoteAt(getItemCount());

            if (isDrag && group == CellOption.DELETE) {
                position = event.getPosition();
                itemAdapter.removeItem(position);
            } else {
                // && binds tighter than ||, so isTrash is checked only for DELETE.
                if (group == CellOption.MOVE ||
                        group == CellOption.COPY ||
                        group == CellOption.DELETE && note.isTrash()) {

                    Item item = event.getItem();
                    if (item != null) {
                        itemAdapter.insertItem(item, 0);
                        recyclerView.scrollToPosition(0);
                    }

                }
            }
        }

        // Full rebind 500 ms after the single removeItem or insertItem change above.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                itemAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    @Override
    public void showNotes(List<Note> notes) {
        // Replaces the spinner adapter; the presenter's selectItem call then chooses the starting
        // note.
        NoteSpinnerAdapter spinnerAdapter = new NoteSpinnerAdapter(notes);

        spinner.setAdapter(spinnerAdapter);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The spinner button is hidden while refreshing and shown otherwise.
        ViewHelper.setVisible(spinnerButton, !refreshing);
    }

    /**
     * Configures the presenter in a chain and starts loading notes, which leads to showNotes and
     * then selectItem.
     */
    public void loadNotes() {
        presenter.attachView(this)
                .setNoteId(noteId)
                .setMode(side)
                .loadNotes();
    }

    @Override
    public void showItems(List<Item> items) {
        itemAdapter.setItems(items);
        // Items loaded for the selected note are both shown and reported to the host for this
        // side.
        dispatchItems(items);
    }

    @Override
    public void selectItem(int position) {
        spinner.setSelection(position);
    }

    /**
     * Returns the selected spinner position, not a count; -1 when nothing is selected.
     */
    @Override
    public int getItemCount() {
        return spinner.getSelectedItemPosition();
    }

    @Override
    public void refresh() {
        // Reloads the items of the note currently selected in the spinner.
        presenter.loadItemsFor(getNoteAt(getItemCount()));
    }

}
