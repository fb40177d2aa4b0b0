package com.lorsalin.notewidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.ui.activity.item.ItemActivity;
import com.lorsalin.notewidget.widget_classes.MarkService;
import com.lorsalin.notewidget.widget_classes.MyService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyProviderTest.Launcher.class)
public class MyProviderTest {

    /** Robolectric's manager drops partial updates; a launcher applies them to the widget's view. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }
    }

    private Context context;
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    private Note note(int position, String title, String... texts) {
        NoteRepository repository = NoteRepository.getInstance();
        Note note = repository.findNoteByPosition(position);
        note.setTitle(title);
        repository.normalizeNote(note);
        List<Item> items = repository.getItemsByNote(note);
        for (int i = 0; i < texts.length; i++) {
            items.get(i).text = texts[i];
            items.get(i).save();
        }
        return note;
    }

    private static Item item(Note note, String text) {
        for (Item item : NoteRepository.getInstance().getItemsByNote(note)) {
            if (text.equals(item.text)) {
                return item;
            }
        }
        return null;
    }

    private void addWidget() {
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        widgetId = widgets.createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
    }

    private RemoteViews widgetViews() {
        Map<Integer, ?> infos = ReflectionHelpers.getField(widgets, "widgetInfos");
        return ReflectionHelpers.getField(infos.get(widgetId), "lastRemoteViews");
    }

    /** The value of a field of the RemoteViews action set on viewId. */
    private static <T> T action(RemoteViews views, int viewId, String field) {
        for (Object action : (List<?>) ReflectionHelpers.getField(views, "mActions")) {
            if ((int) ReflectionHelpers.getField(action, "mViewId") == viewId) {
                try {
                    return ReflectionHelpers.getField(action, field);
                } catch (RuntimeException other) {
                    // another action on the same view
                }
            }
        }
        return null;
    }

    /** The widget's list as the launcher builds it, from the intent MyProvider set. */
    private RemoteViewsService.RemoteViewsFactory listFactory() {
        Intent intent = action(widgetViews(), R.id.widget_listview, "mIntent");
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(MyService.class).onGetViewFactory(intent);
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    private TextView row(RemoteViewsService.RemoteViewsFactory factory, int position) {
        return factory.getViewAt(position).apply(context, new FrameLayout(context)).findViewById(R.id.left_part_item);
    }

    /** The position of the row that shows text, or -1. */
    private int position(RemoteViewsService.RemoteViewsFactory factory, String text) {
        for (int i = 0; i < factory.getCount(); i++) {
            if (row(factory, i).getText().toString().contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** A tap on a row's view: its fill-in merged into the list's template, as the launcher does. */
    private ActivityController<ItemActivity> tap(RemoteViewsService.RemoteViewsFactory factory, int position, int viewId) throws Exception {
        Intent fillIn = ReflectionHelpers.getField(action(factory.getViewAt(position), viewId, "mResponse"), "mFillIntent");
        PendingIntent template = action(widgetViews(), R.id.widget_listview, "mPendingIntentTemplate");
        template.send(context, 0, fillIn);
        Intent screen = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(ItemActivity.class.getName(), screen.getComponent().getClassName());
        // Taps that close the screen in onCreate go no further on Android either.
        ActivityController<ItemActivity> activity = Robolectric.buildActivity(ItemActivity.class, screen).create();
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf((Application) context).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(MarkService.class, service).create().startCommand(0, 1);
        }
        factory.onDataSetChanged();
        return activity;
    }

    private String title() {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void widgetShowsNotesAndPages() {
        context = AppStart.boot();
        note(1, "Shopping", "Milk", "Bread");
        note(2, "Work", "Report");
        addWidget();

        assertTrue(title(), title().contains("Shopping"));
        RemoteViewsService.RemoteViewsFactory factory = listFactory();
        assertTrue(position(factory, "Milk") >= 0);
        assertTrue(position(factory, "Bread") >= 0);

        widgets.getViewFor(widgetId).findViewById(R.id.forward).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(title(), title().contains("Work"));
        factory.onDataSetChanged();
        assertTrue(position(factory, "Report") >= 0);
        assertEquals(-1, position(factory, "Milk"));
    }

    @Test
    public void rowTapChecksItem() throws Exception {
        context = AppStart.boot();
        Note note = note(1, "Shopping", "Milk", "Bread");
        addWidget();
        RemoteViewsService.RemoteViewsFactory factory = listFactory();

        tap(factory, position(factory, "Milk"), R.id.right_part_item);

        assertEquals(1, item(note, "Milk").mark);
        assertEquals(0, item(note, "Bread").mark);
        assertEquals(Style.getInstance().getTextColorCrossed(), row(factory, position(factory, "Milk")).getCurrentTextColor());
    }

    @Test
    public void deleteOnTheFlyMovesItemToTrash() throws Exception {
        context = AppStart.boot();
        Note note = note(1, "Shopping", "Milk", "Bread");
        Style.getInstance().setDeleteOnFly(true);
        addWidget();
        RemoteViewsService.RemoteViewsFactory factory = listFactory();

        tap(factory, position(factory, "Milk"), R.id.right_part_item);

        assertEquals(-1, position(factory, "Milk"));
        assertTrue(position(factory, "Bread") >= 0);
        Item milk = item(NoteRepository.getInstance().getTrashNote(), "Milk");
        assertEquals(note.getId().longValue(), milk.lastNoteId);
    }

    @Test
    public void lockedNoteAndLiteLimitDoNotMark() throws Exception {
        context = AppStart.boot();
        Note note = note(1, "Shopping", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11");
        Payment.getInstance().updateFromPurchases(Collections.emptyList(), Collections.emptyList());
        NSettings.getInstance().setLocked(true);
        addWidget();
        RemoteViewsService.RemoteViewsFactory factory = listFactory();

        tap(factory, 0, R.id.right_part_item);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_description_textview);
        assertEquals(context.getString(R.string.lock_note), toast.getText().toString());

        NSettings.getInstance().setLocked(false);
        factory.onDataSetChanged();
        tap(factory, NData.getInstance().liteItemLimit, R.id.right_part_item).start();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> {
            TextView header = dialog.findViewById(R.id.message_dialog_title);
            return header != null && header.getText().toString().equals(context.getString(R.string.activation_str));
        }));

        for (Item item : NoteRepository.getInstance().getItemsByNote(note)) {
            assertEquals(0, item.mark);
        }
    }

    @Test
    public void rowTapOpensForItsOwnWidget() throws Exception {
        context = AppStart.boot();
        addWidget();
        int first = widgetId;
        // The second widget shows page 1; once the first is on page 2, id plus page is the same for both.
        addWidget();
        MyProvider.setPageNumber(first, 2);
        MyProvider.requestUpdate(MyProvider.UpdateType.INITIAL, first);
        widgetId = first;

        PendingIntent template = action(widgetViews(), R.id.widget_listview, "mPendingIntentTemplate");
        template.send(context, 0, new Intent());
        Intent screen = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(first, screen.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(2, screen.getIntExtra(NData.getInstance().notePositionExtra, -1));
    }

    @After
    public void removeWidget() {
        Style.getInstance().setDeleteOnFly(false);
        NSettings.getInstance().setLocked(false);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED, null, context, MyProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        ShadowLooper.idleMainLooper();
    }
}
