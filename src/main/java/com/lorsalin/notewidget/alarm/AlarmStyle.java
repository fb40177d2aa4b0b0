/*
 * Supplies the alarm library's colors from the shared Style singleton, which is read again on each
 * call, so alarms follow the widget's current colors. The no-color value is the theme resource
 * from ThemeHelper.
 */
package com.lorsalin.notewidget.alarm;

import android.content.Context;

import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.ThemeHelper;
import com.sdk.alarm.AlarmIcons;

public class AlarmStyle extends AlarmIcons {

    @Override
    public int getPrimaryColor(Context context) {
        Style style = Style.getInstance();
        return style.getElementsColorOpaque();
    }

    @Override
    public int getInverseColor(Context context) {
        Style style = Style.getInstance();
        return style.getBackgroundColorOpaque();
    }

    /**
     * The shadow takes the same opaque elements color as the primary color.
     */
    @Override
    public int getShadowColor(Context context) {
        Style style = Style.getInstance();
        return style.getElementsColorOpaque();
    }

    @Override
    public int getNoColor(Context context) {
        return ThemeHelper.getThemeResId(context);
    }
}
