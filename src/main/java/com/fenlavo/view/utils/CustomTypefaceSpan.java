/*
 * A text span that draws and measures text with a given Typeface. It fakes bold or italic when the
 * paint's previous typeface had a style the new one lacks. The family string only goes to the
 * TypefaceSpan parent, and both overrides paint with the stored Typeface.
 */
package com.fenlavo.view.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // Styles the previous typeface had but the new one lacks must be simulated. For example,
        // an old BOLD_ITALIC (3) over a NORMAL typeface (0) gives fake 3, so both fake bold and a
        // -0.25 skew are applied, while a BOLD typeface would leave only italic to fake.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    /**
     * Measuring applies the same adjustments as drawing, so the measured widths match what is
     * painted.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

}
