package com.lorsalin.notewidget.ui.activity;

import static com.lorsalin.notewidget.ScreenKit.await;
import static com.lorsalin.notewidget.ScreenKit.confirm;
import static com.lorsalin.notewidget.ScreenKit.idle;
import static com.lorsalin.notewidget.ScreenKit.note;
import static com.lorsalin.notewidget.ScreenKit.notes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.export.mail.DbNotesMailTask;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AppServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {

    private static ImportActivity open(Intent intent) {
        ImportActivity activity = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void copy(ImportActivity activity, List<String> expected) {
        activity.findViewById(R.id.copy_restore_button).performClick();
        confirm();
        await(() -> expected.equals(notes()));
    }

    @Test
    public void exportedFileIsAddedByCopyAndReplacesTheNotesByReplace() {
        ScreenKit.boot();
        note("Shop", 1, "milk", "eggs");
        note("Work", 2, "report");
        // The export that the mail and send buttons make
        DbNotesMailTask export = new DbNotesMailTask();
        export.setNotes(NoteRepository.getInstance().getAllNotes());
        AppServices.getInstance().taskManager.execute(export);
        File file = new File(NData.getInstance().getNotesFilePath());
        await(file::exists);

        List<String> copied = Arrays.asList("Shop: milk, eggs", "Work: report", "Shop: milk, eggs", "Work: report");
        copy(open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))), copied);
        assertEquals(copied, notes());

        List<String> replaced = Arrays.asList("Shop: milk, eggs", "Work: report");
        ImportActivity shared = open(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
        shared.findViewById(R.id.replace_restore_button).performClick();
        confirm();
        await(() -> replaced.equals(notes()));
        assertEquals(replaced, notes());
    }

    @Test
    public void textSharedFromAnotherAppBecomesANote() {
        ScreenKit.boot();
        Intent shared = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Groceries\nbread\nbutter");
        List<String> imported = Collections.singletonList("Groceries: bread, butter");
        copy(open(shared), imported);
        assertEquals(imported, notes());
        // The padding and the extra empty item each take a position of their own
        Set<Integer> positions = new HashSet<>();
        List<Item> items = NoteRepository.getInstance().getItemsOfNote(NoteRepository.getInstance().findNoteByPosition(1));
        for (Item item : items) {
            positions.add(item.getPosition());
        }
        assertEquals(items.size(), positions.size());
    }

    @Test
    public void plainTextBecomesANoteAndAnUnreadableFileChangesNothing() {
        Context context = ScreenKit.boot();
        Uri text = Uri.parse("content://com.example.files/groceries.txt");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(text,
                () -> new ByteArrayInputStream("Groceries\nbread\nbutter\n".getBytes(StandardCharsets.UTF_8)));
        List<String> imported = Collections.singletonList("Groceries: bread, butter");
        copy(open(new Intent(Intent.ACTION_VIEW, text)), imported);
        assertEquals(imported, notes());

        ImportActivity unreadable = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(context.getFilesDir(), "lost.json"))));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Error", ((TextView) error.findViewById(R.id.message_dialog_title)).getText().toString());
        assertNull(((ListView) unreadable.findViewById(R.id.import_listview)).getAdapter());
        unreadable.findViewById(R.id.copy_restore_button).performClick();
        idle();
        assertEquals(imported, notes());
    }
}
