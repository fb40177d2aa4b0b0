package com.lorsalin.notewidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the app for the screen tests and drives its main thread while background work runs. */
public final class ScreenKit {

    private ScreenKit() {
    }

    public static Context boot() {
        // Frames run only as the clock moves: an endless spinner would keep idle() busy for ever.
        ShadowChoreographer.setPaused(true);
        Context context = AppStart.boot();
        idle();
        return context;
    }

    /** Lets the main thread and the background threads (Rx, WorkManager) move on. */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Idles until done, for at most half a minute */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
        }
    }

    public static Note note(String title, int position, String... items) {
        Note note = new Note();
        note.setTitle(title);
        note.setPosition(position);
        note.setCreateDate(new Date());
        NoteRepository.getInstance().normalizeNote(note);
        for (int i = 0; i < items.length; i++) {
            Item item = new Item();
            item.setText(items[i]);
            item.setNote(note);
            item.setPosition(i);
            item.save();
        }
        return note;
    }

    /** The notes of the database but the trash, as "title: item, item" without empty items. */
    public static List<String> notes() {
        List<String> notes = new ArrayList<>();
        for (Note note : NoteRepository.getInstance().getAllNotes()) {
            if (note.isTrash()) {
                continue;
            }
            StringBuilder text = new StringBuilder(note.getTitle()).append(":");
            for (Item item : NoteRepository.getInstance().getItemsOfNote(note)) {
                if (item.text != null && !item.text.isEmpty()) {
                    text.append(text.charAt(text.length() - 1) == ':' ? " " : ", ").append(item.text);
                }
            }
            notes.add(text.toString());
        }
        return notes;
    }

    /** Places the widget and taps one of its views; returns the activity intent that it starts. */
    public static Intent tapWidget(int viewId) {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
        idle();
        shadowOf(manager).getViewFor(widgetId).findViewById(viewId).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next activity intent started for the given screen (a consent screen may come first). */
    public static Intent started(Class<?> screen) {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Answers OK in the message dialog shown last (a progress dialog may have come after it). */
    public static void confirm() {
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View ok = dialogs.get(i).findViewById(R.id.message_dialog_ok_button);
            if (dialogs.get(i).isShowing() && ok != null) {
                ok.performClick();
                break;
            }
        }
        idle();
    }

    /** The view of the given type that holds the given text. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (Object view = found.get(0); ; view = ((View) view).getParent()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
    }
}
