/*
 * Hosts a screen with two lists where items are dragged, copied or deleted between notes. It also
 * has a sort panel and save prompts. onCreate styles and wires the views, then either feeds a
 * ViewPager with both list fragments (phones with a pager in the layout) or adds the fragments
 * side by side into two containers, and finally attaches itself to the presenter. The fragments
 * report data through the DraggableDataSink methods, which forward to the presenter, and the
 * presenter reaches the fragments back through getLeftFragment and getRightFragment. The
 * presenter's unsaved-changes flag gates both sorting and leaving: while it is set, each shows a
 * save dialog whose answers arrive in onPositive and onNegative.
 */
package com.lorsalin.notewidget.ui.activity.draggable;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.CellOption;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.SortSettings;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.activity.BaseActivity;
import com.lorsalin.notewidget.ui.adapters.notes.DraggablePagerAdapter;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.SortGridAdapter;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.lorsalin.notewidget.ui.adapters.item.ItemClickListener;
import com.lorsalin.notewidget.ui.fragment.draggable.DraggableFragment;
import com.lorsalin.notewidget.ui.fragment.draggable.DraggableView;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.fenlavo.view.widget.CheckedLabel;

import java.util.List;

/**
 * DraggableActivity is used to drag items from one list to another.
 */
public class DraggableActivity extends BaseActivity
        implements DraggableDataSink, FragmentHost, ItemClickListener {

    @BindView(R.id.draggable_root_layout)
    View rootLayout;

    @BindView(R.id.draggable_title_container)
    View titleLayout;

    @BindView(R.id.buttons_layout)
    View buttonsLayout;

    @BindView(R.id.sort_recycler_view)
    RecyclerView sortRecyclerView;
    @BindView(R.id.title_textview)
    TextView title;
    @BindView(R.id.sort_button)
    SquareButton sortButton;
    @BindView(R.id.cancel_button)
    SquareButton cancel;

    @BindView(R.id.ads_view)
    View admobContainer;

    /**
     * Optional binding: present only in layouts that page between the two lists, and null in
     * two-pane layouts.
     */
    @Nullable
    @BindView(R.id.fragment_pager_container)
    ViewPager viewPager;
    private DraggablePagerAdapter pagerAdapter;

    /**
     * Id of the note the screen opens on, read in handleExtras and passed to every list fragment
     * this activity creates.
     */
    private long noteId;

    /**
     * Sort options grid; this activity is its item listener, so taps arrive in onItemClick.
     */
    private final SortGridAdapter sortAdapter = new SortGridAdapter();
    /**
     * Owns both list models and the unsaved-changes flag for the whole screen.
     */
    private final DraggablePresenter presenter = new DraggablePresenterImpl();

    /**
     * Pager mode needs both a non-tablet device and a layout that contains the pager; a tablet
     * given a pager layout still takes the two-container path.
     */
    private boolean isPagerMode() {
        return !NSettings.getInstance().isTablet() && viewPager != null;
    }

    /**
     * Returns the list fragment for one side: in pager mode it is the adapter's cached fragment
     * for that position, otherwise the fragment found by container id. Any failure, such as a
     * fragment of another type, is printed and yields null.
     */
    private DraggableView findFragment(int viewResId, int position) {
        DraggableFragment result = null;
        try {
            // check is mobile
            if (isPagerMode()) {
                result = (DraggableFragment) pagerAdapter.getCachedFragment(position);
            } else {
                // try to find tablet fragment
                result = (DraggableFragment) getSupportFragmentManager().findFragmentById(viewResId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public DraggableView getLeftFragment() {
        // The left side is pager position 0 and the left container; the right side is position 1
        // and the right container.
        return findFragment(R.id.left_fragment_container, 0);
    }

    @Override
    public DraggableView getRightFragment() {
        return findFragment(R.id.right_fragment_container, 1);
    }

    @Override
    public void applyItemAction(int listSide, Item item, int position, CellOption action) {
        // Forwarded unchanged; the presenter uses listSide to pick which model is the source.
        presenter.applyItemAction(listSide, item, position, action);
    }

    @Override
    public void setNote(int listSide, Note note) {
        presenter.setNote(listSide, note);
    }

    @Override
    public void setItems(int listSide, List<Item> items) {
        presenter.setItems(listSide, items);
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        super.handleExtras(bundle);
        if (bundle != null) {
            // mode is a BaseActivity field; it is later passed along with widget update requests.
            mode = bundle.getInt(NData.getInstance().modeKey);
            noteId = bundle.getLong(NData.getInstance().noteIdKey);
        } else {
            // Without extras there is no note to show, so the activity closes itself.
            finish();
        }
    }

    @Override
    public void onItemClick(ActionItem item, View view) {
        // Only taps on sort labels are handled; other views in the grid are ignored.
        if (view instanceof CheckedLabel) {
            CheckedLabel label = (CheckedLabel) view;
            SortSettings.SortItem option = (SortSettings.SortItem)item.getValue();
            final String key = option.getKey();
            // Maps the option key to a slot. For example, byRating gives 3 and the sort is
            // applied. An unknown key leaves -1, so no sort is applied, but the widget update
            // below still runs.
            int position = -1;

            switch (key) {
                case "byCreatedDate":
                    position = 0;
                    break;
                case "byModifiedDate":
                    position = 1;
                    break;
                case "byAlphabet":
                    position = 2;
                    break;
                case "byRating":
                    position = 3;
                    break;
                case "byChecked":
                    position = 4;
                    break;
                case "byPosition":
                    position = 5;
                    break;
            }

            switch (position) {
                case 0:     // Date
                case 1:     // Modified
                case 2:     // Alphabet
                case 3:     // Rating
                case 4:     // Checked
                case 5:     // Position
                    applySortOption(label,option);
                    break;
            }

            // Runs after every label tap, whether the sort was applied, refused or held back by
            // the save dialog.
            handleAction("WIDGET_UPDATE");
        }
    }

    /**
     * Applies one sort option unless something blocks it; when blocked, the label is reset to
     * state 0 so it does not show a sort that was never applied.
     */
    private void applySortOption(final CheckedLabel label, final SortSettings.SortItem sortOption){
        // Sorting reloads both lists, so pending drags must be saved or dropped first.
        if (presenter.hasChanges()) {
            label.selectStateById(0);
            showSaveDialog();
        } else {
            // On a free plan only sorting by position is allowed; every other key needs a paid
            // plan.
            if (Payment.getInstance().isPaidPlan()
                    || sortOption.getKey().equalsIgnoreCase("byPosition")) {
                // The sort is stored first, then both fragments are reloaded so they pick it up.
                presenter.putPreference(sortOption.getKey(), sortOption.getValue());
                presenter.refreshFragments();
            } else {
                label.selectStateById(0);
                handleAction("BUY_MESSAGE");
            }
        }
    }

    /**
     * Dispatches string actions; an unknown action does nothing.
     */
    public void handleAction(String action) {
        switch (action) {
            case "WIDGET_UPDATE":
                // Asks the widget provider to refresh its partial views for the current mode.
                MyProvider.requestUpdate(MyProvider.UpdateType.PART_VIEWS, mode);
                break;
            case "BUY_MESSAGE":
                showActivationDialog()
                        .showCurrent();
                break;
        }
    }

    @Override
    public void onPositive(String action, Object value) {
        super.onPositive(action, value);
        switch (action) {
            // Answer from the dialog opened before sorting: save and stay on the screen.
            case "DRAG_ITEMS_DIALOG_SAVE":
                presenter.saveChanges();
                break;
            // Answer from the dialog opened on back: save, then close.
            case "DRAG_ITEMS_DIALOG_SAVE_AND_EXIT":
                presenter.saveChanges();
                // close activity
                finish();
                break;
        }
    }

    @Override
    public void onNegative(String action, Object value) {
        super.onNegative(action, value);
        switch (action) {
            // Dropping the changes clears the flag, and setDirty(false) reloads both lists through
            // refreshFragments.
            case "DRAG_ITEMS_DIALOG_SAVE":
                presenter.setDirty(false);
                break;
            // Leave without saving.
            case "DRAG_ITEMS_DIALOG_SAVE_AND_EXIT":
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, back opens a three-way prompt whose action string routes Yes and
        // No to the SAVE_AND_EXIT branches above.
        if (presenter.hasChanges()) {
            createDialogBuilder().setTitle(R.string.drag_items_title)
                    .setMessage(R.string.save_changes)
                    .setPositiveText(R.string.yes)
                    .setNegativeText(R.string.no)
                    .setNeutralText(R.string.cancel)
                    .setAction("DRAG_ITEMS_DIALOG_SAVE_AND_EXIT")
                    .build()
                    .setListener(this)
                    .showCurrent();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_draggable);
        ButterKnife.bind(this);

        rootLayout.setBackgroundColor(Style.getInstance().getElementsColorInactive());

        // The title bar and ad container share the accent color, and the title text uses the
        // background color so it reads on top of it.
        titleLayout.setBackgroundColor(accentColor);
        admobContainer.setBackgroundColor(accentColor);

        title.setTextColor(backgroundColor);

        sortButton.setTwoLinesStyled(Font.getInstance().getTypeface(),
                Font.getInstance().sortIcon,
                TextHelper.getString(R.string.sort),
                25f,
                backgroundColor);

        sortButton.setOnClickListener(new SquareButton.ClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logView(EventLogger.ViewEvent.SORT_VIEW);
                // Each tap shows the sort grid when it is hidden and hides it when it is visible.
                boolean visible = sortRecyclerView.getVisibility() == View.VISIBLE;
                animationBuilder.toggleViews(!visible, new View[]{sortRecyclerView});
            }
        });
        // The sort grid gets 2 columns on the narrow pager layout and 5 in two-pane mode.
        int columns = isPagerMode() ? 2 : 5;
        GridLayoutManager manager = new GridLayoutManager(this, columns);
        sortAdapter.setItemListener(this);
        sortAdapter.setGridLayoutManager(manager);
        sortRecyclerView.setLayoutManager(manager);
        sortRecyclerView.setAdapter(sortAdapter);

        cancel.setTwoLinesStyled(Font.getInstance().getTypeface(),
                Font.getInstance().backIcon,
                TextHelper.getString(R.string.back),
                25f,
                backgroundColor);
        cancel.setOnClickListener(new SquareButton.ClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Pager mode: the adapter creates both list fragments for this note.
        if (isPagerMode()) {
            pagerAdapter = new DraggablePagerAdapter(getSupportFragmentManager(), noteId);
            viewPager.setAdapter(pagerAdapter);
        } else if (getSupportFragmentManager().findFragmentById(R.id.left_fragment_container) == null) {
            FragmentManager fm = getSupportFragmentManager();
            // Side 1 goes left and side 2 goes right, matching the listSide values the presenter
            // dispatches on.
            fm.beginTransaction()
                    .add(R.id.left_fragment_container, DraggableFragment.newInstance(1, noteId))
                    .commit();
            fm.beginTransaction()
                    .add(R.id.right_fragment_container, DraggableFragment.newInstance(2, noteId))
                    .commit();
        }
        EventLogger.logView(EventLogger.ViewEvent.ARCHIVE_VIEW);
        // Attached last, after the views and fragments are set up; attachView also prepares
        // interstitial ads for this activity.
        presenter.attachView(this);
    }

    /**
     * Save prompt used before sorting, tagged with the DRAG_ITEMS_DIALOG_SAVE action that
     * onPositive and onNegative handle.
     */
    public void showSaveDialog() {
        createCustomDialog(TextHelper.getString(R.string.drag_items_title),
                                TextHelper.getString(R.string.save_changes),
                                TextHelper.getString(R.string.yes),
                                TextHelper.getString(R.string.no),
                                "DRAG_ITEMS_DIALOG_SAVE")
            .showCurrent();
    }

    /**
     * Returns the presenter itself; nothing is shown or loaded here.
     */
    public DraggablePresenter showLoading() {
        return presenter;
    }

    /**
     * Reloads the sort options into the grid adapter.
     */
    public void refreshSortList() {
        sortAdapter.loadSortItems();
    }
}
