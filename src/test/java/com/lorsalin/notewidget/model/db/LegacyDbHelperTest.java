package com.lorsalin.notewidget.model.db;

import static com.lorsalin.notewidget.ScreenKit.await;
import static com.lorsalin.notewidget.ScreenKit.idle;
import static com.lorsalin.notewidget.ScreenKit.notes;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsalin.notewidget.NoteDataBase;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.model.data.NSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LegacyDbHelperTest {

    /** A list of the older widget, kept in note_base.db by its own screens */
    private static void writeOldList(Context context) throws Exception {
        NoteDataBase old = new NoteDataBase(context);
        old.createDataBase(7, 1);
        old.setTitle("Old list", 7);
        old.updateData("apples", 1, 7);
        old.updateData("pears", 2, 7);
        old.close();
    }

    @Test
    public void oldDatabaseIsTakenOverOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        writeOldList(context);
        ScreenKit.boot();
        await(() -> NSettings.getInstance().oldDbConverted);
        idle();
        List<String> taken = Collections.singletonList("Old list: apples, pears");
        assertEquals(taken, notes());

        // The next start leaves the old database alone
        writeOldList(context);
        ScreenKit.boot();
        idle();
        assertEquals(taken, notes());
    }

    @Test
    public void oldPagesKeepTheirRowsAndTitles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences pages = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        NoteDataBase old = new NoteDataBase(context);
        old.createDataBase(7, 1);
        pages.edit().putInt("7page_number", 2).commit();
        old.setTitle("Work", 7);

        // Page 1 is dropped and made again; page 2 stays as it was
        pages.edit().putInt("7page_number", 1).commit();
        old.deleteTable(7);
        old.createDataBase(7, 1);
        assertEquals(25, old.getCountItems(7, 2));
        pages.edit().putInt("7page_number", 2).commit();
        assertEquals("Work", old.getTitle(7));

        // A list file holding only its title line gives the usual 25 rows
        old.saveToNoteFromFile(Collections.singletonList("Empty"), 7);
        assertEquals(25, old.getCountItems(7, 2));
        old.close();
    }
}
