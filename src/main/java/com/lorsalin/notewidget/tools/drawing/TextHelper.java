/*
 * Builds styled text for views and wraps clipboard and localized resource access. The span methods
 * compile each given word as a case-insensitive regex and attach typeface, size or color spans to
 * every match, while the newline helpers shrink the text after each line break.
 * getLocalizedResources applies the app locale once and caches the Resources that getString and
 * getStringArray reuse until clearResources drops them.
 */
package com.lorsalin.notewidget.tools.drawing;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Language;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.fenlavo.view.utils.CustomTypefaceSpan;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {
    /**
     * Set on the first getLocalizedResources call and kept until clearResources, so it stays bound
     * to the locale applied then.
     */
    private static Resources cachedResources;

    /**
     * Words are regular expressions, so metacharacters in them take effect; one that fails to
     * compile is reported and skipped while the rest still apply. Each match gets a bold app font
     * and a relative size of size, covering the word's own length from the match start.
     */
    public static SpannableString applyTypefaceAndScale(SpannableString str, float size, String... words) {
        int fontStyle = Typeface.BOLD;
        int spanFlag = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;

        Typeface tf = Typeface.create(Font.getInstance().getTypeface(), fontStyle);
        for (String s : words) {
            try {
                Pattern word = Pattern.compile(s, Pattern.CASE_INSENSITIVE);
                Matcher match = word.matcher(str);
                while (match.find()) {
                    int start = match.start();
                    int end = start + s.length();
                    str.setSpan(new CustomTypefaceSpan("", tf), start, end, spanFlag);
                    str.setSpan(new RelativeSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        return str;
    }

    /**
     * Same matching as applyTypefaceAndScale, applying the app font unchanged with no bold or size
     * change.
     */
    public static SpannableString applyTypeface(SpannableString str, String... words) {
        int spanFlag = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;

        for (String s : words) {
            try {
                Pattern word = Pattern.compile(s, Pattern.CASE_INSENSITIVE);
                Matcher match = word.matcher(str);
                while (match.find()) {
                    int start = match.start();
                    int end = start + s.length();
                    str.setSpan(new CustomTypefaceSpan("", Font.getInstance().getTypeface()), start, end, spanFlag);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        return str;
    }

    public static SpannableString applyTypeface(SpannableString str, Typeface typeface) {
        // EXCLUSIVE_INCLUSIVE lets text later appended at the end take the typeface too.
        str.setSpan(new CustomTypefaceSpan("", typeface), 0, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return str;
    }

    /**
     * An invalid regEx is reported and the text is returned without spans.
     */
    public static SpannableStringBuilder colorize(String text, String regEx, int colorCode) {
        SpannableStringBuilder str = new SpannableStringBuilder(text);
        int spanFlag = Spanned.SPAN_INCLUSIVE_INCLUSIVE;
        try {
            Pattern word = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
            Matcher match = word.matcher(text);
            while (match.find()) {
                str.setSpan(new ForegroundColorSpan(colorCode), match.start(), match.end(), spanFlag);
            }
            // smaller EOLs
            regEx = "\n";
            word = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
            match = word.matcher(text);
            while (match.find()) {
                // Each newline adds a 0.8 span from itself to the end of text, and these stack:
                // after two breaks the text is drawn at 0.8 × 0.8 = 0.64 of its size.
                str.setSpan(new RelativeSizeSpan(0.8f), match.start(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return str;
    }

    public static SpannableStringBuilder shrinkNewlines(String text) {
        SpannableStringBuilder str = new SpannableStringBuilder(text);

        try {
            // smaller EOLs
            String regEx = "\n";
            Pattern word = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
            Matcher match = word.matcher(text);
            while (match.find()) {
                // Same stacking as in colorize but at 0.7, so text after the second break is drawn
                // at 0.49 of its size.
                str.setSpan(new RelativeSizeSpan(0.7f), match.start(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return str;
    }

    /**
     * Goes through the cached localized Resources so the string follows the app locale.
     */
    public static String getString(int id) {
        Resources r = getLocalizedResources();
        return r.getString(id);
    }

    public static String[] getStringArray(int id) {
        Resources r = getLocalizedResources();
        return r.getStringArray(id);
    }

    public static String copyTextViewText(final TextView iboTextView) {
        String text = iboTextView.getText().toString();
        copyToClipboard(text);
        return text;
    }

    public static String copyToClipboard(String text) {
        // Null or empty text is returned without touching the clipboard.
        if (text != null && !text.equalsIgnoreCase("")) {
            ClipboardManager clipboard = (ClipboardManager) AppInitializer.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
        return text;
    }

    /** Clears the cached localized resources. */
    public static void clearResources() {
        cachedResources = null;
    }

    public static boolean isEmpty(CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence);
    }

    public static boolean isNotEmpty(CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    /**
     * Takes the first item of a plain-text primary clip and appends it to the view's text after
     * one space, or sets it alone when the view is empty. Returns only the pasted part, which is
     * empty when the clip has no plain text; a null view just skips the update.
     */
    public static String pasteText(final TextView iboTextView) {
        String pasteData = "";
        ClipboardManager clipboard = (ClipboardManager) AppInitializer.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            if (item != null && item.getText() != null) {
                pasteData = item.getText().toString();
            }
        }

        if (iboTextView != null) {
            String current = iboTextView.getText().toString();
            String newText = (current.length() > 0 ? current + " " : "") + pasteData;
            iboTextView.setText("");
            iboTextView.setText(newText);
        }
        return pasteData;
    }

    /**
     * On first use sets the JVM default locale and the application resources' configuration to
     * Language.appLocale(), then caches the Resources; a later locale change is picked up only
     * after clearResources.
     */
    public static Resources getLocalizedResources() {
        if (cachedResources == null) {
            Locale locale = Language.appLocale();
            Locale.setDefault(locale);

            Configuration config = new Configuration();
            config.locale = locale;

            AppInitializer.getAppContext().getApplicationContext().getResources().updateConfiguration(config,
                    null);
            cachedResources = AppInitializer.getAppContext().getResources();
        }

        return cachedResources;
    }

    /**
     * Example: with numbered items on, counter 3 and action "Buy" give "3. Buy"; if the
     * home-screen flag is also on, the mark goes before the number.
     */
    public static String prefixWithIndex(String action, int counter) {
        String result = action;
        boolean hasNumericItems = Style.getInstance().isNumericItems();
        boolean hasHomeScreen =  Style.getInstance().isHomeScreenAllowed();

        if (hasNumericItems) {
            result = counter + ". " + result;
        }

        if (hasHomeScreen) { // Right-To-Left Mark
            result = "\u200F" + result;
        }

        return result;
    }

    /**
     * A delimiter follows each non-null value and the last one is cut off, so [a, null, b] with ",
     * " gives "a, b" and an empty or all-null collection gives an empty string.
     */
    public static String join(Collection<?> col, String delimiter) {
        StringBuilder sb = new StringBuilder();
        Iterator<?> iter = col.iterator();
        while (iter.hasNext()) {
            Object value = iter.next();
            if (value == null) {
                continue;
            }

            sb.append(value);
            sb.append(delimiter);
        }
        int length = sb.length();
        if (length > 0) {
            sb.setLength(length - delimiter.length());
        }
        return sb.toString();
    }

    public static String cutTextView(final TextView iboTextView) {
        // Copies to the clipboard before clearing the view, and returns the text that was cut.
        String text = copyTextViewText(iboTextView);
        iboTextView.setText("");
        return text;
    }
}
