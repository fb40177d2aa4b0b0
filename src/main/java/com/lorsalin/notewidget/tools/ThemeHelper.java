/*
 * Applies the user's accent colour, stored as a hex string under the "color" preference with
 * #0f88ca as the default, by turning it into style resource names. The constructor sets the
 * matching T_ theme on the context and keeps the parsed colour in colorValue. getThemeResId finds
 * the matching dialog picker style. applyColor saves a new colour and restarts the activity so the
 * constructor can apply it again.
 */
package com.lorsalin.notewidget.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.fenlavo.view.activity2.ActivityHelper;

public class ThemeHelper {

    public int colorValue;

    public ThemeHelper(Context context) {
        try {
            String tmpColor = DataManager.getInstance().getPrefs().getString("color", "#0f88ca");

            colorValue = Color.parseColor(tmpColor);

            // For example "#0F88CA" becomes "0f88ca", so the theme looked up is "T_0f88ca".
            String name = tmpColor.replace("#", "").toLowerCase();
            // getIdentifier returns 0 when no style with that name exists.
            int resourceId = context.getResources().getIdentifier("T_" + name, "style", context.getPackageName());
            context.setTheme(resourceId);


        } catch (Throwable e) { Logger.logError(e); }
    }

    public static int getThemeResId(Context context) {
        String tmpColor = DataManager.getInstance().getPrefs().getString("color", "#0f88ca");

        String name = tmpColor.replace("#", "").toLowerCase();

        // Below Lollipop this returns 0 instead of looking up a style.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? context.getResources().getIdentifier("Widget.DialogPicker.D_" + name, "style", context.getPackageName()) : 0;
    }

    public static void applyColor(Activity activity, String tmpColor) {
        try {
            DataManager.getInstance().getPrefs().putString("color", tmpColor);

            // The preference is saved even when the activity can no longer be restarted.
            if (ActivityHelper.isUnavailable(activity))
                return;

            // Newer versions recreate the activity in place; older ones relaunch the app's launch
            // intent with CLEAR_TOP.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.recreate();

            } else {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        } catch (Throwable e) { Logger.logError(e); }
    }
}
