package com.lorsalin.notewidget.ui.activity.item;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.widget_classes.MyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A widget placed on the home screen, read back as the launcher sees it: the list's click
 * template and the fill-in intents that the list's factory puts on each row.
 */
public final class WidgetRow {

    public final ShadowAppWidgetManager manager;
    public final int widgetId;

    public WidgetRow(Context context) {
        manager = shadowOf(AppWidgetManager.getInstance(context));
        widgetId = manager.createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
    }

    /**
     * A new process as Android starts it (the manifest's providers), then the start-up task that
     * creates the trash (note 1). The plan starts unpaid, as in a new install.
     */
    public static Context boot() {
        // TitleView's plan label pulses for ever; frames run only when a test moves the clock.
        ShadowChoreographer.setPaused(true);
        // Spinners report a selection after their layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Context context = AppStart.boot();
        ShadowLooper.idleMainLooper();
        return context;
    }

    /** Lets ms of time pass on the main thread, frame by frame, so animations run to their end. */
    public static void play(long ms) {
        for (long t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }


    /** The text that row position of the widget's list shows. */
    public String rowText(int position) {
        View row = factory().getViewAt(position).apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(R.id.left_part_item)).getText().toString();
    }

    public AbsListView list() {
        return manager.getViewFor(widgetId).findViewById(R.id.widget_listview);
    }

    /** The factory that the widget's list adapter binds, fed with the list's own service intent. */
    public RemoteViewsService.RemoteViewsFactory factory() {
        Map<Integer, Object> infos = ReflectionHelpers.getField(manager, "widgetInfos");
        RemoteViews views = ReflectionHelpers.getField(infos.get(widgetId), "lastRemoteViews");
        Intent serviceIntent = null;
        for (Object action : actions(views)) {
            if (action.getClass().getSimpleName().equals("SetRemoteCollectionItemListAdapterAction")) {
                serviceIntent = ReflectionHelpers.getField(action, "mServiceIntent");
            } else if (action.getClass().getSimpleName().equals("SetRemoteViewsAdapterIntent")) {
                serviceIntent = ReflectionHelpers.getField(action, "mIntent");
            }
        }
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(MyService.class)
                .onGetViewFactory(serviceIntent);
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    private static List<Object> actions(RemoteViews views) {
        return ReflectionHelpers.getField(views, "mActions");
    }

    /** The intent that a tap on the view viewId of row position starts: template filled in. */
    public Intent tap(int position, int viewId) {
        RemoteViews row = factory().getViewAt(position);
        Intent fillIn = null;
        for (Object action : actions(row)) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")
                    && (int) ReflectionHelpers.getField(action, "mViewId") == viewId) {
                fillIn = ReflectionHelpers.getField(ReflectionHelpers.getField(action, "mResponse"), "mFillIntent");
            }
        }
        PendingIntent template = (PendingIntent) list().getTag();
        Intent intent = new Intent(shadowOf(template).getSavedIntent());
        intent.fillIn(fillIn, 0);
        return intent;
    }
}
