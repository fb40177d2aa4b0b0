package com.lorsalin.notewidget.model.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Icon texts and typefaces of the app. The icons are symbols that the default typeface has (a
 * short word where it has none that fits), one to a meaning, so buttons without a word differ.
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
    public final String alphabetIcon = "AZ";
    public final String appsIcon = "\u229E";
    public final String backIcon = "\u2190";
    public final String backupIcon = "\u2601";
    public final String bellIcon = "\u23F0";
    public final String calendarIcon = "\u25A6";
    public final String cameraIcon = "\u25CE";
    public final String chatIcon = "\u275D";
    public final String checkAllIcon = "\u2611";
    public final String checkBoxIcon = "\u2611";
    public final String checkIcon = "\u2714";
    public final String checkboxIcon = "\u2611";
    public final String clearIcon = "\u2718";
    public final String clearText = "\u232B";
    public final String cloudDownloadIcon = "\u21E9";
    public final String cloudUploadIcon = "\u21E7";
    public final String contactIcon = "\u263B";
    public final String contactsIcon = "\u263B";
    public final String copyIcon = "\u2398";
    public final String copyTopText = "\u2398";
    public final String crossIcon = "\u2718";
    public final String dateIcon = "\u25A6";
    public final String delayIcon = "\u29D6";
    public final String deleteIcon = "\u2716";
    public final String deleteOnFlyIcon = "\u2715";
    public final String deleteText = "\u2716";
    public final String dictophoneIcon = "\u25C9";
    public final String donateIcon = "$";
    public final String doneIcon = "\u2714";
    public final String dragHandleIcon = "\u2261";
    public final String dragIcon = "\u2261";
    public final String editIcon = "\u270E";
    public final String emptyIcon = "\u2610";
    public final String forwardIcon = "\u2192";
    public final String galleryIcon = "\u25A3";
    public final String headerIcon = "\u2022";
    public final String helpIcon = "?";
    public final String iconActivation = "\u265B";
    public final String iconAdd = "+";
    public final String iconBack = "\u2190";
    public final String iconCheck = "\u2714";
    public final String iconConnect = "\u2713";
    public final String iconCrop = "\u2702";
    public final String iconDelete = "\u2716";
    public final String iconDisconnect = "\u2717";
    public final String iconFont = "\u2194";
    public final String iconLater = "\u21B7";
    public final String iconLogout = "\u21E5";
    public final String iconOk = "\u2714";
    public final String iconRegister = "\u2295";
    public final String iconSync = "\u21BB";
    public final String iconUpdate = "\u27F3";
    public final String importIcon = "\u2913";
    public final String infoIcon = "i";
    public final String label = "\u2261";
    public final String licenseIcon = "\u00A9";
    public final String lockIcon = "\u26BF";
    public final String lockedIcon = "\u26BF";
    public final String mailIcon = "\u2709";
    public final String melodyIcon = "\u266B";
    public final String menuIcon = "\u2630";
    public final String messageIcon = "\u2709";
    public final String micIcon = "\u25C9";
    public final String moveIcon = "\u21C4";
    public final String numericIcon = "#";
    public final String optionsIcon = "\u22EE";
    public final String pauseIcon = "\u23F8";
    public final String pinIcon = "\u25C6";
    public final String playIcon = "\u25B6";
    public final String positionIcon = "\u2116";
    public final String primaryTypeface = "\u2714";
    public final String progressFont = "\u25D4";
    public final String progressIcon = "\u25D4";
    public final String ratingIcon = "\u2605";
    public final String readIcon = "\u25B7";
    public final String recordIcon = "\u25CF";
    public final String recordedIcon = "\u25CF";
    public final String rejectIcon = "\u2718";
    public final String remindIcon = "\u23F0";
    public final String reminderIcon = "\u23F0";
    public final String repeatIcon = "\u27F2";
    public final String replaceIcon = "\u21C6";
    public final String resetIcon = "\u21BA";
    public final String restoreIcon = "\u21BA";
    public final String restoreTopText = "\u21BA";
    public final String saveIcon = "\u2714";
    public final String scheduleIcon = "\u25F7";
    public final String searchIcon = "\u2315";
    public final String secondaryTypeface = "\u25CB";
    public final String sendIcon = "\u27A4";
    public final String sendTopText = "\u27A4";
    public final String shareIcon = "\u2197";
    public final String sizeIcon = "\u21D5";
    public final String sortIcon = "\u21C5";
    public final String starIcon = "\u2605";
    public final String starSymbol = "\u2605";
    public final String stopIcon = "\u25A0";
    public final String storeIcon = "\u25B8";
    public final String textIcon = "T";
    public final String thanksIcon = "\u2665";
    public final String toastFont = "\u26BF";
    public final String transferIcon = "\u21C4";
    public final String translateGoIcon = "A\u2192\u0411";
    public final String translateIcon = "A\u2192\u0411";
    public final String translateNoteIcon = "A\u2192\u0411";
    public final String trashIcon = "\u2716";
    public final String triangleIcon = "\u25BC";
    public final String uncheckedIcon = "\u2610";
    public final String unlockIcon = "\u25A1";
    public final String unlockedIcon = "\u25A1";
    public final String unpinIcon = "\u25C7";
    public final String visibilityIcon = "\u29BF";
    public final String voiceText = "Mic";
    public final String wrapIcon = "\u21B5";
    public final String zebraIcon = "\u2592";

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
