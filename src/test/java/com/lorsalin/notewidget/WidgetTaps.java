package com.lorsalin.notewidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Taps on a widget placed on the home screen, as the launcher sends them. */
public final class WidgetTaps {

    private WidgetTaps() {
    }

    /** Places a widget, taps its view viewId and starts (resumed) the screen its PendingIntent opens. */
    public static <T extends Activity> ActivityController<T> open(Application app, int viewId, Class<T> screen) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
        widgets.getViewFor(id).findViewById(viewId).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("opened " + intent.getComponent());
        }
        return Robolectric.buildActivity(screen, intent).create().start().resume();
    }
}
