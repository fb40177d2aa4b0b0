package com.lorsalin.notewidget.model.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import com.google.gson.Gson;
import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.R;

/**
 * Look and behaviour of the widget: colours, sizes, shape, language, melody. Kept as JSON in
 * private preferences.
 */
public class Style {

    public static int greenDarkColor = 0xFF2E7D32;
    public static int blueDarkColor = 0xFF1565C0;

    private static Style instance;

    public static Style getInstance() {
        if (instance == null) {
            instance = new Gson().fromJson(prefs().getString("style", "{}"), Style.class);
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("Style", Context.MODE_PRIVATE);
    }


    private int mainColor = 0xFF0F88CA;
    private int elementsColor = 0xFF0F88CA;
    private int inactiveColor = Color.argb(90, 0x0F, 0x88, 0xCA);
    private int backgroundColor = 0xFFFFFFFF;
    private int titleTextColor = 0xFFFFFFFF;
    private int zebraColor = 0xFFEEEEEE;
    private int strikeoutColor = 0xFF9E9E9E;
    private int rating2Color = 0xFF43A047;
    private int rating3Color = 0xFFFB8C00;
    private int rating4Color = 0xFFE53935;
    private int rating5Color = 0xFF8E24AA;
    private int elementsOpacity = 255;
    private int backgroundOpacity = 255;
    private int colorSchemeId;
    private float itemTextSize = 15f;
    private float titleTextSize = 16f;
    private boolean itemTextSizeEnabled;
    private boolean titleTextSizeEnabled;
    private int itemHeight;
    private int textAlignment;
    private boolean zebra;
    private boolean wrapText = true;
    private boolean deleteOnFly;
    private boolean numericItems;
    private boolean alarm = true;
    private boolean vibro = true;
    private String melodyName;
    private String melodyUrl;
    private int language;
    private WidgetStyle widgetStyle;

    public void save() {
        prefs().edit().putString("style", new Gson().toJson(this)).apply();
    }

    public void reset() {
        instance = new Style();
        instance.language = language;
        instance.save();
    }

    // colours
    public int getMainColor() {
        return mainColor;
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }

    public int getPrimaryColor() {
        return mainColor;
    }

    public int getAccentColor() {
        return mainColor;
    }

    public int getSecondaryColor() {
        return backgroundColor;
    }

    public int getMainElementColor() {
        return mainColor;
    }

    public int getMainBackColor() {
        return getBackgroundColorOpaque();
    }

    public int getElementsColor() {
        return elementsColor;
    }

    public void setElementsColor(int elementsColor) {
        this.elementsColor = elementsColor;
    }

    public int getElementsColorOpaque() {
        return elementsColor | 0xFF000000;
    }

    public int getElementsColorInactive() {
        return inactiveColor;
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColorOpaque() {
        return backgroundColor | 0xFF000000;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getZebraColor() {
        return zebraColor;
    }

    public void setZebraColor(int zebraColor) {
        this.zebraColor = zebraColor;
    }

    public int getStrikeoutColor() {
        return strikeoutColor;
    }

    public void setStrikeoutColor(int strikeoutColor) {
        this.strikeoutColor = strikeoutColor;
    }

    public int getTextColorCrossed() {
        return strikeoutColor;
    }

    public int getTextColor() {
        return getElementsColorOpaque();
    }

    public int getCircleColor() {
        return mainColor;
    }

    public int getPaperColor() {
        return getBackgroundColorOpaque();
    }

    public int getSelectionColor() {
        return inactiveColor;
    }

    public int getSearchHighlightColor() {
        return mainColor;
    }

    public int getSwitchThumbColor() {
        return mainColor;
    }

    public int getSwitchTrackColor() {
        return inactiveColor;
    }

    public int getRating2Color() {
        return rating2Color;
    }

    public void setRating2Color(int color) {
        rating2Color = color;
    }

    public int getRating3Color() {
        return rating3Color;
    }

    public void setRating3Color(int color) {
        rating3Color = color;
    }

    public int getRating4Color() {
        return rating4Color;
    }

    public void setRating4Color(int color) {
        rating4Color = color;
    }

    public int getRating5Color() {
        return rating5Color;
    }

    public void setRating5Color(int color) {
        rating5Color = color;
    }

    public int getTextColor2() {
        return rating2Color;
    }

    public int getTextColor3() {
        return rating3Color;
    }

    public int getTextColor4() {
        return rating4Color;
    }

    public int getTextColor5() {
        return rating5Color;
    }

    /**
     * Text colour of an item by its rating; 0 and 1 are the plain colour.
     */
    public int getTextColorByIndex(int rating) {
        switch (rating) {
            case 2:
                return rating2Color;
            case 3:
                return rating3Color;
            case 4:
                return rating4Color;
            case 5:
                return rating5Color;
            default:
                return getElementsColorOpaque();
        }
    }

    public int getRatingColor(int rating) {
        return getTextColorByIndex(rating);
    }

    // opacity and scheme
    public int getElementsOpacity() {
        return elementsOpacity;
    }

    public void elementOpacity(int opacity) {
        elementsOpacity = opacity;
    }

    public int getBackgroundOpacity() {
        return backgroundOpacity;
    }

    public void backgroundOpacity(int opacity) {
        backgroundOpacity = opacity;
    }

    public int getColorId() {
        return colorSchemeId;
    }

    public void setColorSchemeId(int colorSchemeId) {
        this.colorSchemeId = colorSchemeId;
    }

    // sizes and text
    public float getItemTextSize() {
        return itemTextSize;
    }

    public void setItemTextSize(float itemTextSize) {
        this.itemTextSize = itemTextSize;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public boolean isItemTextSizeEnabled() {
        return itemTextSizeEnabled;
    }

    public void setItemTextSizeEnabled(boolean enabled) {
        itemTextSizeEnabled = enabled;
    }

    public boolean isTitleTextSizeEnabled() {
        return titleTextSizeEnabled;
    }

    public void setTitleTextSizeEnabled(boolean enabled) {
        titleTextSizeEnabled = enabled;
    }

    public int getItemSize() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public int getGravity() {
        switch (textAlignment) {
            case 1:
                return Gravity.CENTER;
            case 2:
                return Gravity.END | Gravity.CENTER_VERTICAL;
            default:
                return Gravity.START | Gravity.CENTER_VERTICAL;
        }
    }

    public boolean isZebra() {
        return zebra;
    }

    public void setZebra(boolean zebra) {
        this.zebra = zebra;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public boolean isDeleteOnFly() {
        return deleteOnFly;
    }

    public void setDeleteOnFly(boolean deleteOnFly) {
        this.deleteOnFly = deleteOnFly;
    }

    public boolean isNumericItems() {
        return numericItems;
    }

    public void setNumericItems(boolean numericItems) {
        this.numericItems = numericItems;
    }

    // shape and language
    public WidgetStyle getShape() {
        return widgetStyle != null ? widgetStyle : WidgetStyle.defaultStyle();
    }

    public void setWidgetStyle(WidgetStyle widgetStyle) {
        this.widgetStyle = widgetStyle;
    }

    public boolean isHomeScreenAllowed() {
        return true;
    }

    public int getLanguage() {
        return language;
    }

    public void withLanguage(int language) {
        this.language = language;
    }

    // reminders
    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean isNotificationsEnabled() {
        return alarm;
    }

    public boolean isVibro() {
        return vibro;
    }

    public void setVibro(boolean vibro) {
        this.vibro = vibro;
    }

    public String getMelodyName() {
        return melodyName;
    }

    public void setMelodyName(String melodyName) {
        this.melodyName = melodyName;
    }

    public String getMelodyUrl() {
        return melodyUrl;
    }

    public void setMelodyUrl(String melodyUrl) {
        this.melodyUrl = melodyUrl;
    }

    public Uri getNotificationSound() {
        return TextUtils.isEmpty(melodyUrl) ? null : Uri.parse(melodyUrl);
    }

    public long[] getNotificationVibration() {
        return vibro ? new long[]{0, 300, 200, 300} : null;
    }

    public int getNotificationIcon(int iconType) {
        return R.drawable.ic_launcher;
    }
}
