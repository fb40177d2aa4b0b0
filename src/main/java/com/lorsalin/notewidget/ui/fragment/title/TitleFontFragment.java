/*
 * Shows the text settings page for the widget title and its list items: alignment, text sizes,
 * per-element colors, row wrapping and zebra striping. Each control writes into the object
 * returned by Style.getInstance() and then calls refreshProvider. Alignment and zebra changes use
 * ALL_LISTS, color picks use FULL_LITE, and size and wrapping changes use FULL_HARD. onViewCreated
 * runs onClearData, reloadData and onResetData in order, so the radio buttons, seek bars and
 * checkboxes are preset from Style before any listener is attached, and presetting them triggers
 * no writes. The fragment itself listens to the alignment group and to both size bars.
 */
package com.lorsalin.notewidget.ui.fragment.title;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

import info.hoang8f.android.segmented.SegmentedGroup;
import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class TitleFontFragment extends BaseTitleFragment implements RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener
{
    /**
     * All views below are filled by ButterKnife.bind in onCreateView and stay null before that
     * call.
     */
    @BindView(R.id.font_container) LinearLayout fontContainer;
    @BindView(R.id.title_settings_textview) TextView titleSettingsTextview;
    @BindView(R.id.align_text_textview) TextView alignTextView;
    @BindView(R.id.text_align_tab) SegmentedGroup aligmentSegmentedGroup;
    @BindView(R.id.text_align_left_button) RadioButton switchLeftAlign;
    @BindView(R.id.text_align_right_button) RadioButton switchLRightAlign;
    @BindView(R.id.title_text_size) TextView titleTextSize;
    @BindView(R.id.text_color_title_checkbox) NoteCheckBox textColorTitleCheckbox;
    @BindView(R.id.title_size_checkbox) CircleCheckBox titleTextSizeCheckbox;
    @BindView(R.id.seek_title_size) SeekBar seekTitleTextSize;
    @BindView(R.id.item_settings_textview) TextView itemSettingsTextview;
    @BindView(R.id.item_textsize_checkbox) CircleCheckBox itemTextSizeCheckbox;
    @BindView(R.id.main_color_checkbox) NoteCheckBox mainColorCheckbox;
    @BindView(R.id.color_rating2_checkbox) NoteCheckBox colorRatingCheckbox_2;
    @BindView(R.id.color_rating3_checkbox) NoteCheckBox colorRatingCheckbox_3;
    @BindView(R.id.color_rating4_checkbox) NoteCheckBox colorRatingCheckbox_4;
    @BindView(R.id.color_rating5_checkbox) NoteCheckBox colorRatingCheckbox_5;
    @BindView(R.id.color_strikeout_checkbox) NoteCheckBox strikeoutColorCheckbox;
    @BindView(R.id.itemtext_size) TextView itemtextSize;
    @BindView(R.id.seek_itemtext_size) SeekBar seekItemTextSize;
    @BindView(R.id.wrap_text_checkbox) NoteCheckBox wrapTextCheckbox;
    @BindView(R.id.zebra_checkbox) NoteCheckBox zebraCheckbox;

    /**
     * One listener serves all seven color checkboxes. The view id picks which Style color the
     * picker starts from, and the same id picks which Style color the callback overwrites, so the
     * two switches must list the same ids.
     */
    private NoteCheckBox.OnNoteCheckedChangeListener colorListener = new NoteCheckBox.OnNoteCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final NoteCheckBox buttonView, boolean isChecked) {
            int color = 0;
            switch (buttonView.getId())
            {
                case R.id.text_color_title_checkbox:
                    color = Style.getInstance().getTitleTextColor();
                    break;
                case R.id.main_color_checkbox:
                    color = Style.getInstance().getMainColor();
                    break;
                case R.id.color_rating2_checkbox:
                    color = Style.getInstance().getRating2Color();
                    break;
                case R.id.color_rating3_checkbox:
                    color = Style.getInstance().getRating3Color();
                    break;
                case R.id.color_rating4_checkbox:
                    color = Style.getInstance().getRating4Color();
                    break;
                case R.id.color_rating5_checkbox:
                    color = Style.getInstance().getRating5Color();
                    break;
                case R.id.color_strikeout_checkbox:
                    color = Style.getInstance().getStrikeoutColor();
                    break;

            }
            // An id that is not in the switch leaves color at 0, and then no dialog opens. A
            // stored color that is exactly 0 also skips the picker.
            if (color == 0) {
                return;
            }
            try {
                // The picker starts at the current color, receives the style background color as
                // its second argument, and lets the user edit alpha.
                ColorPickerDialog dialog = new ColorPickerDialog(getActivity(), color, Style.getInstance().getBackgroundColor());
                dialog.setAlphaSliderVisible(true);
                dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        // The checkbox swatch shows the picked color at once, and its label is
                        // drawn in the main element color.
                        buttonView.setColorsWithText(color, Style.getInstance().getMainElementColor());
                        switch (buttonView.getId())
                        {
                            case R.id.text_color_title_checkbox:
                                Style.getInstance().setTitleTextColor(color);
                                break;
                            case R.id.main_color_checkbox:
                                Style.getInstance().setMainColor(color);
                                break;
                            case R.id.color_rating2_checkbox:
                                Style.getInstance().setRating2Color(color);
                                break;
                            case R.id.color_rating3_checkbox:
                                Style.getInstance().setRating3Color(color);
                                break;
                            case R.id.color_rating4_checkbox:
                                Style.getInstance().setRating4Color(color);
                                break;
                            case R.id.color_rating5_checkbox:
                                Style.getInstance().setRating5Color(color);
                                break;
                            case R.id.color_strikeout_checkbox:
                                Style.getInstance().setStrikeoutColor(color);
                                break;

                        }
                        // Every pick refreshes the widget with a lite update.
                        refreshProvider(MyProvider.UpdateType.FULL_LITE, false);
                    }
                });
                dialog.show();
            } catch (Throwable e) {
                Logger.logError(e);
            }
        }
    };

    /**
     * Wrapping recomputes the row height and then asks for a FULL_HARD refresh. Zebra only flips
     * the flag and asks for ALL_LISTS.
     */
    private NoteCheckBox.OnNoteCheckedChangeListener checkListener = new NoteCheckBox.OnNoteCheckedChangeListener() {
        @Override
        public void onCheckedChanged(NoteCheckBox buttonView, boolean isChecked) {
            switch (buttonView.getId())
            {
                case R.id.wrap_text_checkbox:
                    applyWrapText(isChecked);
                    refreshProvider(MyProvider.UpdateType.FULL_HARD, false);
                    break;
                case R.id.zebra_checkbox:
                    Style.getInstance().setZebra(isChecked);
                    refreshProvider(MyProvider.UpdateType.ALL_LISTS, false);
                    break;
            }
        }

    };

    /**
     * Each size checkbox enables or disables its seek bar. Unchecking resets the size to 25 and
     * moves the bar to 25. Because the bar listener is already attached, that move also runs
     * onProgressChanged when the bar was at another position, which updates the label and, for
     * items, the row height. Both cases end in a FULL_HARD refresh.
     */
    private CircleCheckBox.NoOpCheckedChangeListener sizeCheckListener = new CircleCheckBox.NoOpCheckedChangeListener() {
        @Override
        public void onCheckedChangeEnd(CircleCheckBox buttonView, boolean isChecked) {
            switch (buttonView.getId())
            {
                case R.id.item_textsize_checkbox:
                    seekItemTextSize.setEnabled(isChecked);
                    if (!isChecked)
                    {
                        float itemTextSize = 25f;
                        Style.getInstance().setItemTextSize(itemTextSize);
                        seekItemTextSize.setProgress((int) itemTextSize);
                    }
                    Style.getInstance().setItemTextSizeEnabled(isChecked);
                    break;
                case R.id.title_size_checkbox:
                    seekTitleTextSize.setEnabled(isChecked);
                    if (!isChecked)
                    {
                        float titleTextSize = 25f;
                        Style.getInstance().setTitleTextSize(titleTextSize);
                        seekTitleTextSize.setProgress((int) titleTextSize);
                    }
                    Style.getInstance().setTitleTextSizeEnabled(isChecked);
                    break;
            }
            refreshProvider(MyProvider.UpdateType.FULL_HARD, false);
        }
    };

    /**
     * With wrapping on, rows use WRAP_CONTENT. With wrapping off, the height comes from the item
     * text size and the screen density. For example, size 25 at densityDpi 440 gives 25*440/110 =
     * 100 px, and at densityDpi 160 it gives 36.36, truncated to 36.
     */
    private void applyWrapText(boolean isChecked)
    {
        if (isChecked)
        {
            Style.getInstance().setItemHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // row height derived from the item text size and screen density
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int height = (int) ((Style.getInstance().getItemTextSize() * metrics.densityDpi) / 110f);
            Style.getInstance().setItemHeight(height);
        }
    }

    private void applyTexts()
    {
        textColorTitleCheckbox.setText(TextHelper.getString(R.string.font_color));
        // The rating checkboxes use entries 1 to 4 of style_widget_strings, so that array needs at
        // least five entries; entry 0 is not used here.
        String[] textBreaksTitle = TextHelper.getStringArray(R.array.style_widget_strings);
        mainColorCheckbox.setText(TextHelper.getString(R.string.main_color));
        colorRatingCheckbox_2.setText(textBreaksTitle[1]);
        colorRatingCheckbox_3.setText(textBreaksTitle[2]);
        colorRatingCheckbox_4.setText(textBreaksTitle[3]);
        colorRatingCheckbox_5.setText(textBreaksTitle[4]);
        strikeoutColorCheckbox.setText(TextHelper.getString(R.string.crossed_text));
        wrapTextCheckbox.setText(TextHelper.getString(R.string.wrape_stroke_height));
        wrapTextCheckbox.setDefaultLabels(Font.getInstance().wrapIcon, Font.getInstance().wrapIcon, TextHelper.getString(R.string.wrape_stroke_height));
        zebraCheckbox.setDefaultLabels(Font.getInstance().zebraIcon, Font.getInstance().zebraIcon, TextHelper.getString(R.string.zebra));
        switchLeftAlign.setText(TextHelper.getString(R.string.left));
        switchLRightAlign.setText(TextHelper.getString(R.string.right));
        alignTextView.setText(TextHelper.getString(R.string.text_direction));
        itemtextSize.setText(TextHelper.getString(R.string.text_size_str));
        titleTextSize.setText(TextHelper.getString(R.string.text_size_str));
        titleSettingsTextview.setText(TextHelper.getString(R.string.title));
        itemSettingsTextview.setText(TextHelper.getString(R.string.cell));
    }

    private void applyColors()
    {
        int mainBackColor = Style.getInstance().getMainBackColor();
        int mainElementColor = Style.getInstance().getMainElementColor();

        titleSettingsTextview.setTextColor(mainElementColor);
        // Sizes are floats, so a value of 25.0 becomes the label 25 once ".0" is removed.
        String titleSize = String.valueOf(Style.getInstance().getTitleTextSize()).replace(".0", "");
        titleTextSizeCheckbox.setTextStyle(titleSize, Font.getInstance().sizeIcon, null, null, 20f, 0, mainElementColor, mainBackColor);
        ViewHelper.setSeekBarColor(seekTitleTextSize, mainElementColor);
        aligmentSegmentedGroup.setTintColor(mainElementColor, mainBackColor);
        alignTextView.setTextColor(mainElementColor);
        itemtextSize.setTextColor(mainElementColor);
        titleTextSize.setTextColor(mainElementColor);
        wrapTextCheckbox.setColors(mainElementColor, mainBackColor);
        itemSettingsTextview.setTextColor(mainElementColor);
        String heightItem = String.valueOf(Style.getInstance().getItemTextSize()).replace(".0", "");
        itemTextSizeCheckbox.setTextStyle(heightItem, Font.getInstance().sizeIcon, null, null, 20f, 0, mainElementColor, mainBackColor);
        ViewHelper.setSeekBarColor(seekItemTextSize, mainElementColor);
        textColorTitleCheckbox.setColorsWithText(Style.getInstance().getTitleTextColor(), mainElementColor);
        textColorTitleCheckbox.setTextColor(mainElementColor);
        mainColorCheckbox.setColorsWithText(Style.getInstance().getMainColor(), mainElementColor);
        colorRatingCheckbox_2.setColorsWithText(Style.getInstance().getRating2Color(), mainElementColor);
        colorRatingCheckbox_3.setColorsWithText(Style.getInstance().getRating3Color(), mainElementColor);
        colorRatingCheckbox_4.setColorsWithText(Style.getInstance().getRating4Color(), mainElementColor);
        colorRatingCheckbox_5.setColorsWithText(Style.getInstance().getRating5Color(), mainElementColor);
        strikeoutColorCheckbox.setColorsWithText(Style.getInstance().getStrikeoutColor(), mainElementColor);

        // Checked states come from Style, and the seek bars are enabled further down from these
        // checkboxes, so a disabled size leaves its bar locked.
        titleTextSizeCheckbox.setCheckedAndColored(Style.getInstance().isTitleTextSizeEnabled());
        wrapTextCheckbox.setCheckedAndColored(Style.getInstance().isWrapText());
        itemTextSizeCheckbox.setCheckedAndColored(Style.getInstance().isItemTextSizeEnabled());

        // The bar position takes the size truncated to an int. During onViewCreated no bar
        // listener is attached yet, so this does not run the minimum checks or write back into
        // Style.
        float lineHeigth = Style.getInstance().getTitleTextSize();
        seekTitleTextSize.setProgress((int) lineHeigth);
        lineHeigth = Style.getInstance().getItemTextSize();
        seekItemTextSize.setProgress((int) lineHeigth);
        seekTitleTextSize.setEnabled(titleTextSizeCheckbox.isChecked());
        seekItemTextSize.setEnabled(itemTextSizeCheckbox.isChecked());
        zebraCheckbox.setColors(mainElementColor, mainBackColor);
        zebraCheckbox.setCheckedAndColored(Style.getInstance().isZebra());
    }

    @Override
    protected void onSetupData() {

    }

    @Override
    protected void onClearData() {
        // Shadows are turned off on every checkbox on this page, including both size checkboxes.
        textColorTitleCheckbox.setShadowEnabled(false);
        mainColorCheckbox.setShadowEnabled(false);
        colorRatingCheckbox_2.setShadowEnabled(false);
        colorRatingCheckbox_3.setShadowEnabled(false);
        colorRatingCheckbox_4.setShadowEnabled(false);
        colorRatingCheckbox_5.setShadowEnabled(false);
        strikeoutColorCheckbox.setShadowEnabled(false);
        wrapTextCheckbox.setShadowEnabled(false);
        zebraCheckbox.setShadowEnabled(false);
        titleTextSizeCheckbox.setShadowEnabled(false);
        itemTextSizeCheckbox.setShadowEnabled(false);

        // Only LEFT and RIGHT preselect a button; any other stored alignment leaves both buttons
        // unchecked. This runs before the group listener is attached, so it does not trigger
        // onCheckedChanged.
        int alig = Style.getInstance().getTextAlignment();
        switch (alig) {
            case Gravity.LEFT:
                switchLeftAlign.setChecked(true);
                break;
            case Gravity.RIGHT:
                switchLRightAlign.setChecked(true);
                break;
        }
        // Both size bars run from 0 to 50. onProgressChanged raises the low end to 10 for the
        // title and to 5 for items.
        seekTitleTextSize.setMax(50);
        seekItemTextSize.setMax(50);
    }

    @Override
    protected void reloadData() {
        applyTexts();
        applyColors();
    }

    @Override
    protected void onResetData() {
        // Listeners are attached only here, after every control has been preset from Style.
        aligmentSegmentedGroup.setOnCheckedChangeListener(this);
        seekTitleTextSize.setOnSeekBarChangeListener(this);
        seekItemTextSize.setOnSeekBarChangeListener(this);
        titleTextSizeCheckbox.setOnCheckedChangeListener(sizeCheckListener);
        wrapTextCheckbox.setNoteCheckBoxListener(checkListener);
        itemTextSizeCheckbox.setOnCheckedChangeListener(sizeCheckListener);
        zebraCheckbox.setNoteCheckBoxListener(checkListener);
        textColorTitleCheckbox.setNoteCheckBoxListener(colorListener);
        mainColorCheckbox.setNoteCheckBoxListener(colorListener);
        colorRatingCheckbox_2.setNoteCheckBoxListener(colorListener);
        colorRatingCheckbox_3.setNoteCheckBoxListener(colorListener);
        colorRatingCheckbox_4.setNoteCheckBoxListener(colorListener);
        colorRatingCheckbox_5.setNoteCheckBoxListener(colorListener);
        strikeoutColorCheckbox.setNoteCheckBoxListener(colorListener);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two align buttons change Style, but the ALL_LISTS refresh runs for any checked
        // id.
        int textAlignment;
        switch (checkedId)
        {
            case R.id.text_align_left_button:
                textAlignment = Gravity.LEFT;
                Style.getInstance().setTextAlignment(textAlignment);
                break;
            case R.id.text_align_right_button:
                textAlignment = Gravity.RIGHT;
                Style.getInstance().setTextAlignment(textAlignment);
                break;
        }
        refreshProvider(MyProvider.UpdateType.ALL_LISTS, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_title_font, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seek_title_size:
                float titleTextSize = progress;
                if (titleTextSize < 10f) {
                    titleTextSize = 10f;
                    seekBar.setProgress((int) titleTextSize);
                }
                titleTextSizeCheckbox.setTexts(String.valueOf((int) titleTextSize), Font.getInstance().sizeIcon, null, null);
                Style.getInstance().setTitleTextSize(titleTextSize);
                break;
            case R.id.seek_itemtext_size:
                float itemTextSize = progress;
                if (itemTextSize < 5f) {
                    itemTextSize = 5f;
                    seekBar.setProgress((int) itemTextSize);
                }
                itemTextSizeCheckbox.setTexts(String.valueOf((int) itemTextSize), Font.getInstance().sizeIcon, null, null);
                Style.getInstance().setItemTextSize(itemTextSize);
                // When wrapping is off, the row height depends on the item text size, so it is
                // recomputed on each step.
                applyWrapText(wrapTextCheckbox.isChecked());
                break;
        }
        Logger.debug("onProgressChanged", "onProgressChanged");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger.debug("onProgressChanged", "onStartTrackingTouch");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.debug("onProgressChanged", "onStopTrackingTouch");
        // One FULL_HARD refresh runs per drag, after the last size has been stored.
        refreshProvider(MyProvider.UpdateType.FULL_HARD, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onSetupData();
        onClearData();
        reloadData();
        onResetData();
    }
}
