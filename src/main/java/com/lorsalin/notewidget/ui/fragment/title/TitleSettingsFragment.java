/*
 * Shows the per-note settings grid: visibility, lock, send, delete, clear, check-all, numbering,
 * delete-on-the-fly and sort order. Checkbox clicks map the item title to an index and act on it.
 * Destructive actions open a confirm dialog unless the note is locked, and the dialog result
 * arrives in onPositive or onNegative. Sorting labels go through applySortOption, which limits
 * free users to position order. Sending runs through TitleNoteController, whose listener is
 * attached in onResume and detached in onPause. Most paths end by sending WIDGET_UPDATE to the
 * activity.
 */
package com.lorsalin.notewidget.ui.fragment.title;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.model.db.SortSettings;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.NoteGridAdapter;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.lorsalin.notewidget.ui.adapters.item.ItemClickListener;
import com.lorsalin.notewidget.ui.views.ToastBuilder;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

import com.fenlavo.view.dialog.BaseDialog;
import com.fenlavo.view.dialog.MessageDialog;
import com.fenlavo.view.widget.CheckedLabel;

import java.util.ArrayList;

public class TitleSettingsFragment extends BaseTitleFragment implements ItemClickListener {

    @BindView(R.id.settings_recycler_view)
    RecyclerView recyclerView;

    private NoteGridAdapter adapter;

    /**
     * Owns the export task and its listener; setListener in onViewCreated gives it this fragment
     * as the view.
     */
    private final TitleNoteController noteController = new TitleNoteController();

    private void applySortOption(CheckedLabel checkedView, SortSettings.SortItem itemValue) {
        // Only sorting by position is available without the paid version
        if (!Payment.getInstance().isPro() && !itemValue.getKey().equalsIgnoreCase("byPosition")) {
            // Moves the label back to state 0 so the UI does not show a sort that was refused.
            checkedView.selectStateById(0);
            sendAction("BUY_MESSAGE");
        } else {
            // Sends the key and value straight to the shared sort settings.
            noteController.sendEvent(itemValue.getKey(), itemValue.getValue());
        }
    }

    @Override
    public void onItemClick(ActionItem menuItem, View clickedView) {
        if (clickedView instanceof NoteCheckBox) {
            // Stays -1 for a title with no case, so neither switch acts and only WIDGET_UPDATE is
            // sent.
            int idx = -1;
            NoteCheckBox checkBox = (NoteCheckBox)clickedView;
            boolean checked = checkBox.isChecked();

            final ArrayList<Note> notes;
            switch (menuItem.title) {
                case "VISIBILITY":
                    idx = 0;
                    break;
                case "LOCK":
                    idx = 1;
                    break;
                case "SEND_NOTE":
                    idx = 2;
                    break;
                case "DELETE_CHECKED":
                    idx = 3;
                    break;
                case "CLEAR_NOTE":
                    idx = 4;
                    break;
                case "CHECK_ALL":
                    idx = 5;
                    break;
                case "NUMERIC_ITEMS":
                    idx = 6;
                    break;
                case "DELETE_ON_THE_FLY":
                    idx = 7;
                    break;
            }

            switch (idx) {
                // Hiding forces the lock on: checked gives locked and hidden; unchecked clears
                // hidden and leaves the lock as it was.
                case 0:
                    if (checked) {
                        NSettings.getInstance().setLocked(true);
                    }
                    NSettings.getInstance().setHidden(checked);
                    // Rebuilds the grid so the linked lock or visibility checkbox shows the new
                    // state.
                    adapter.initAdapter();
                    break;
                // Unlocking also clears hidden, which keeps the rule that a hidden note is always
                // locked.
                case 1:
                    if (!checked) {
                        NSettings.getInstance().setHidden(false);
                    }
                    NSettings.getInstance().setLocked(checked);
                    adapter.initAdapter();
                    break;
                case 2:
                    notes = new ArrayList<>();
                    // The note is marked checked, then passed as a one-item list. The controller
                    // sets it on its task and runs that task through the app task manager.
                    getNote().checked = true;
                    notes.add(getNote());
                    noteController.loadNotes(notes);
                    break;
                case 3:
                    // Cases 3 to 5 show a lock toast instead of the dialog while the note is
                    // locked. The colours come from the inherited fields.
                    if (NSettings.getInstance().isLocked()) {
                        new ToastBuilder().setContent(Font.getInstance().toastFont, TextHelper.getString(R.string.lock_note), highlightColor, color, NData.getInstance().toastDuration).display();
                    } else {
                        createConfirmDialog(TextHelper.getString(R.string.delete_str), TextHelper.getString(R.string.delete_message_1), "DELETE_CHECKED").show();
                    }
                    break;
                case 4:
                    if (NSettings.getInstance().isLocked()) {
                        new ToastBuilder().setContent(Font.getInstance().toastFont, TextHelper.getString(R.string.lock_note), highlightColor, color, NData.getInstance().toastDuration).display();
                    } else {
                        createConfirmDialog(TextHelper.getString(R.string.delete_str), TextHelper.getString(R.string.delete_message_2), "CLEAR_NOTE").show();
                    }
                    break;
                case 5:
                    if (NSettings.getInstance().isLocked()) {
                        new ToastBuilder().setContent(Font.getInstance().toastFont, TextHelper.getString(R.string.lock_note), highlightColor, color, NData.getInstance().toastDuration).display();
                    } else {
                        String message = TextHelper.getString((checked) ? R.string.check_items_message: R.string.uncheck_items_message);
                        createConfirmDialog(TextHelper.getString(R.string.checkboxes_title), message, "CHECK_ALL").configure(new BaseDialog.BuilderCallback() {
                            @Override
                            public void configure(MessageDialog.MessageBuilder builder) {
                                // The checkbox becomes the dialog tag, so the handlers below can
                                // read it from param and use its checked state.
                                builder.setTag(checkBox);
                            }
                        }).show();
                    }
                    break;
                case 6:
                    Style.getInstance().setNumericItems(checked);
                    Style.getInstance().save();
                    // Saved first, then INITIAL and FULL_LITE are requested in that order for this
                    // page. The return skips WIDGET_UPDATE.
                    MyProvider.requestUpdate(MyProvider.UpdateType.INITIAL, getPageIndex());
                    MyProvider.requestUpdate(MyProvider.UpdateType.FULL_LITE, getPageIndex());
                    return;
                case 7:
                    Style.getInstance().setDeleteOnFly(checked);
                    Style.getInstance().save();
                    // Like case 6, this returns early and sends no WIDGET_UPDATE.
                    MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS, getPageIndex());
                    return;
            }
        } else if (clickedView instanceof CheckedLabel) {
            CheckedLabel checkedView = (CheckedLabel)clickedView;
            SortSettings.SortItem itemValue = (SortSettings.SortItem)menuItem.getValue();

            // Only these six keys are handled; any other key goes straight to WIDGET_UPDATE.
            switch (itemValue.getKey()) {
                case "byAlphabet":
                case "byModifiedDate":
                case "byCreatedDate":
                case "byRating":
                case "byChecked":
                case "byPosition":
                    applySortOption(checkedView, itemValue);
                    break;
            }
        }

        // Sent after every click except cases 6 and 7, which return early.
        sendAction("WIDGET_UPDATE");
    }

    @Override
    public void onPositive(String tag, Object param) {
        super.onPositive(tag, param);

        switch (tag) {
            case "DELETE_CHECKED":
                // Both delete paths change the note through the repository, then redraw the title
                // through the activity.
                NoteRepository.getInstance().restoreMarkedItems(getNote());
                refreshNote();
                break;
            case "CLEAR_NOTE":
                NoteRepository.getInstance().moveItemsToTrash(getNote());
                refreshNote();
                break;
            case "CHECK_ALL":
                // A null param changes nothing, but WIDGET_UPDATE is still sent below.
                if (param != null) {
                    NoteCheckBox checkBox = (NoteCheckBox)param;
                    boolean checked = checkBox.isChecked();
                    // The repository and the in-memory note are both updated, so the two agree
                    // before the grid and title redraw.
                    NoteRepository.getInstance().setItemsMark(getNote(), checked);
                    getNote().setAllChecked(checked);
                    adapter.initAdapter();
                    refreshNote();
                }
                break;
        }

        // Also sent for tags that matched no case above.
        sendAction("WIDGET_UPDATE");
    }

    @Override
    public void onNegative(String tag, Object param) {
        super.onNegative(tag, param);

        // Cancelling check-all flips the checkbox back, so it again shows the stored state.
        if (param instanceof NoteCheckBox && tag.equalsIgnoreCase("CHECK_ALL")) {
            NoteCheckBox checkBox = (NoteCheckBox)param;
            checkBox.setCheckedAndColored(!checkBox.isChecked());
        }
    }

    @Override
    protected void onSetupData() {

    }

    @Override
    public void onClearData() {

    }

    @Override
    protected void reloadData() {
        adapter.initAdapter();
    }

    @Override
    protected void onResetData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View playerView = inflater.inflate(R.layout.fragment_title_settings, container, false);
        ButterKnife.bind(this, playerView);

        return playerView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // On pause the export listener is unregistered and its view detached. onResume attaches it
        // again and starts any pending run.
        noteController.onError();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after the EventBus registration in the base class, and after onViewCreated has set
        // the listener.
        noteController.onSuccess();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // getNote fetches the note from TitleActivity here; it is null if the activity is
        // unavailable.
        adapter = new NoteGridAdapter(getNote());
        adapter.setItemListener(this);
        adapter.setGridLayoutManager(layoutManager);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Set here so the view is already in place when onResume calls onSuccess.
        noteController.setListener(this);
    }
}
