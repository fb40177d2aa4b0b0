package com.lorsalin.notewidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class ChangeItemActivityTest {

    @Test
    public void editsLineAndMarksIt() throws Exception {
        Context context = AppStart.boot();
        // The start-up migration has looked for an old database before this one is made.
        FutureTask<Void> migration = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(migration);
        migration.get();
        int widgetId = shadowOf(AppWidgetManager.getInstance(context))
                .createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
        NoteDataBase base = new NoteDataBase(context);
        base.createDataBase(widgetId, 1);
        Intent row = new Intent(context, ChangeItemActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra("position", 2)
                .putExtra("item_string", "");

        ChangeItemActivity editor = Robolectric.buildActivity(ChangeItemActivity.class, row).setup().get();
        ((EditText) editor.findViewById(R.id.etText)).setText("Eggs");
        editor.findViewById(R.id.ok).performClick();
        assertEquals("Eggs", base.getNoteAndMark(widgetId, 1).get(2)[0]);

        Robolectric.buildActivity(ChangeItemActivity.class, new Intent(row).putExtra("mark_intent", 1)).create();
        Intent mark = shadowOf((Application) context).getNextStartedService();
        Robolectric.buildService(MarkService.class, mark).create().startCommand(0, 1);
        assertEquals("1", base.getNoteAndMark(widgetId, 1).get(2)[1]);
    }
}
