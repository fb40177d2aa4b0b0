package com.lorsalin.notewidget.ui.activity.draggable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlavo.view.widget.CheckedLabel;
import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.ui.activity.item.ItemActivity;
import com.lorsalin.notewidget.ui.fragment.draggable.DraggableFragment;
import com.lorsalin.notewidget.ui.views.DragItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DraggableActivityTest {

    private Application app;
    private Note first;
    private Note second;
    private Item soap;
    private DraggableActivity activity;

    /** Opens the item editor as a widget row tap does, and from it the move screen. */
    @Before
    public void openMoveScreenFromItemEditor() {
        app = (Application) AppStart.boot();
        // The editor animates for ever on the unpaid plan: frames come only when the clock moves.
        ShadowChoreographer.setPaused(true);
        idle(100);
        first = NoteRepository.getInstance().findNoteByPosition(1);
        second = NoteRepository.getInstance().findNoteByPosition(2);
        soap = NoteRepository.getInstance().getItemsOfNote(second).get(0);
        soap.setText("soap");
        soap.save();
        int widgetId = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
        Intent row = new Intent(app, ItemActivity.class)
                .putExtra(NData.getInstance().widgetIdKey, widgetId)
                .putExtra(NData.getInstance().notePositionExtra, 2)
                .putExtra("item_id", soap.getId())
                .putExtra(NData.getInstance().pageNumberExtra, 2)
                .putExtra(NData.getInstance().positionExtra, 0);
        ItemActivity editor = Robolectric.buildActivity(ItemActivity.class, row).setup().get();
        editor.findViewById(R.id.replace_position_button).performClick();
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (!DraggableActivity.class.getName().equals(next.getComponent().getClassName()));
        activity = Robolectric.buildActivity(DraggableActivity.class, next).setup().get();
        ScreenKit.await(() -> rows(1) != null && rows(1).getChildCount() > 0 && rows(2) != null && rows(2).getChildCount() > 0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ViewGroup rows(int side) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("Side") == side && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.drag_recycler_view);
            }
        }
        return null;
    }

    @Test
    public void movedItemIsSavedInTheOtherNote() {
        DragItemView row = ScreenKit.find(rows(1), DragItemView.class, "soap");
        row.findViewById(R.id.drag_item_options_text_view).performClick();
        row.findViewById(R.id.drag_item_move_button).performClick();
        idle(600);
        ((DraggableFragment) activity.getSupportFragmentManager().getFragments().get(0)).getView()
                .findViewById(R.id.drag_spinner_button).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok_button).performClick();
        idle(100);
        assertEquals(first.getId(), Item.load(Item.class, soap.getId()).getNote().getId());
        for (Item item : NoteRepository.getInstance().getItemsOfNote(second)) {
            assertEquals("", item.getText());
        }
    }

    @Test
    public void paidSortOnUnpaidPlanShowsThePrompt() {
        activity.findViewById(R.id.sort_button).performClick();
        idle(500);
        ScreenKit.find(activity.findViewById(R.id.sort_recycler_view), CheckedLabel.class, app.getString(R.string.alphabet)).performClick();
        idle(100);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_title);
        assertEquals(app.getString(R.string.activation_str), title.getText().toString());
        assertEquals(0, AppServices.getInstance().sortSettings.getAlphabet());
    }
}
