/*
 * Describes a home-screen widget look by a numeric id from 0 to 5 and a localized name. It turns
 * that id into either RemoteViews for the real widget or a background on an in-app preview. Only
 * id and name are persisted, through the Gson annotations or the hand-written JSONObject
 * conversion. createLayout chooses the layout for the id, then buildRemoteViews colours it from
 * the shared Style settings. The ids must stay aligned across listStyles, createLayout,
 * buildRemoteViews and applyPreview.
 */
package com.lorsalin.notewidget.model.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.google.gson.annotations.SerializedName;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of database model that used to store and build widgets in different styles,
 * and help set different styles from note list
 */
public class WidgetStyle {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    /**
     * The field is marked transient so Gson neither writes nor reads it; it is drawing help, not
     * style data.
     */
    private transient ViewHelper widgetHelper = new ViewHelper();

    public WidgetStyle() {
    }

    public WidgetStyle(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static JSONObject toJson(WidgetStyle style) {
        // With a null style, an empty object is returned.
        JSONObject gson = new JSONObject();
        try {
            if (style != null) {
                // JSONObject.put declares a checked JSONException, which is printed here, leaving
                // whatever was already put in the object.
                gson.put("id", style.id)
                        .put("name", style.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gson;
    }

    public static WidgetStyle fromJson(JSONObject gson) {
        WidgetStyle style = new WidgetStyle();
        try {
            if (gson != null) {
                // A missing id reads as 0, the simple style, and a missing name stays null because
                // of the explicit null fallback.
                style.id = gson.optInt("id");
                style.name = gson.optString("name", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return style;
    }

    /**
     * These ids must match the switch cases below, and the names are read from TextHelper's
     * localized resources at call time.
     */
    public static List<WidgetStyle> listStyles() {
        Resources resources = TextHelper.getLocalizedResources();
        List<WidgetStyle> styles = new ArrayList<>();
        styles.add(new WidgetStyle(0, resources.getString(R.string.simple_style)));
        styles.add(new WidgetStyle(1, resources.getString(R.string.gradient_style)));
        styles.add(new WidgetStyle(2, resources.getString(R.string.roundish_style)));
        styles.add(new WidgetStyle(3, resources.getString(R.string.roundish_gradient_style)));
        styles.add(new WidgetStyle(4, resources.getString(R.string.round_glass_style)));
        styles.add(new WidgetStyle(5, resources.getString(R.string.rectangle_glass_style)));
        return styles;
    }

    /**
     * This has the same id and name as the first listStyles entry.
     */
    public static WidgetStyle defaultStyle() {
        Resources resources = TextHelper.getLocalizedResources();
        return new WidgetStyle(0, resources.getString(R.string.simple_style));
    }

    public RemoteViews buildRemoteViews(Context context) {
        // For an id outside 0 to 5, createLayout returns null and no case below matches, so null
        // is returned.
        RemoteViews remoteViews = createLayout(context);
        switch (id) {
            case 0: //simple
                // The simple style sets flat colours: the elements colour on the top image and the
                // background colour on the preview container.
                ViewHelper.setRemoteBackgroundColor(remoteViews, R.id.widget_top_imageview, Style.getInstance().getElementsColor());
                ViewHelper.setRemoteBackgroundColor(remoteViews, R.id.widget_preview_container, Style.getInstance().getBackgroundColor());
                break;
            case 1: //gradient
                // Styles 1 to 3 use the same two view ids and differ only in which top and bottom
                // drawables are passed along with those colours.
                widgetHelper.setWidgetImage(remoteViews, R.id.widget_top_imageview, Style.getInstance().getElementsColor(), R.drawable.background_rectangle_gradient_top);
                widgetHelper.setWidgetImage(remoteViews, R.id.widget_preview_container, Style.getInstance().getBackgroundColor(), R.drawable.background_rectangle_gradient_bottom);
                break;
            case 2: //round
                widgetHelper.setWidgetImage(remoteViews, R.id.widget_top_imageview, Style.getInstance().getElementsColor(), R.drawable.background_round_rectangle_top);
                widgetHelper.setWidgetImage(remoteViews, R.id.widget_preview_container, Style.getInstance().getBackgroundColor(), R.drawable.background_round_rectangle_bottom);
                break;
            case 3: //round gradient
                widgetHelper.setWidgetImage(remoteViews, R.id.widget_top_imageview, Style.getInstance().getElementsColor(), R.drawable.background_round_gradient_top);
                widgetHelper.setWidgetImage(remoteViews, R.id.widget_preview_container, Style.getInstance().getBackgroundColor(), R.drawable.background_round_gradient_bottom);
                break;
            case 4: //round glass
                // The glass styles set a single drawable on the root layout and use neither Style
                // colour.
                widgetHelper.setRemoteBackgroundResource(remoteViews, R.id.widget_root_layout, R.drawable.round_glass);
                break;
            case 5: //rectangle glass
                widgetHelper.setRemoteBackgroundResource(remoteViews, R.id.widget_root_layout, R.drawable.rectangle_glass);
                break;
            default:
                break;
        }
        return remoteViews;
    }

    /**
     * The id parameter shadows the field, so the preview follows the argument rather than this
     * object's id.
     */
    public void applyPreview(ViewGroup widgetPreviewLayout, int id, int backgroundColor) {
        // Both the colour and any drawable are cleared first, so nothing from a previously
        // previewed style survives; an unknown id leaves the preview transparent.
        widgetPreviewLayout.setBackgroundColor(Color.TRANSPARENT);
        ViewHelper.setBackgroundCompat(widgetPreviewLayout, null);
        switch (id) {
            case 0://simple
                widgetPreviewLayout.setBackgroundColor(backgroundColor);
                break;
            case 1://gradient
                ViewHelper.applyBackground(widgetPreviewLayout, R.drawable.background_rectangle_gradient, backgroundColor);
                break;
            case 2://round
                ViewHelper.applyBackground(widgetPreviewLayout, R.drawable.background_round_rectangle, backgroundColor);
                break;
            case 3://round gradient
                ViewHelper.applyBackground(widgetPreviewLayout, R.drawable.background_round_gradient, backgroundColor);
                break;
            case 4://round glass
                // The glass previews ignore backgroundColor.
                widgetHelper.setBackgroundFromResource(widgetPreviewLayout, R.drawable.round_glass);
                break;
            case 5://rectangle glass
                widgetHelper.setBackgroundFromResource(widgetPreviewLayout, R.drawable.rectangle_glass);
                break;
            default:
                break;
        }
    }

    public RemoteViews createLayout(Context context) {
        RemoteViews remoteViews = null;
        switch (id) {
            // Each id maps to its own layout resource, built against this app's package name.
            case 0: remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_rectangle_simple);
                break;
            case 1: remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_rectangle_gradient);
                break;
            case 2: remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_round_simple);
                break;
            case 3: remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_round_gradient);
                break;
            case 4: remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_round_glass);
                break;
            case 5: remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_rectangle_glass);
                break;
            default:
                break;
        }
        return remoteViews;
    }
}
