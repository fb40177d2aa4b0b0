package com.lorsalin.notewidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    private Context context;
    private int widgetId;

    /** The screen as the launcher opens it when the widget is placed. */
    private ConfigActivity open() {
        context = AppStart.boot();
        widgetId = shadowOf(AppWidgetManager.getInstance(context))
                .createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, ConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(ConfigActivity.class, configure).setup().get();
    }

    @Test
    public void returnsWidgetIdWithChosenStyle() {
        ConfigActivity screen = open();
        screen.findViewById(R.id.radio_green_paper).performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(widgetId, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(6, context.getSharedPreferences(ChangeItemActivity.WIDGET_PREF, Context.MODE_PRIVATE)
                .getInt(ChangeItemActivity.WIDGET_COLOR + widgetId, 0));
    }

    @Test
    public void eachStyleButtonShowsItsOwnColour() {
        ViewGroup buttons = (ViewGroup) open().findViewById(R.id.radioBlue).getParent();
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            colours.add(((ColorDrawable) buttons.getChildAt(i).getBackground()).getColor());
        }
        assertEquals(11, colours.size());
    }
}
