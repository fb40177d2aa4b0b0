/*
 * Lets the user move items between the lists of two notes shown side by side. The opened note's id
 * arrives through saved state in restoreState. onCreate then loads all notes, fills two spinners
 * with numbered titles and gives each DragSortListView its own ItemAdapter: the left side opens on
 * that note and the right on a stored spinner position. While setChangesPending(true) holds, both
 * spinners are disabled and back press asks to save. Dialog answers return through onEvent and
 * onEventDone, keyed by -11 for the save dialog and -12 for back press.
 */
package com.lorsalin.notewidget.ui.activity.drag;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.tools.AppLog;
import com.lorsalin.notewidget.tools.utils.Analytics;
import com.lorsalin.notewidget.tools.utils.AnalyticsScreen;
import com.lorsalin.notewidget.tools.utils.Prefs;
import com.lorsalin.notewidget.tools.utils.SpannableUtils;
import com.lorsalin.notewidget.ui.adapters.ItemAdapter;
import com.lorsalin.notewidget.ui.views.DragPosition;
import com.lorsalin.notewidget.ui.views.DragViewListener;
import com.lorsalin.notewidget.ui.views.SpinnerView;
import com.lorsalin.notewidget.ui.views.SpinnerViewListener;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.grid_view.SortGridListener;
import com.lorsalin.notewidget.ui.views.grid_view.SortGridView;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class DragItemsActivity extends DragBaseActivity implements
        SpinnerViewListener, SortGridListener, DragViewListener
{

    @Bind(R.id.replace_layout)
    LinearLayout mainLayout;

    @Bind(R.id.sort_view)
    SortGridView sortGridView;

    @Bind(R.id.sort_button)
    SquareButton sortButton;

    @Bind(R.id.listview_left)
    DragSortListView listViewLeft;

    @Bind(R.id.listview_right)
    DragSortListView listViewRight;

    @Bind(R.id.divider)
    ImageView dividerImageView;

    @Bind(R.id.textview)
    TextView title;

    @Bind(R.id.cancel_button)
    SquareButton cancel;

    @Bind(R.id.drag_layout)
    RelativeLayout dragLayout;

    /**
     * Display strings of the form "position. title", one per entry in notes and in the same order,
     * so a spinner position indexes both this array and notes.
     */
    private String[] noteTitles;
    /**
     * Id of the note opened on the left, read from saved state; it picks the left spinner index
     * and the initial left items.
     */
    private long noteId;
    private SpinnerView leftSpinnerView;
    private SpinnerView rightSpinnerView;

    /**
     * True while unsaved moves exist; it makes back press show the save dialog instead of leaving.
     */
    private boolean hasChanges;

    /**
     * Set from notes.get(0) in onCreate, which requires at least one note to exist.
     */
    Note defaultNote;

    /**
     * All notes in repository order; spinner positions map directly to indexes in this list.
     */
    List<Note> notes;

    ItemAdapter leftAdapter;
    ItemAdapter rightAdapter;

    Spinner leftSpinner;
    Spinner rightSpinner;

    /**
     * These are the lists saveChanges writes, so each must be the same object its adapter shows;
     * reloadItems and onSpinnerSelected reassign list and adapter together.
     */
    ArrayList<Item> leftItems;
    ArrayList<Item> rightItems;

    /**
     * Each drop and remove listener is constructed with this activity. Both lists share the single
     * scroll profile built below.
     */
    private DragSortListView.DropListener leftDropListener = new LeftDropListener(this);

    private DragSortListView.RemoveListener leftRemoveListener = new LeftRemoveListener(this);

    private DragSortListView.DropListener rightDropListener = new RightDropListener(this);

    private DragSortListView.RemoveListener rightRemoveListener = new RightRemoveListener(this);

    private DragSortListView.DragScrollProfile dragScrollListener = new DragScrollListener(this);

    @Override
    protected void restoreState(Bundle savedInstanceState)
    {
        super.restoreState(savedInstanceState);

        // Without saved state there is no note to open, so the activity finishes at once.
        // noteIndex is inherited from the base class.
        if (savedInstanceState != null)
        {
            noteIndex = savedInstanceState.getInt(NData.getInstance().noteIndexKey);
            noteId = savedInstanceState.getLong(NData.getInstance().noteIdKey);
        }
        else
        {
            this.finish();
        }
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_drag_items;
    }

    @Override
    protected View getLeftPanel()
    {
        return listViewLeft;
    }

    @Override
    protected View getRightPanel()
    {
        return listViewRight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The bound views and the mainColor and accentColor values used below must be ready once
        // super returns.
        super.onCreate(savedInstanceState);

        Analytics.trackScreen(AnalyticsScreen.DRAG_ITEMS_VIEW);

        dragLayout.setBackgroundColor(mainColor);
        dividerImageView.setBackgroundColor(accentColor);

        title.setTextColor(mainColor);


        // On tablets the title joins both labels, for example the drag title, then " + ", then the
        // sort label.
        String text = isTablet ? SpannableUtils.getString(R.string.drag_and_drop_title) + " + " + SpannableUtils.getString(R.string.sort) : SpannableUtils.getString(R.string.drag_and_drop_title);
        title.setText(text);
        title.setBackgroundColor(accentColor);

        Font font = Font.getInstance();
        cancel.setup(font.getTypeface(), font.backIcon, SpannableUtils.getString(R.string.back), 25.0F, accentColor);
        cancel.setOnClickListener(new CancelClickListener(this));

        sortGridView.setNoteGridViewListener(this);

        // setupLeftViews must run before setupRightViews, because it builds noteTitles, which the
        // right spinner and getRightSpinnerPosition read.
        notes = NoteRepository.getInstance().getAllNotes();
        defaultNote = notes.get(0);
        setupLeftViews();
        setupRightViews();
    }

    /**
     * Re-reads both lists from the repository for the currently selected spinner positions,
     * discarding unsaved moves. The new lists go into the existing adapters rather than new ones.
     */
    private void reloadItems()
    {
        int leftSelectedItem = leftSpinner.getSelectedItemPosition();
        int rightSelectedItem = rightSpinner.getSelectedItemPosition();

        leftItems = loadItemsForNote(leftSelectedItem);
        rightItems = loadItemsForNote(rightSelectedItem);

        leftAdapter.setItems(leftItems);
        rightAdapter.setItems(rightItems);
    }

    @Override
    public void onAction(int actionId)
    {
        // Case 0 leaves the screen on tablets; on phones it shows the lists layout again in place
        // of the sort grid. Case 1 reloads both lists and asks MyProvider for an ALL_LISTS update.
        // Case 2 refreshes the panel host.
        switch (actionId)
        {
            case 0:
                if(isTablet){
                    onBackPressed();
                }else {
                    panelToggler.setVisible(true, new View[]{mainLayout});
                    panelToggler.setVisible(false, new View[]{sortGridView});
                    resetPanels();
                }
                break;

            case 1:
                reloadItems();
                MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
                break;

            case 2:
                getPanelHost().refresh();
                break;
        }
    }

    /**
     * Reloads the sort grid only once per stored preferences. The "sort_position" flag is set to
     * true before the reload, so every later call returns early.
     */
    final void reloadSortGridIfFirstRun()
    {
        if (!Prefs.getInstance().getBoolean("sort_position", false))
        {
            Prefs.getInstance().putBoolean("sort_position", true);
            sortGridView.reload();
        }
    }

    /**
     * Builds noteTitles and returns the index of the note whose id equals noteId, or 0 when none
     * matches. Example: notes at positions 1 and 2 titled A and B give ["1. A", "2. B"]; if noteId
     * belongs to B, the result is 1.
     */
    private int prepareNoteTitles()
    {
        List<String> titles = new ArrayList<String>();
        int noteIndex = 0;
        for (int i = 0; i < notes.size(); i++)
        {
            Note note = notes.get(i);
            String title = note.position + ". " + note.title;
            titles.add(title);
            if (note.getId() == noteId)
            {
                noteIndex = i;
            }
        }

        noteTitles = titles.toArray(new String[titles.size()]);

        if (noteIndex > noteTitles.length)
        {
            noteIndex = noteTitles.length - 1;
        }

        return noteIndex;
    }

    /**
     * Reads the last right-side choice, default 1, and clamps it to the last title index. With a
     * single note, a stored 1 becomes 0.
     */
    private int getRightSpinnerPosition()
    {
        int spinnerRightListPosition = Prefs.getInstance().getInt("spinnerRightListPosition", 1);

        if (spinnerRightListPosition >= noteTitles.length)
        {
            spinnerRightListPosition = noteTitles.length - 1;
        }
        return spinnerRightListPosition;
    }

    private void setupLeftViews()
    {
        int spinnerLeftListPosition = prepareNoteTitles();

        leftSpinnerView = new SpinnerView(this);
        leftSpinnerView.setup(DragPosition.LEFT, accentColor, noteTitles);
        leftSpinnerView.setSpinnerViewListener(this);

        leftSpinner = leftSpinnerView.getSpinner();
        leftSpinner.setSelection(spinnerLeftListPosition);

        // The spinner view becomes the list's header row, so it scrolls with the items and takes
        // list position 0.
        listViewLeft.addHeaderView(leftSpinnerView);
        listViewLeft.setDropListener(leftDropListener);
        listViewLeft.setRemoveListener(leftRemoveListener);
        listViewLeft.setDragScrollProfile(dragScrollListener);

        // The initial left items are fetched by noteId rather than through loadItemsForNote with
        // the spinner index.
        leftItems = (ArrayList<Item>) NoteRepository.getInstance().getItemsByNoteId(noteId);
        leftAdapter = new ItemAdapter(this, leftItems);
        listViewLeft.setAdapter(leftAdapter);

        AppLog.log("Drag DragItemsActivity", "setupLeftViews() spinnerLeftListPosition: " + spinnerLeftListPosition + " itemsLeft size: " + leftItems.size());
    }

    private void setupRightViews()
    {
        rightSpinnerView = new SpinnerView(this);
        rightSpinnerView.setup(DragPosition.RIGHT, accentColor, noteTitles);
        rightSpinnerView.setSpinnerViewListener(this);

        rightSpinner = rightSpinnerView.getSpinner();

        listViewRight.addHeaderView(rightSpinnerView);
        listViewRight.setDropListener(rightDropListener);
        listViewRight.setRemoveListener(rightRemoveListener);
        listViewRight.setDragScrollProfile(dragScrollListener);

        Font font = Font.getInstance();
        sortButton.setup(font.getTypeface(), font.sortIcon, SpannableUtils.getString(R.string.sort), 25.0F, accentColor);
        sortButton.setOnClickListener(new SortClickListener(this));

        // The right side reuses its stored position for both the item list and the spinner
        // selection, so the two agree from the start.
        int spinnerRightListPosition = getRightSpinnerPosition();
        rightItems = loadItemsForNote(spinnerRightListPosition);
        rightAdapter = new ItemAdapter(this, rightItems);
        listViewRight.setAdapter(rightAdapter);
        rightSpinner.setSelection(spinnerRightListPosition);

        AppLog.log("Drag DragItemsActivity", "setupRightViews() spinnerRightListPosition: " + spinnerRightListPosition + " itemsRight size: " + rightItems.size());
    }

    @Override
    public void onSpinnerSelected(DragPosition dragPosition, View selectedItemView, int position)
    {
        // Switching a side's note replaces that side's list and adapter and stores the position.
        // getRightSpinnerPosition reads the stored right value on the next setup, while the left
        // side still opens on noteId.
        switch (dragPosition)
        {
            case LEFT:
                leftItems = loadItemsForNote(position);
                leftAdapter = new ItemAdapter(this, leftItems);
                listViewLeft.setAdapter(leftAdapter);
                Prefs.getInstance().putInt("spinnerLeftListPosition", position);
                break;
            case RIGHT:
                rightItems = loadItemsForNote(position);
                rightAdapter = new ItemAdapter(this, rightItems);
                listViewRight.setAdapter(rightAdapter);
                Prefs.getInstance().putInt("spinnerRightListPosition", position);
                break;
        }

        int y = 0x00000000;//transparent color
        selectedItemView.setBackgroundColor(y);
    }

    /**
     * Answers to this dialog come back through onEvent or onEventDone with code -11.
     */
    @Override
    public void showSaveDialog()
    {
        createDialog(SpannableUtils.getString(R.string.drag_items_title), SpannableUtils.getString(R.string.save_changes),
                SpannableUtils.getString(R.string.yes), SpannableUtils.getString(R.string.no),
                -11).show();
    }

    /**
     * Spinners are locked while changes are pending, because selecting another note replaces that
     * side's list and would drop its unsaved moves.
     */
    public void setChangesPending(boolean enabled)
    {
        hasChanges = enabled;
        leftSpinnerView.setEnabled(!enabled);
        rightSpinnerView.setEnabled(!enabled);
    }

    @Override
    public void onBackPressed()
    {
        // The dialog uses code -12. onEvent then saves and finishes, while onEventDone finishes
        // without saving.
        if (hasChanges)
        {
            createDialog(SpannableUtils.getString(R.string.drag_items_title), SpannableUtils.getString(R.string.save_changes),
                    SpannableUtils.getString(R.string.yes), SpannableUtils.getString(R.string.no),
                    -12).show();
        }
        else
        {
            super.onBackPressed();
        }
    }

    private void saveChanges()
    {
        // Equal positions mean both lists came from the same note. Writing the right list after
        // the left would overwrite the left one's result.
        int leftSelectedItem = leftSpinner.getSelectedItemPosition();
        int rightSelectedItem = rightSpinner.getSelectedItemPosition();

        // Same note on both sides: only the left list is saved
        if (rightSelectedItem == leftSelectedItem)
        {
            rightItems = null;
        }

        NoteRepository.getInstance().saveItems(leftItems);
        NoteRepository.getInstance().saveItems(rightItems);
        // After writing, MyProvider is asked to refresh all lists, and the pending state is
        // cleared so the spinners re-enable.
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);

        setChangesPending(false);
    }

    @Override
    public void onEvent(int eventCode, Object obj)
    {
        // super.onEvent runs first for every code. Code -11 then saves and stays on screen; code
        // -12 saves and then closes.
        super.onEvent(eventCode, obj);

        switch (eventCode)
        {
            case -11:
                saveChanges();
                setChangesPending(false);
                break;
            case -12:
                saveChanges();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventDone(int eventCode, Object obj)
    {
        // For code -11, the pending state is cleared and both lists are reloaded from storage,
        // dropping unsaved moves. Code -12 closes without saving.
        super.onEventDone(eventCode, obj);

        switch (eventCode)
        {
            case -11:
                setChangesPending(false);
                reloadItems();
                break;
            case -12:
                finish();
            default:
                break;
        }
    }

    /**
     * An index past the end of notes yields an empty list instead of an exception. For example,
     * index 3 with three notes returns [].
     */
    private ArrayList<Item> loadItemsForNote(int index)
    {
        ArrayList<Item> list = new ArrayList<Item>();
        if (index < notes.size())
        {
            Note note = notes.get(index);
            list = (ArrayList<Item>) NoteRepository.getInstance().getItemsByNote(note);
        }

        return list;
    }
}
