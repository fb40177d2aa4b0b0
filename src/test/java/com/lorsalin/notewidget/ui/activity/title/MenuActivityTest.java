package com.lorsalin.notewidget.ui.activity.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.ShadowPartialWidgetUpdate;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.drawing.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPartialWidgetUpdate.class)
public class MenuActivityTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    private int widgetId;
    private MenuActivity activity;
    private RecyclerView list;

    @Before
    public void openMenuFromWidget() {
        app = (Application) AppStart.boot();
        idle(100);
        for (int i = 1; i <= 3; i++) {
            Note note = NoteRepository.getInstance().findNoteByPosition(i);
            note.setTitle("Note" + i);
            NoteRepository.getInstance().normalizeNote(note);
        }
        Item item = NoteRepository.getInstance().getItemsOfNote(NoteRepository.getInstance().findNoteByPosition(3)).get(2);
        item.setText("bread");
        item.save();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgetId = widgets.createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
        widgets.getViewFor(widgetId).findViewById(R.id.menu).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.menu_recycler_view);
        ScreenKit.await(() -> list.getChildCount() == 4);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View row(String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.drag_item_name_text_view);
            if (name != null && name.getText().toString().endsWith(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    private String widgetTitle() {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.title)).getText().toString().trim();
    }

    private void touch(int action, View view, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, y, 0));
        idle(20);
    }

    @Test
    public void tapOnANoteShowsItInTheWidget() {
        row("Note2").findViewById(R.id.drag_item_name_text_view).performClick();
        idle(100);
        assertEquals(2, DataManager.getInstance().getPrefs().getInt(widgetId + "page_number", 1));
        assertTrue(widgetTitle().endsWith("Note2"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dragChangesTheOrderOfTheNotes() {
        View handle = ((com.lorsalin.notewidget.ui.views.DragItemView) row("Note1").findViewById(R.id.drag_item_view)).getDraggableView();
        float y = row("Note1").getY() + row("Note1").getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, handle, y);
        for (int step = 1; step <= 6; step++) {
            touch(MotionEvent.ACTION_MOVE, handle, y + step * row("Note1").getHeight() / 4f);
        }
        touch(MotionEvent.ACTION_UP, handle, y + 1.5f * row("Note1").getHeight());
        ScreenKit.await(() -> NoteRepository.getInstance().findNoteByPosition(1).getTitle().equals("Note2"));
        assertEquals("Note1", NoteRepository.getInstance().findNoteByPosition(2).getTitle());
    }

    @Test
    public void searchFindsAnItemAndOpensItsNote() {
        ((EditText) activity.findViewById(R.id.listing_edit_text)).setText("brea");
        // The search waits 500 ms for the typing to stop.
        idle(600);
        ScreenKit.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        idle(1100);
        assertEquals(3, DataManager.getInstance().getPrefs().getInt(widgetId + "page_number", 1));
        int row = DataManager.getInstance().getPrefs().getInt(MenuActivity.searchedPositionKey, -1);
        Note note = NoteRepository.getInstance().findNoteByPosition(3);
        assertEquals("bread", NoteRepository.getInstance().getItemsByNote(note).get(row).getText());
        assertTrue(widgetTitle().endsWith("Note3"));
    }
}
