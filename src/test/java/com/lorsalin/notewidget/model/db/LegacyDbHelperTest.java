package com.lorsalin.notewidget.model.db;

import static com.lorsalin.notewidget.ScreenKit.await;
import static com.lorsalin.notewidget.ScreenKit.idle;
import static com.lorsalin.notewidget.ScreenKit.notes;
import static org.junit.Assert.assertEquals;

import android.content.Context;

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
}
