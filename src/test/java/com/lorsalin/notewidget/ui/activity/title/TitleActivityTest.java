package com.lorsalin.notewidget.ui.activity.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.ShadowPartialWidgetUpdate;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPartialWidgetUpdate.class)
public class TitleActivityTest {

    private Application app;
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void placeWidget() {
        app = (Application) AppStart.boot();
        // The info button pulses for ever on the unpaid plan: frames come only when the clock moves.
        ShadowChoreographer.setPaused(true);
        ShadowLooper.idleMainLooper();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgetId = widgets.createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
    }

    /** Opens the title screen as the widget's title tap does. */
    private TitleActivity openTitleScreen() {
        widgets.getViewFor(widgetId).findViewById(R.id.title).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private String widgetTitle() {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.title)).getText().toString().trim();
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok_button).performClick();
        settle();
    }

    @Test
    public void titleTapOpensTitleScreenAndOkSavesTheTitle() {
        TitleActivity activity = openTitleScreen();
        ((EditText) activity.findViewById(R.id.etText)).setText("Groceries");
        activity.findViewById(R.id.ok_button).performClick();
        settle();
        assertEquals("Groceries", NoteRepository.getInstance().findNoteByPosition(1).getTitle());
        assertTrue(activity.isFinishing());
        assertTrue(widgetTitle().endsWith("Groceries"));
    }

    @Test
    public void settingsChangeTheNoteAndTheWidget() {
        Note note = NoteRepository.getInstance().findNoteByPosition(1);
        Item item = NoteRepository.getInstance().getItemsOfNote(note).get(0);
        item.setText("milk");
        item.setMark(1);
        item.save();
        TitleActivity activity = openTitleScreen();

        ScreenKit.find(activity.getWindow().getDecorView(), NoteCheckBox.class, app.getString(R.string.numeric_items)).performClick();
        settle();
        assertTrue(Style.getInstance().isNumericItems());
        assertTrue(widgetTitle().endsWith("1. " + note.getTitle()));

        ScreenKit.find(activity.getWindow().getDecorView(), NoteCheckBox.class, app.getString(R.string.delete_checked)).performClick();
        settle();
        confirmDialog();
        Item moved = Item.load(Item.class, item.getId());
        assertEquals(NoteRepository.getInstance().getTrashNote().getId(), moved.getNote().getId());
    }

    @Test
    public void designChoiceChangesStyleAndWidget() {
        TitleActivity activity = openTitleScreen();
        ((ViewPager) activity.findViewById(R.id.title_pager_container)).setCurrentItem(2);
        settle();
        assertNull(widgets.getViewFor(widgetId).getBackground());
        ScreenKit.find(activity.getWindow().getDecorView(), NoteCheckBox.class, app.getString(R.string.rectangle_glass_style)).performClick();
        settle();
        assertEquals(5, Style.getInstance().getShape().id);
        assertNotNull(widgets.getViewFor(widgetId).getBackground());
    }

    @Test
    public void colourBoxesOnTheFontPageLabelInTheElementColour() {
        TitleActivity activity = openTitleScreen();
        ((ViewPager) activity.findViewById(R.id.title_pager_container)).setCurrentItem(1);
        settle();
        View strikeout = activity.findViewById(R.id.color_strikeout_checkbox);
        TextView label = ScreenKit.find(strikeout, TextView.class, app.getString(R.string.crossed_text));
        assertEquals(Style.getInstance().getMainElementColor(), label.getCurrentTextColor());
    }
}
