/*
 * Imports notes delivered by an intent. On each resume the intent goes to an
 * IntentImportPresenter, which reports back through the NotesView callbacks. showNotes builds a
 * single list that pairs a selectable header cell with an item adapter for each valid note,
 * installs it on the UI thread and requests a MyProvider ALL_RESET update. The copy and replace
 * buttons first ask for confirmation, and the dialog's tag then decides whether importNotes
 * replaces or adds. onImportDone closes the screen and shows an interstitial ad.
 */
package com.lorsalin.notewidget.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.tools.AdsHelper;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.transfer.IntentImportPresenter;
import com.lorsalin.notewidget.transfer.NotesView;
import com.lorsalin.notewidget.ui.adapters.list.ConcatListAdapter;
import com.lorsalin.notewidget.ui.adapters.NoteListAdapter;
import com.lorsalin.notewidget.ui.views.SelectableNoteCellView;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.fenlavo.ads.interstitial.InterstitialManager;

import java.util.List;

public class ImportActivity extends BaseActivity implements NotesView, SquareButton.ClickListener {

    public final InterstitialManager adHelper = new InterstitialManager();

    private final IntentImportPresenter importPresenter = new IntentImportPresenter();

    private ListView listView;

    @Override
    public void onPositive(String tag, Object object) {
        super.onPositive(tag, object);
        // These tags must match the ones passed to showConfirmDialog in onClick.
        // "REPLACE_NOTE_DIALOG" passes true and "COPY_NOTE_DIALOG" passes false; any other tag is
        // left to the base class.
        switch (tag) {
            case "REPLACE_NOTE_DIALOG":
                importPresenter.importNotes(true);
                break;
            case "COPY_NOTE_DIALOG":
                importPresenter.importNotes(false);
                break;
        }
    }

    @Override
    public void showNotes(List<NoteDto> notes) {
        final ConcatListAdapter adapter = new ConcatListAdapter();
        if (notes != null) {
            for (NoteDto note : notes) {
                // Null notes, untitled notes and notes with no items get neither a header nor a
                // list. Example: with notes A (3 items) and B (0 items), the list holds A's header
                // followed by A's three-row adapter, and B is dropped.
                if (note == null || note.title == null || note.items == null || note.items.size() == 0) {
                    continue;
                }
                NoteListAdapter listAdapter = new NoteListAdapter(note);
                SelectableNoteCellView selectableNote = new SelectableNoteCellView(this);
                selectableNote.bindItem(accentColor, note);
                // The header cell keeps its note's adapter as its tag, which ties the selectable
                // cell to that note's rows.
                selectableNote.setTag(listAdapter);
                adapter.addView(selectableNote);

                adapter.addAdapter(listAdapter);
            }
            // runOnUiThread runs the block at once when already on the UI thread and otherwise
            // posts it there, so showNotes works whichever thread the presenter calls it from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                }
            });
        }
        // This update is requested even when notes is null and no list was installed.
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_RESET);
    }

    @Override
    public void onClick(View view) {

        // Until the presenter has notes, every button, back included, only plays the
        // rotate-to-zero animation and does nothing else.
        if (!importPresenter.hasNotes()) {
            AnimationHelper.animateRotationToZero(view);
            return;
        }

        switch (view.getId()) {
            case R.id.back_restore_button:
                finish();
                break;
            case R.id.copy_restore_button:
                EventLogger.logAction(EventLogger.ActionEvent.COPY_ITEMS);
                showConfirmDialog(
                        TextHelper.getString(R.string.restore_str),
                        TextHelper.getString(R.string.restore_message_1),
                        "COPY_NOTE_DIALOG")
                        .show();
                break;
            case R.id.replace_restore_button:
                EventLogger.logAction(EventLogger.ActionEvent.REPLACE_ITEMS);
                showConfirmDialog(
                        TextHelper.getString(R.string.restore_str),
                        TextHelper.getString(R.string.restore_message_2),
                        "REPLACE_NOTE_DIALOG")
                        .show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);

        EventLogger.logView(EventLogger.ViewEvent.IMPORT_VIEW);

        LinearLayout root = findViewById(R.id.root_layout);
        root.setBackgroundColor(backgroundColor);

        TextView title = findViewById(R.id.title_textview);
        title.setText(TextHelper.getString(R.string.import_title));
        title.setTextSize(style.getItemTextSize());
        // The title swaps the two theme colours: the text uses the background colour and sits on
        // an accent-coloured bar.
        title.setTextColor(backgroundColor);
        title.setBackgroundColor(accentColor);

        SquareButton copyButton = findViewById(R.id.copy_restore_button);
        SquareButton replaceButton = findViewById(R.id.replace_restore_button);
        SquareButton backButton = findViewById(R.id.back_restore_button);

        copyButton.setTwoLinesStyled(
                Font.getInstance().getIconTypeface(),
                Font.getInstance().addIcon,
                TextHelper.getString(R.string.add),
                25f,
                accentColor);
        replaceButton.setTwoLinesStyled(
                Font.getInstance().getIconTypeface(),
                Font.getInstance().replaceIcon,
                TextHelper.getString(R.string.replace),
                25f,
                accentColor);
        backButton.setTwoLinesStyled(
                Font.getInstance().getIconTypeface(),
                Font.getInstance().backIcon,
                TextHelper.getString(R.string.back),
                25f,
                accentColor);

        copyButton.setOnClickListener(this);
        replaceButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        findViewById(R.id.divider).setBackgroundColor(accentColor);
        listView = findViewById(R.id.import_listview);
        importPresenter.setView(this);

        AdsHelper.setupInterstitialAds(adHelper, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        importPresenter.onError();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume this call reaches the presenter before importIntent does.
        importPresenter.onSuccess();
        Intent intent = getIntent();
        if (intent != null) {
            // A shared file (SEND) comes as EXTRA_STREAM; the import reads the data uri
            if (intent.getData() == null) intent.setData((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
            importPresenter.importIntent(intent);
        }
    }

    @Override
    public void onImportDone() {
        finish();
        // finish only schedules the close, so the ad is requested while the activity still exists.
        adHelper.showAd();
    }
}
