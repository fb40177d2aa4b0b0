package com.lorsalin.notewidget.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void showsFontSizeSetOnSizeScreen() {
        Context context = AppStart.boot();
        int widgetId = shadowOf(AppWidgetManager.getInstance(context))
                .createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup();

        settings.get().findViewById(R.id.text_size_linear).performClick();
        settings.pause();
        Intent size = shadowOf(settings.get()).getNextStartedActivity();
        FontSizeActiviy sizeScreen = Robolectric.buildActivity(FontSizeActiviy.class, size).setup().get();
        ((SeekBar) sizeScreen.findViewById(R.id.songProgressBar)).setProgress(40);
        settings.resume();

        TextView fontSize = settings.get().findViewById(R.id.record_text_size);
        assertEquals("40   " + context.getString(R.string.font_size), fontSize.getText().toString());
    }
}
