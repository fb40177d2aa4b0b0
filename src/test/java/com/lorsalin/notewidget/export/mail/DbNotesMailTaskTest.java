package com.lorsalin.notewidget.export.mail;

import static com.lorsalin.notewidget.ScreenKit.await;
import static com.lorsalin.notewidget.ScreenKit.note;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.model.dto.NoteDto;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.TechUtil;
import com.lorsalin.notewidget.ui.activity.title.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbNotesMailTaskTest {

    @Test
    public void menuSendMailsTheNotesAsTextAndAsAttachment() {
        Application app = (Application) ScreenKit.boot();
        note("Shop", 1, "milk", "eggs");
        note("Work", 2, "report");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, ScreenKit.tapWidget(R.id.menu)).setup().get();
        ScreenKit.idle();

        menu.findViewById(R.id.send_button).performClick();
        // The share chooser (the screen may also have asked for consent first)
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(started[0].getAction()));
        Intent mail = started[0].getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Shop:\n") && body.contains("eggs\n") && body.contains("Work:\n"));
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        String json = TechUtil.decompressToString(TechUtil.readFileBytes(new File(attachment.getPath())));
        List<NoteDto> notes = DataManager.getInstance().getGson().fromJson(json, new TypeToken<List<NoteDto>>() { }.getType());
        assertEquals(2, notes.size());
        assertEquals("Shop", notes.get(0).title);
        assertEquals("eggs", notes.get(0).items.get(1).itemText);
        assertEquals("report", notes.get(1).items.get(0).itemText);
    }
}
