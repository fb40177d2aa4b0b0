/*
 * Right pane of the backup screen: it previews the notes inside a chosen backup file and offers
 * restore, copy and send actions. A FileHolder event from the EventBus hands the file path to
 * NotesFilePresenter, which calls back showNotes with the parsed notes and onImportDone after an
 * import. The restore and copy buttons open confirmation dialogs whose tags onPositive matches to
 * run importNotes(true) for REPLACE_NOTE_DIALOG or importNotes(false) for COPY_NOTE_DIALOG.
 * EventBus registration follows onResume and onPause, so file events arrive only while the
 * fragment is resumed.
 */
package com.lorsalin.notewidget.ui.fragment.archive;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.transfer.NotesFilePresenter;
import com.lorsalin.notewidget.transfer.NotesView;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.model.holder.FileHolder;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.adapters.NoteListAdapter;
import com.lorsalin.notewidget.ui.adapters.list.ConcatListAdapter;
import com.lorsalin.notewidget.ui.views.SelectableNoteCellView;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.fenlavo.view.activity2.ActivityHelper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RightBackupFragment extends BackupFragment implements NotesView, SquareButton.ClickListener {

    @BindView(R.id.right_layout)
    RelativeLayout rightLayout;
    @BindView(R.id.right_bar_layout)
    LinearLayout rightBarLayout;
    @BindView(R.id.listview_right)
    ListView rightListView;

    @BindView(R.id.restore_button)
    SquareButton restoreButton;
    @BindView(R.id.copy_restore_button)
    SquareButton copyButton;
    @BindView(R.id.send_button)
    SquareButton sendButton;

    @BindView(R.id.sync_items_card_view)
    CardView cardView;

    /**
     * Created with the fragment; the view is attached in onCreate, before any view callback or
     * button click can reach the presenter.
     */
    private final NotesFilePresenter presenter = new NotesFilePresenter();

    /**
     * Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_archive_right, container, false);

        // Fills the @BindView fields through RightBackupFragment_ViewBinding; they are null until
        // this runs, which is why onViewCreated can use them.
        ButterKnife.bind(RightBackupFragment.this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // color and highlightColor are inherited from StyledFragment; the card takes the style
        // background color forced to full opacity (alpha 255).
        rightBarLayout.setBackgroundColor(color);
        cardView.setCardBackgroundColor(ViewHelper.withAlpha(Style.getInstance().getBackgroundColor(), 255));

        // One text size shared by all three two-line buttons.
        float textSize = 25;

        restoreButton.setTwoLinesStyled(
                Font.getInstance().getTypeface(),
                Font.getInstance().restoreTopText,
                TextHelper.getString(R.string.restore),
                textSize,
                highlightColor);
        copyButton.setTwoLinesStyled(
                Font.getInstance().getTypeface(),
                Font.getInstance().copyTopText,
                TextHelper.getString(R.string.copy),
                textSize,
                highlightColor);
        sendButton.setTwoLinesStyled(
                Font.getInstance().getTypeface(),
                Font.getInstance().sendTopText,
                TextHelper.getString(R.string.send),
                textSize,
                highlightColor);

        // The fragment handles all three clicks itself and tells them apart by view id in onClick.
        restoreButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only while resumed; a FileHolder posted while paused is not delivered here.
        EventBus.getDefault().register(this);
        // The presenter gets onSuccess on each resume and onError on each pause, paired with the
        // EventBus registration.
        presenter.onSuccess();
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
        presenter.onError();
    }

    /**
     * General
     */
    @Override
    public void onImportDone() {
        refreshItems();

        // The completion dialog appears only on a paid plan; refreshItems runs either way.
        if (Payment.getInstance().isPaidPlan())
            createDialog(R.string.restore_str, R.string.done).show();
    }

    @Override
    public void onPositive(String tag, Object object) {
        super.onPositive(tag, object);

        // Tags must match the strings passed to createConfirmDialog in onClick; any other tag is
        // ignored here after the superclass has handled it.
        switch (tag) {
            case "REPLACE_NOTE_DIALOG":
                presenter.importNotes(true);
                break;
            case "COPY_NOTE_DIALOG":
                presenter.importNotes(false);
                break;
        }
    }

    /**
     * Methods
     */
    @Override
    public void onClick(View v) {
        // With no notes loaded, a click only animates the button's rotation back to zero; no
        // dialog or export starts.
        if (!presenter.hasNotes()) {
            AnimationHelper.animateRotationToZero(v);
            return;
        }

        // Restore and copy only open a confirmation dialog, and the import itself runs later from
        // onPositive; send exports straight away without confirmation.
        switch (v.getId()) {
            case R.id.restore_button:
                createConfirmDialog(
                        TextHelper.getString(R.string.restore_str),
                        TextHelper.getString(R.string.restore_message_2),
                        "REPLACE_NOTE_DIALOG")
                        .show();

                EventLogger.logAction(EventLogger.ActionEvent.REPLACE_ITEMS);
                break;
            case R.id.copy_restore_button:
                EventLogger.logAction(EventLogger.ActionEvent.COPY_ITEMS);

                createConfirmDialog(
                        TextHelper.getString(R.string.restore_str),
                        TextHelper.getString(R.string.restore_message_1),
                        "COPY_NOTE_DIALOG")
                        .show();
                break;
            case R.id.send_button:
                presenter.exportNotes();
                break;
        }
    }

    @Override
    public void showNotes(List<NoteDto> notes) {
        // A new adapter is built on each call, so the list is replaced rather than appended to.
        final ConcatListAdapter adapter = new ConcatListAdapter();

        // A note is shown only if the activity is available and the note, its title and its items
        // are non-null with at least one item; each kept note adds a header cell followed by its
        // item adapter. For notes [A with 3 items, B with 0 items], only A's header and its 3-item
        // adapter are added.
        if (ActivityHelper.isAvailable(getActivity()))
            if (notes != null)
                for (NoteDto noteDto : notes)
                    if (noteDto != null)
                        if (noteDto.title != null)
                            if (noteDto.items != null) {
                                if (noteDto.items.size() != 0) {
                                    NoteListAdapter noteAdapter = new NoteListAdapter(noteDto);
                                    SelectableNoteCellView title = new SelectableNoteCellView(getContext());

                                    title.bindItem(color, noteDto);
                                    // Links the header cell to the adapter of the same note
                                    // through the view tag.
                                    title.setTag(noteAdapter);

                                    adapter.addView(title);
                                    adapter.addAdapter(noteAdapter);
                                }
                            }

        // Even when no note passes the checks, an empty adapter is set and the list is made
        // visible.
        rightListView.setAdapter(adapter);
        rightListView.setVisibility(View.VISIBLE);
    }

    /**
     * Event Bus
     */
    @Subscribe
    public void onBackupEvent(final FileHolder event) {
        // The work goes through a Handler on the calling thread's Looper, so it runs later from
        // that thread's message queue rather than inside the EventBus call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                onRetry();
                File file = event.getFile();

                // A null file hides the preview list instead of importing; the onRetry call above
                // runs in both cases.
                if (file != null) {
                    presenter.importFile(file.getPath());
                } else {
                    rightListView.setVisibility(View.GONE);
                }
            }
        });
    }

}
