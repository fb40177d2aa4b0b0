/*
 * Wraps a CircleCheckBox and a title TextView in a RelativeLayout whose whole area is the click
 * target. init reads sizes and a layout style, inflates one of three layouts by that style, binds
 * the two child views and disables the inner box so touches reach this wrapper. onClick toggles
 * the inner box and reports the new state to OnNoteCheckedChangeListener after clickDelay
 * milliseconds. The style setters pass labels and colors to the inner box and color the title and
 * the ripple background. setBackgroundColor also recolors the title, so any other text color has
 * to be set after it.
 */
package com.lorsalin.notewidget.ui.views.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

public class NoteCheckBox extends RelativeLayout implements View.OnClickListener {

    public interface OnNoteCheckedChangeListener {
        void onCheckedChanged(NoteCheckBox checkBox, boolean isChecked);
    }

    /**
     * Field initializers run after the superclass constructor but before init, so these pixel
     * values are in place when init reads attributes.
     */
    protected int checkBoxSize = (int) getResources().getDimension(R.dimen.checkBoxSize);
    protected int textSize = (int) getResources().getDimension(R.dimen.textSize);
    /**
     * Given in dp and converted by init. The int constructor's ringWidth is therefore also dp,
     * while its checkBoxSize and textSize are taken as pixels.
     */
    protected int ringWidth = 8;

    @BindView(R.id.checkbox)
    CircleCheckBox circleCheckBox;
    @BindView(R.id.notecheckbox_title)
    TextView title;


    protected OnNoteCheckedChangeListener listener;

    /**
     * 0 is horizontal, 1 vertical and 2 card. It must be known before init, because it picks the
     * inflated layout.
     */
    protected int layoutStyle; // Layout style: horizontal, vertical, or card

    /**
     * Milliseconds between a click and the listener call.
     */
    protected long clickDelay = 200L;


    public NoteCheckBox(Context context) {
        super(context);
        init(context, null);
    }

    public NoteCheckBox(Context context, int layoutStyle) {
        super(context);
        this.layoutStyle = layoutStyle;
        init(context, null);
    }

    public NoteCheckBox(Context context, int checkBoxSize, int textSize, int ringWidth) {
        super(context);
        this.checkBoxSize = checkBoxSize;
        this.textSize = textSize;
        this.ringWidth = ringWidth;
        init(context, null);
    }

    public NoteCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NoteCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {

        // Converts dp to pixels, so 8dp at density 2 gives 16px.
        ringWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, ringWidth, getResources().getDisplayMetrics());

        if (attrs != null) {
            // Indexes follow the order of the NoteCheckBox styleable array. The values read are
            // already pixels, and the layout style defaults to horizontal.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoteCheckBox);
            ringWidth = (int) a.getDimension(1, ringWidth);
            textSize = (int) a.getDimension(2, textSize);
            checkBoxSize = (int) a.getDimension(0, checkBoxSize);
            layoutStyle = a.getInt(3, LAYOUT_STYLE_HORIZONTAL);
            a.recycle();
        }


        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this view, so the children become its own.
        View layout = inflater.inflate(getLayoutResId(), this);
        // Assigns circleCheckBox and title, which are null before this call.
        ButterKnife.bind(this, layout);

        setOnClickListener(this); // Make the entire wrapper clickable

        circleCheckBox.setPressedRingWidth(ringWidth);
        // While disabled, the inner box runs no touch animation. Making it non-clickable
        // afterwards undoes the setClickable(true) from its own init, so it stops taking touches
        // and taps reach the wrapper.
        circleCheckBox.setEnabled(false);   // Disable the checkbox internally
        circleCheckBox.setClickable(false); // Let the wrapper handle clicks


        setClickable(true);  // Enable clicks on the wrapper
        // Needs the bound views and the title's RelativeLayout params, so it must run after
        // binding.
        assignIds();

        setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Changes the existing params in place, which takes effect at the first layout pass.
        ViewGroup.LayoutParams layoutParams = circleCheckBox.getLayoutParams();
        layoutParams.width = checkBoxSize;
        layoutParams.height = checkBoxSize;
    }

    private int getPrimaryColor() {

        return ViewHelper.withAlpha(Style.getInstance().getElementsColor(), 255);
    }

    private int getSecondaryColor() {

        return ViewHelper.withAlpha(Style.getInstance().getBackgroundColor(), 255);
    }


    /**
     * Only the horizontal layout gets fresh ids, because the title's RIGHT_OF rule needs an id for
     * the box.
     */
    protected void assignIds() {
        if (layoutStyle == LAYOUT_STYLE_HORIZONTAL) {
            int checkBoxId = ViewHelper.nextId();
            int titleId = ViewHelper.nextId();
            circleCheckBox.setId(checkBoxId);
            title.setId(titleId);

            RelativeLayout.LayoutParams layoutParams = (LayoutParams) title.getLayoutParams();
            layoutParams.addRule(RIGHT_OF, circleCheckBox.getId());
        }
    }

    public void setTitleTextSize(int unit, float size) {
        title.setTextSize(unit, size);
    }

    /**
     * Shows the unchecked labels without animation, while the box colors still follow its current
     * state.
     */
    public void setColors(int color, int secondaryColor) {
        circleCheckBox.setColors(color, secondaryColor);
        circleCheckBox.updateText(false, false); // Apply unchecked state initially
        setTextColor(color);
        setBackgroundColor(color);
    }


    /**
     * For "Milk" and "2 l", the span runs from index 4 to the end, so the separator is also drawn
     * at 70%.
     */
    public void setTitleWithSpan(String mainText, String smallText) {
        String combinedText = mainText + NData.getInstance().separator + smallText;

        SpannableString spannable = new SpannableString(combinedText);

        // Apply a smaller text size to the second part
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f); // 70% of the original size
        spannable.setSpan(
                sizeSpan,
                mainText.length(), // Start after the main text
                combinedText.length(), // Apply until the end
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        title.setText(spannable);
    }


    public void setStyledTitle(String normalText, String subText, float textSize, int lineCount, int normalColor, int subTextColor, String title) {
        setFullStyle(normalText, subText, null, null, textSize, lineCount, normalColor, subTextColor, title);
    }

    public void setDefaultLabels(String normalState, String clickedState, String title) {
        // The size 20 is in sp, and lineCount 0 adds no line spacing and keeps sub-texts at 80%.
        setFullStyle(normalState, clickedState, null, null, 20, 0, getPrimaryColor(), getSecondaryColor(), title);
    }


    public void setCheckBoxTexts(String text1, String text2, String checkedSubtext, String uncheckedSubtext) {
        circleCheckBox.setTexts(text1, text2, checkedSubtext, uncheckedSubtext);
    }



    /**
     * A and B are the box's checked and unchecked labels, and C and D the title's main and small
     * parts.
     */
    public void setSizedLabels(String A, String B, String C, String D, float textSize) {

        setWillNotDraw(false); // Ensure onDraw is treated as valid

        circleCheckBox.setTextStyle(A, B, null, null, textSize, 0, getPrimaryColor(), getSecondaryColor());

        setTextColor(getPrimaryColor());

        setTitleWithSpan(C, D);

        setBackgroundColor(getPrimaryColor());
    }

    /**
     * A and B are the box labels, C and D their sub-texts, and colorA also colors the title and
     * background.
     */
    public void setFullStyle(String A, String B, String C, String D, float textSize, int lineCount, int colorA, int colorB, String title) {

        setWillNotDraw(false); // Ensure onDraw is treated as valid

        circleCheckBox.setTextStyle(A, B, C, D, textSize, lineCount, colorA, colorB);

        setTextColor(colorA);

        this.title.setText(title);

        setBackgroundColor(colorA);
    }

    public void setStyledLabels(String A, String B, String C, String D, String title, int lineCount) {
        setFullStyle(A, B, C, D, 20, lineCount, getPrimaryColor(), getSecondaryColor(), title);
    }

    /**
     * E is the title's main part and F its small part at 80%, and the title typeface is applied to
     * the whole spannable.
     */
    public void setFontTitle(String A, String B, String C, String D, String E, String F) {

        setWillNotDraw(false); // Ensure onDraw is treated as valid

        circleCheckBox.setTextStyle(A, B, C, D, 20, 0, getPrimaryColor(), getSecondaryColor());

        setTextColor(getPrimaryColor());


        String combinedText = E + NData.getInstance().separator + F;
        SpannableString spannableString = new SpannableString(combinedText);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), E.length(), combinedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextHelper.applyTypeface(spannableString, Font.getInstance().getTitleTypeface());

        title.setText(spannableString);

        setBackgroundColor(getPrimaryColor());
    }

    public void setSuppressUpdates(boolean suppress) {
        circleCheckBox.setSuppressUpdates(suppress);
    }


    /**
     * Any unknown style value falls back to the horizontal layout.
     */
    protected int getLayoutResId() {
        switch (layoutStyle) {
            case LAYOUT_STYLE_VERTICAL:
                return R.layout.note_checkbox_vertical;
            case LAYOUT_STYLE_CARD:
                return R.layout.note_checkbox_card;
            case LAYOUT_STYLE_HORIZONTAL:
            default:
                return R.layout.note_checkbox_horizontal;
        }
    }


    /**
     * The box gets the same color for both roles, so toggling changes none of its colors.
     */
    public void setColorsWithText(int color, int textColor) {

        circleCheckBox.setColors(color, color);

        // setBackgroundColor also colors the text, so the text color is set after it.
        setBackgroundColor(color);
        setTextColor(textColor);

    }


    public boolean isChecked() {
        return circleCheckBox.isChecked();
    }

    public void ellipsizeTitle() {
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
    }

    public CircleCheckBox getCircleCheckBox() {
        return circleCheckBox;
    }

    /**
     * The new state is computed and applied at click time. The listener later receives this
     * captured value even if the state changes during the delay, and the cast holds because this
     * listener is set only on this view.
     */
    @Override
    public void onClick(final View view) {
        final boolean isNowChecked = !circleCheckBox.isChecked();
        setChecked(isNowChecked);

        // Delay the listener callback
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCheckedChanged((NoteCheckBox) view, isNowChecked);
                }
            }
        }, clickDelay);
    }


    /**
     * Also passes whether the layout is horizontal to the ripple factory.
     */
    @Override
    public void setBackgroundColor(int color) {
        setTextColor(color);
        ViewHelper.setBackgroundCompat(this, ViewHelper.createRippleBackground(color, layoutStyle == 0));
        invalidate();
    }

    private static final int LAYOUT_STYLE_HORIZONTAL = 0;
    private static final int LAYOUT_STYLE_VERTICAL = 1;
    private static final int LAYOUT_STYLE_CARD = 2;

    /**
     * Animates the box colors but does not call the listener; only onClick notifies.
     */
    public void setChecked(boolean checked) {
        circleCheckBox.setChecked(checked);
    }


    /**
     * Applies the state without animating colors.
     */
    public void setCheckedAndColored(boolean checked) {
        circleCheckBox.setCheckedAndColored(checked);
    }

    public void setCircleCheckBoxText(String text) {
        setCheckBoxTexts(text, text, null, null);
    }

    public void setClickDelay(long delay) {
        clickDelay = delay;
    }

    public void setColor(int color) {
        circleCheckBox.setColors(color, color);
        setBackgroundColor(color);
    }

    public void setDisableClick(boolean disableClick) {
        circleCheckBox.setDisableClick(disableClick);
    }


    /**
     * Keeps the inner box's enabled state in step with the wrapper, so passing true undoes the
     * disabling done in init.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        circleCheckBox.setEnabled(enabled);
    }

    public void setNoteCheckBoxListener(OnNoteCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        circleCheckBox.setShadowEnabled(shadowEnabled);
    }

    public void setText(String text) {
        title.setText(text);
    }

    public void setTextColor(int color) {
        title.setTextColor(color);
    }

    public void setTextMargin(int dimensionPixelSize) {
        ViewGroup.LayoutParams params = title.getLayoutParams();
        ((LayoutParams) params).leftMargin = dimensionPixelSize;
    }

    /**
     * Size in sp, unlike setTitleTextSize, which takes a unit.
     */
    public void setTextSize(float size) {
        title.setTextSize(size);
    }

}
