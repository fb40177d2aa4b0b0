package com.lorsalin.notewidget.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalin.notewidget.AppStart;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ScreenKit;
import com.lorsalin.notewidget.model.data.ColorScheme;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StyleActivityTest {

    @Test
    public void chosenColourSchemeIsKeptAndTheStyleReturned() {
        AppStart.boot();
        int before = Style.getInstance().getColorId();
        Intent intent = new Intent().putExtra(NData.getInstance().extraStyleKey, 3);
        ActivityController<StyleActivity> controller = Robolectric.buildActivity(StyleActivity.class, intent).setup();
        ViewGroup colors = controller.get().findViewById(R.id.colors_recycler_view);
        View cell = colors.getChildAt(colors.getChildCount() - 1).findViewById(R.id.circle_checkbox);
        // The colour cells answer a finger down and up.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertNotEquals(before, Style.getInstance().getColorId());

        // Picking a scheme recreates the screen in its colours.
        StyleActivity activity = controller.get();
        TypedValue primary = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(ColorScheme.loadAll().get(Style.getInstance().getColorId()).getMainColor(), primary.data);
        activity.findViewById(R.id.style_done_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra(NData.getInstance().extraStyleKey, 0));
    }

    @Test
    public void aTapDraggedOffAColourCellChoosesNothing() {
        AppStart.boot();
        int before = Style.getInstance().getColorId();
        StyleActivity activity = Robolectric.buildActivity(StyleActivity.class).setup().get();
        ViewGroup colors = activity.findViewById(R.id.colors_recycler_view);
        View cell = colors.getChildAt(colors.getChildCount() - 1).findViewById(R.id.circle_checkbox);
        // The finger goes down on the cell, slides off it and is lifted there.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -200, -200, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -200, -200, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(before, Style.getInstance().getColorId());
    }

    @Test
    public void shapeChosenHereRedrawsThePlacedWidget() {
        Context context = AppStart.boot();
        ShadowLooper.idleMainLooper();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(MyProvider.class, R.layout.widget_layout_rectangle_simple);
        assertNull(widgets.getViewFor(widgetId).getBackground());

        StyleActivity activity = Robolectric.buildActivity(StyleActivity.class).setup().get();
        ScreenKit.find(activity.getWindow().getDecorView(), NoteCheckBox.class, context.getString(R.string.rectangle_glass_style)).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(widgets.getViewFor(widgetId).getBackground());
    }

    @Test
    public void aTapOnTheChosenShapeKeepsItChosenAfterARebind() {
        AppStart.boot();
        StyleActivity activity = Robolectric.buildActivity(StyleActivity.class).setup().get();
        RecyclerView shapes = activity.findViewById(R.id.shapes_recycler_view);
        String chosen = Style.getInstance().getShape().name;
        ScreenKit.find(shapes, NoteCheckBox.class, chosen).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // The grid binds its cells again, as on a scroll or a new layout.
        shapes.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(ScreenKit.find(shapes, NoteCheckBox.class, chosen).isChecked());
    }
}
