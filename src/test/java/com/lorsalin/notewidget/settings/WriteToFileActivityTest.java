package com.lorsalin.notewidget.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WriteToFileActivityTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The phone's time zone set so that it is now just hour o'clock of today (in UTC) here. */
    private static void clockAt(int hour) {
        long now = System.currentTimeMillis();
        long today = now - now % TimeUnit.DAYS.toMillis(1);
        TimeZone.setDefault(new SimpleTimeZone((int) (today + TimeUnit.HOURS.toMillis(hour) - now), "clock"));
    }

    @Test
    public void writesNoteToFileAndReadsItBack() {
        Intent note = new Intent(AppStart.boot(), WriteToFileActivity.class).putExtra(Intent.EXTRA_TEXT, "Shopping 12/05\nMilk\n");
        WriteToFileActivity screen = Robolectric.buildActivity(WriteToFileActivity.class, note).setup().get();

        // The first line names the file; its slashes don't make the name a path.
        screen.findViewById(R.id.btnWriteSDFile).performClick();
        EditText text = screen.findViewById(R.id.txtData);
        text.setText("");
        ListView files = screen.findViewById(R.id.listview_files);
        assertEquals(1, files.getAdapter().getCount());
        files.performItemClick(null, 0, 0);

        assertEquals("Shopping 12/05\nMilk\n", text.getText().toString());
    }

    @Test
    public void savesTwelveHoursApartKeepBothFiles() {
        Intent note = new Intent(AppStart.boot(), WriteToFileActivity.class).putExtra(Intent.EXTRA_TEXT, "Shopping\nMilk\n");
        WriteToFileActivity screen = Robolectric.buildActivity(WriteToFileActivity.class, note).setup().get();

        clockAt(2);
        screen.findViewById(R.id.btnWriteSDFile).performClick();
        ((EditText) screen.findViewById(R.id.txtData)).setText("Shopping\nBread\n");
        clockAt(14);
        screen.findViewById(R.id.btnWriteSDFile).performClick();

        ListView files = screen.findViewById(R.id.listview_files);
        assertEquals(2, files.getAdapter().getCount());
    }
}
