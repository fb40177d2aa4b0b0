package com.lorsalin.notewidget.widget_classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.TextView;

import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetPinnedReceiverTest {

    @Test
    public void pinnedWidgetIsDrawn() {
        Context context = AppStart.boot();
        Note note = NoteRepository.getInstance().findNoteByPosition(1);
        note.setTitle("Pinned");
        NoteRepository.getInstance().normalizeNote(note);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager launcher = shadowOf(manager);
        launcher.setRequestPinAppWidgetSupported(true);

        // The launcher places the widget and answers through the callback with its new id.
        WidgetPinnedReceiver.Companion.requestPinWidget();
        ShadowLooper.idleMainLooper();

        int[] ids = manager.getAppWidgetIds(new ComponentName(context, MyProvider.class));
        assertEquals(1, ids.length);
        TextView title = launcher.getViewFor(ids[0]).findViewById(R.id.title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("Pinned"));
    }
}
