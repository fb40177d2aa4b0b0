package com.lorsalin.notewidget.model.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Icon texts and typefaces of the app. The icons are symbols drawn with the default typeface.
 */
public class Font {

    private static Font instance;

    public static Font getInstance() {
        if (instance == null) {
            instance = new Font();
        }
        return instance;
    }

    public final Typeface typeface = Typeface.DEFAULT;
    public final String acceptIcon = "\u2714";
    public final String addIcon = "+";
    public final String alarmIcon = "\u23F0";
    public final String alphabetIcon = "\u2022";
    public final String appsIcon = "\u2022";
    public final String backIcon = "\u2190";
    public final String backupIcon = "\u2022";
    public final String bellIcon = "\u23F0";
    public final String calendarIcon = "\u2022";
    public final String cameraIcon = "\u2022";
    public final String chatIcon = "\u2022";
    public final String checkAllIcon = "\u2611";
    public final String checkBoxIcon = "\u2611";
    public final String checkIcon = "\u2714";
    public final String checkboxIcon = "\u2611";
    public final String clearIcon = "\u2718";
    public final String clearText = "\u2022";
    public final String cloudDownloadIcon = "\u2022";
    public final String cloudUploadIcon = "\u2022";
    public final String contactIcon = "\u2022";
    public final String contactsIcon = "\u2022";
    public final String copyIcon = "\u2398";
    public final String copyTopText = "\u2022";
    public final String crossIcon = "\u2718";
    public final String dateIcon = "\u2022";
    public final String delayIcon = "\u2022";
    public final String deleteIcon = "\u2716";
    public final String deleteOnFlyIcon = "\u2022";
    public final String deleteText = "\u2022";
    public final String dictophoneIcon = "\u2022";
    public final String donateIcon = "\u2022";
    public final String doneIcon = "\u2714";
    public final String dragHandleIcon = "\u2261";
    public final String dragIcon = "\u2261";
    public final String editIcon = "\u270E";
    public final String emptyIcon = "\u2610";
    public final String forwardIcon = "\u2192";
    public final String galleryIcon = "\u2022";
    public final String headerIcon = "\u2022";
    public final String helpIcon = "?";
    public final String iconActivation = "\u2022";
    public final String iconAdd = "+";
    public final String iconBack = "\u2190";
    public final String iconCheck = "\u2714";
    public final String iconConnect = "\u2022";
    public final String iconCrop = "\u2022";
    public final String iconDelete = "\u2716";
    public final String iconDisconnect = "\u2022";
    public final String iconFont = "\u2022";
    public final String iconLater = "\u2022";
    public final String iconLogout = "\u2022";
    public final String iconOk = "\u2714";
    public final String iconRegister = "\u2022";
    public final String iconSync = "\u21BB";
    public final String iconUpdate = "\u2022";
    public final String importIcon = "\u2022";
    public final String infoIcon = "i";
    public final String label = "\u2261";
    public final String licenseIcon = "\u2022";
    public final String lockIcon = "\u26BF";
    public final String lockedIcon = "\u26BF";
    public final String mailIcon = "\u2709";
    public final String melodyIcon = "\u2022";
    public final String menuIcon = "\u2630";
    public final String messageIcon = "\u2022";
    public final String micIcon = "\u2022";
    public final String moveIcon = "\u2022";
    public final String numericIcon = "#";
    public final String optionsIcon = "\u22EE";
    public final String pauseIcon = "\u23F8";
    public final String pinIcon = "\u2022";
    public final String playIcon = "\u25B6";
    public final String positionIcon = "\u2022";
    public final String primaryTypeface = "\u2022";
    public final String progressFont = "\u2022";
    public final String progressIcon = "\u2022";
    public final String ratingIcon = "\u2605";
    public final String readIcon = "\u2022";
    public final String recordIcon = "\u25CF";
    public final String recordedIcon = "\u2022";
    public final String rejectIcon = "\u2718";
    public final String remindIcon = "\u23F0";
    public final String reminderIcon = "\u23F0";
    public final String repeatIcon = "\u2022";
    public final String replaceIcon = "\u2022";
    public final String resetIcon = "\u21BA";
    public final String restoreIcon = "\u21BA";
    public final String restoreTopText = "\u2022";
    public final String saveIcon = "\u2022";
    public final String scheduleIcon = "\u2022";
    public final String searchIcon = "\u2315";
    public final String secondaryTypeface = "\u2022";
    public final String sendIcon = "\u27A4";
    public final String sendTopText = "\u2022";
    public final String shareIcon = "\u2022";
    public final String sizeIcon = "\u2022";
    public final String sortIcon = "\u21C5";
    public final String starIcon = "\u2605";
    public final String starSymbol = "\u2605";
    public final String stopIcon = "\u25A0";
    public final String storeIcon = "\u2022";
    public final String textIcon = "T";
    public final String thanksIcon = "\u2022";
    public final String toastFont = "\u2022";
    public final String transferIcon = "\u2022";
    public final String translateGoIcon = "\u2022";
    public final String translateIcon = "\u2022";
    public final String translateNoteIcon = "\u2022";
    public final String trashIcon = "\u2716";
    public final String triangleIcon = "\u25BC";
    public final String uncheckedIcon = "\u2610";
    public final String unlockIcon = "\u2022";
    public final String unlockedIcon = "\u2022";
    public final String unpinIcon = "\u2022";
    public final String visibilityIcon = "\u2022";
    public final String voiceText = "\u2022";
    public final String wrapIcon = "\u2022";
    public final String zebraIcon = "\u2022";

    public Typeface getTypeface() {
        return typeface;
    }

    public Typeface getIconTypeface() {
        return typeface;
    }

    public Typeface getIconFont() {
        return typeface;
    }

    public Typeface getTextTypeface() {
        return typeface;
    }

    public Typeface getTitleTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    public Typeface getDefaultTypeface() {
        return Typeface.DEFAULT;
    }

    public Typeface getCheckBoxTypeface() {
        return typeface;
    }

    public String[] getIconFonts() {
        return new String[]{chatIcon, contactsIcon};
    }

    public void setDrawable(TextView view, String icon, float size, int color) {
        apply(view, icon, size, color);
    }

    public void applyIcon(TextView view, String icon, int size, int color) {
        apply(view, icon, size, color);
    }

    public void setIconHint(EditText editText, String icon) {
        editText.setTypeface(typeface);
        editText.setHint(icon);
    }

    public static void apply(TextView view, String text, float size, int color) {
        view.setTypeface(getInstance().typeface);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setTextColor(color);
        view.setText(text);
    }

    public static void setText(TextView view, String text, float size, int color) {
        apply(view, text, size, color);
    }

    public static Bitmap createIcon(String icon, int color, float size) {
        return createBitmap(icon, color, size);
    }

    public static Bitmap createBitmap(String icon, int color, float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(getInstance().typeface);
        paint.setTextSize(Math.max(size, 1));
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent();
        int width = Math.max((int) (paint.measureText(icon) + 0.5f), 1);
        int height = Math.max((int) (baseline + paint.descent() + 0.5f), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(icon, 0, baseline, paint);
        return bitmap;
    }

    public static void recycle(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
