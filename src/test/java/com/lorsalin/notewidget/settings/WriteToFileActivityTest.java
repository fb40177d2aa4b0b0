package com.lorsalin.notewidget.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WriteToFileActivityTest {

    @Test
    public void writesNoteToFileAndReadsItBack() {
        Intent note = new Intent(AppStart.boot(), WriteToFileActivity.class).putExtra(Intent.EXTRA_TEXT, "Shopping\nMilk\n");
        WriteToFileActivity screen = Robolectric.buildActivity(WriteToFileActivity.class, note).setup().get();

        screen.findViewById(R.id.btnWriteSDFile).performClick();
        EditText text = screen.findViewById(R.id.txtData);
        text.setText("");
        ListView files = screen.findViewById(R.id.listview_files);
        assertEquals(1, files.getAdapter().getCount());
        files.performItemClick(null, 0, 0);

        assertEquals("Shopping\nMilk\n", text.getText().toString());
    }
}
