/*
 * Drives a five-star rating picker on an item screen. Five star glyphs in a text view are colored
 * one span per star, and a seek bar with positions 0 to 4 chooses the rating. The constructor
 * turns the one-based rating into a zero-based position, builds the spans once, and then binds the
 * views. Each progress change recolors the stars at once. The activity is notified only when a
 * drag ends, and it receives the zero-based value.
 */
package com.lorsalin.notewidget.ui.views;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.ui.activity.item.BaseItemActivity;

public class StarRatingController {

    private BaseItemActivity activity;
    private TextView starText;
    private SeekBar seekBar;
    private Style style;

    /**
     * Zero-based rating from 0 to 4. It is written by the seek bar and read by applySpans.
     */
    int rating;
    private StarRatingListener listener;

    public interface StarRatingListener {
        void onRatingChanged(int rating);
    }

    /**
     * Assigning the activity as listener compiles only because BaseItemActivity is a
     * StarRatingListener.
     */
    public StarRatingController(BaseItemActivity activity, int rating, Style style) {
        this.activity = activity;
        this.style = style;
        // the seek bar progress is zero-based
        this.rating = rating - 1;
        this.listener = activity;
        // Must run before bindViews, because bindViews calls applySpans, which needs the text and
        // the span objects.
        createSpans();
        bindViews();
    }

    /**
     * Each star position has its own span object, so each lit star keeps its own color.
     */
    private ForegroundColorSpan emptyStarSpan;
    private ForegroundColorSpan firstStarSpan;
    private ForegroundColorSpan secondStarSpan;
    private ForegroundColorSpan thirdStarSpan;
    private ForegroundColorSpan fourthStarSpan;
    private ForegroundColorSpan fifthStarSpan;
    private SpannableStringBuilder spannableText;


    private void createSpans() {
        // The span offsets below, 0 to 5, assume each star symbol is one character long, giving a
        // text of length 5.
        spannableText = new SpannableStringBuilder(Font.getInstance().starSymbol + Font.getInstance().starSymbol + Font.getInstance().starSymbol + Font.getInstance().starSymbol + Font.getInstance().starSymbol);
        emptyStarSpan = new ForegroundColorSpan(style.getElementsColorInactive());
        firstStarSpan = new ForegroundColorSpan(style.getElementsColor());
        secondStarSpan = new ForegroundColorSpan(style.getTextColor2());
        thirdStarSpan = new ForegroundColorSpan(style.getTextColor3());
        fourthStarSpan = new ForegroundColorSpan(style.getTextColor4());
        fifthStarSpan = new ForegroundColorSpan(style.getTextColor5());
    }

    private void applySpans() {
        // Clears the previous rating's spans so the old colors do not overlap the new ones.
        spannableText.clearSpans();
        // Rating r lights stars 0 through r, each in its own color, and greys the rest. For
        // example, 2 colors stars one to three and leaves stars four and five inactive. A value
        // outside 0 to 4 matches no case, so no spans are set.
        switch (rating) {
            case 0:
                spannableText.setSpan(firstStarSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(emptyStarSpan, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 1:
                spannableText.setSpan(firstStarSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(secondStarSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(emptyStarSpan, 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                spannableText.setSpan(firstStarSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(secondStarSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(thirdStarSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(emptyStarSpan, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                spannableText.setSpan(firstStarSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(secondStarSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(thirdStarSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(fourthStarSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(emptyStarSpan, 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 4:
                spannableText.setSpan(firstStarSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(secondStarSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(thirdStarSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(fourthStarSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(fifthStarSpan, 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }

        starText.setText(spannableText);
    }

    public void bindViews() {
        starText = activity.findViewById(R.id.star_text);
        starText.setTextSize(45f);
        starText.setTypeface(Font.getInstance().getTypeface());
        applySpans();

        seekBar = activity.findViewById(R.id.star_seekBar);
        // A maximum of 4 gives exactly five positions, one per star.
        seekBar.setMax(4);
        // The progress is set before the change listener is attached, so restoring the rating
        // fires no callback.
        seekBar.setProgress(rating);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // This also runs for programmatic progress changes, because the user flag is
                // ignored.
                rating = i;
                applySpans();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The listener gets one call per drag, at its end, with the zero-based rating.
                listener.onRatingChanged(rating);
            }
        });
    }

}
