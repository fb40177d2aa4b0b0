package com.lorsalin.notewidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    @Test
    public void returnsWidgetIdWithChosenStyle() {
        Context context = AppStart.boot();
        int widgetId = shadowOf(AppWidgetManager.getInstance(context))
                .createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, ConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        ConfigActivity screen = Robolectric.buildActivity(ConfigActivity.class, configure).setup().get();
        screen.findViewById(R.id.radio_green_paper).performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(widgetId, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(6, context.getSharedPreferences(ChangeItemActivity.WIDGET_PREF, Context.MODE_PRIVATE)
                .getInt(ChangeItemActivity.WIDGET_COLOR + widgetId, 0));
    }
}
