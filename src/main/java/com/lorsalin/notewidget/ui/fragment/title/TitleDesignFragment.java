/*
 * Shows the widget design page: a six-column grid of color schemes, a two-column grid of widget
 * shapes, and two seek bars for element opacity and background opacity. Every control writes into
 * the object returned by Style.getInstance() and then calls refreshProvider. Color and opacity
 * changes use FULL_LITE, and a shape change uses FULL_HARD. onViewCreated runs onSetupData,
 * onClearData, reloadData and onResetData in that order. The views and adapters are built first
 * and then filled from Style, and the seek bar listeners are attached only at the end, so filling
 * the bars does not write back into Style. refreshDefaultColor keeps the zebra color in step with
 * the background color and its opacity.
 */
package com.lorsalin.notewidget.ui.fragment.title;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.ColorScheme;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.model.data.WidgetStyle;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.ThemeHelper;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.activity.title.TitleActivity;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.ColorGridAdapter;
import com.lorsalin.notewidget.ui.adapters.grid_adapter.ShapeGridAdapter;
import com.lorsalin.notewidget.ui.adapters.item.ActionItem;
import com.lorsalin.notewidget.ui.adapters.item.ItemClickListener;

public class TitleDesignFragment extends BaseTitleFragment {

    /**
     * All bound views stay null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.transparent_title_textview) TextView opacityTitleTextview;
    @BindView(R.id.elements_seeqbar) SeekBar elementsOpacitySeeqbar;
    @BindView(R.id.background_seeqbar) SeekBar backgroundOpacitySeeqbar;
    @BindView(R.id.design_scroll_view) NestedScrollView scrollView;
    @BindView(R.id.design_container) LinearLayout designContainer;
    @BindView(R.id.colors_recycler_view) RecyclerView colorsRecyclerView;
    @BindView(R.id.shapes_recycler_view) RecyclerView shapesRecyclerView;
    /**
     * The adapters are kept as fields so that reloadData can ask the shape grid to recolor itself
     * from the current style.
     */
    private ColorGridAdapter colorsAdapter;
    private ShapeGridAdapter shapesAdapter;

    /**
     * Both opacity bars share this listener and are told apart by view id. The bar position, from
     * 0 to 255 as set in onClearData, becomes the alpha of the stored color. reloadData reads that
     * alpha back with Color.alpha, so the bar position and the stored color stay in step.
     */
    private SeekBar.OnSeekBarChangeListener opacityListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int thisAlpha;
            switch (seekBar.getId()) {
                case R.id.elements_seeqbar:
                    thisAlpha = ViewHelper.withAlpha(Style.getInstance().getElementsColor(), progress);
                    Style.getInstance().setElementsColor(thisAlpha);
                    Style.getInstance().elementOpacity(progress);
                    break;
                // The zebra color is built from the background opacity, so refreshDefaultColor
                // must run whenever that opacity moves.
                case R.id.background_seeqbar:
                    thisAlpha = ViewHelper.withAlpha(Style.getInstance().getBackgroundColor(), progress);
                    Style.getInstance().setBackgroundColor(thisAlpha);
                    Style.getInstance().backgroundOpacity(progress);
                    refreshDefaultColor();
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // The widget is refreshed once, when the drag ends, and not on every progress step.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            refreshProvider(MyProvider.UpdateType.FULL_LITE, false);
        }
    };

    /**
     * Applying a scheme keeps the current opacities. The element and background colors take the
     * stored element and background opacity as their alpha, and the inactive color is the element
     * color given alpha 90. The scheme's background color also becomes the title text color, while
     * the main color is stored without the opacity.
     */
    private ItemClickListener<ColorScheme> colorClickListener = new ItemClickListener<ColorScheme>() {
        @Override
        public void onItemClick(ActionItem<ColorScheme> actionItem, View view) {
            ColorScheme colorScheme = actionItem.getValue();
            int elementColor = ViewHelper.withAlpha(colorScheme.getMainColor(), Style.getInstance().getElementsOpacity());
            int backColor = ViewHelper.withAlpha(colorScheme.getBackgroundColor(), Style.getInstance().getBackgroundOpacity());
            int inactiveColor = ViewHelper.withAlpha(elementColor, 90);
            Style.getInstance().setMainColor(colorScheme.getMainColor());
            Style.getInstance().setTitleTextColor(colorScheme.getBackgroundColor());
            Style.getInstance().setElementsColor(elementColor);
            Style.getInstance().setInactiveColor(inactiveColor);
            Style.getInstance().setBackgroundColor(backColor);
            Style.getInstance().setColorSchemeId(colorScheme.getId());
            // The zebra color is recomputed before the refresh, so the widget picks up the new
            // background.
            refreshDefaultColor();
            refreshProvider(MyProvider.UpdateType.FULL_LITE, true);
            // The app's own theme follows the scheme's main color, passed as a hex string.
            String color = colorScheme.getHexMainColor();
            ThemeHelper.applyColor(getActivity(), color);
        }
    };

    /**
     * A shape change asks for a FULL_HARD refresh rather than the lite refresh used for color
     * changes.
     */
    private ItemClickListener<WidgetStyle> shapeClickListener = new ItemClickListener<WidgetStyle>() {
        @Override
        public void onItemClick(ActionItem<WidgetStyle> actionItem, View view) {
            WidgetStyle widgetStyle = actionItem.getValue();
            Style.getInstance().setWidgetStyle(widgetStyle);
            refreshProvider(MyProvider.UpdateType.FULL_HARD, false);
        }
    };

    @Override
    protected void onSetupData() {

    }

    @Override
    protected void onClearData() {
        // The scroll view's padding is dropped only when TitleActivity hosts this fragment; any
        // other host keeps the layout padding.
        if (getActivity() instanceof TitleActivity) {
            scrollView.setPadding(0, 0, 0, 0);
        }

        // The same layout manager goes to both the adapter and the recycler view. Nested scrolling
        // is turned off because both grids sit inside the NestedScrollView and scroll with it.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
        colorsAdapter = new ColorGridAdapter();
        colorsAdapter.setItemListener(colorClickListener);
        colorsAdapter.setGridLayoutManager(manager);
        colorsAdapter.setRecyclerView(colorsRecyclerView);
        colorsRecyclerView.setAdapter(colorsAdapter);
        colorsRecyclerView.setLayoutManager(manager);
        colorsRecyclerView.setNestedScrollingEnabled(false);

        GridLayoutManager gManager = new GridLayoutManager(getContext(), 2);
        shapesAdapter = new ShapeGridAdapter();
        shapesAdapter.setItemListener(shapeClickListener);
        shapesAdapter.setGridLayoutManager(gManager);
        shapesAdapter.setRecyclerView(shapesRecyclerView);
        shapesRecyclerView.setAdapter(shapesAdapter);
        shapesRecyclerView.setLayoutManager(gManager);
        shapesRecyclerView.setNestedScrollingEnabled(false);

        opacityTitleTextview.setText(TextHelper.getString(R.string.transparent_text));
        // A maximum of 255 matches the range of an alpha channel, so each bar position is a
        // possible alpha value.
        elementsOpacitySeeqbar.setMax(255);
        backgroundOpacitySeeqbar.setMax(255);
        // Neither grid can take focus, and the container requests it, so focus starts on the
        // container rather than on a grid.
        colorsRecyclerView.setFocusable(false);
        shapesRecyclerView.setFocusable(false);
        designContainer.requestFocus();
    }
    @Override
    protected void reloadData() {
        // alphaElements first holds the background alpha for the background bar and is then reused
        // for the element alpha. During onViewCreated no bar listener is attached yet, so these
        // setProgress calls do not write into Style.
        int backgroundColor = Style.getInstance().getMainBackColor();
        int elementsColor = Style.getInstance().getMainElementColor();
        int alphaElements = Color.alpha(Style.getInstance().getBackgroundColor());
        opacityTitleTextview.setTextColor(elementsColor);
        backgroundOpacitySeeqbar.setProgress(alphaElements);
        alphaElements = Color.alpha(Style.getInstance().getElementsColor());
        elementsOpacitySeeqbar.setProgress(alphaElements);
        ViewHelper.setSeekBarColor(elementsOpacitySeeqbar, elementsColor);
        ViewHelper.setSeekBarColors(backgroundOpacitySeeqbar, backgroundColor, elementsColor);
        shapesAdapter.refreshColors();
    }

    @Override
    protected void onResetData() {
        elementsOpacitySeeqbar.setOnSeekBarChangeListener(opacityListener);
        backgroundOpacitySeeqbar.setOnSeekBarChangeListener(opacityListener);
    }

    /**
     * Builds the zebra stripe color. It darkens the main back color with ViewHelper, gives the
     * result the current background opacity as its alpha, and stores it in Style. The background
     * opacity listener and the scheme click listener both call this method.
     */
    public void refreshDefaultColor() {
        int backgroundColor = Style.getInstance().getMainBackColor();
        backgroundColor = ViewHelper.darkenColor(backgroundColor);
        // a black result falls back to the zebra gray
        backgroundColor = backgroundColor == Color.BLACK ? ContextCompat.getColor(AppInitializer.getAppContext(), R.color.zebra_gray) : backgroundColor;
        int def = ViewHelper.withAlpha(backgroundColor, Style.getInstance().getBackgroundOpacity());
        Style.getInstance().setZebraColor(def);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_title_design, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters here, because onResetData attaches the listeners only after reloadData
        // has preset the bars.
        onSetupData();
        onClearData();
        reloadData();
        onResetData();
    }
}
