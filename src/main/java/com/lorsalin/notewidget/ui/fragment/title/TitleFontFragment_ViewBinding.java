/*
 * Binds TitleFontFragment's view fields to views found by id in an inflated layout, and sets them
 * back to null on unbind. The constructor assigns the target first, then looks up each view with
 * ButterKnife's findRequiredViewAsType, which fails if an id is absent or the view has another
 * type. unbind clears the same fields, and the object can be unbound only once.
 */
package com.lorsalin.notewidget.ui.fragment.title;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * One instance per binding: it holds the target from construction until unbind.
 */
public class TitleFontFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses null as its "already cleared" marker.
   */
  private TitleFontFragment target;

  /**
   * source must be the root that holds every id below. The string argument names the field in the
   * error raised for a missing or mistyped view.
   */
  public TitleFontFragment_ViewBinding(TitleFontFragment target, View source) {
    this.target = target;

    target.fontContainer = Utils.findRequiredViewAsType(source, R.id.font_container, "field 'fontContainer'", LinearLayout.class);
    target.titleSettingsTextview = Utils.findRequiredViewAsType(source, R.id.title_settings_textview, "field 'titleSettingsTextview'", TextView.class);
    target.titleTextSizeCheckbox = Utils.findRequiredViewAsType(source, R.id.title_size_checkbox, "field 'titleTextSizeCheckbox'", CircleCheckBox.class);
    target.seekTitleTextSize = Utils.findRequiredViewAsType(source, R.id.seek_title_size, "field 'seekTitleTextSize'", SeekBar.class);
    target.wrapTextCheckbox = Utils.findRequiredViewAsType(source, R.id.wrap_text_checkbox, "field 'wrapTextCheckbox'", NoteCheckBox.class);
    target.itemSettingsTextview = Utils.findRequiredViewAsType(source, R.id.item_settings_textview, "field 'itemSettingsTextview'", TextView.class);
    // The segmented group and the two radio buttons after it are bound separately, so the fragment
    // can reach both the group and each button.
    target.aligmentSegmentedGroup = Utils.findRequiredViewAsType(source, R.id.text_align_tab, "field 'aligmentSegmentedGroup'", SegmentedGroup.class);
    target.switchLeftAlign = Utils.findRequiredViewAsType(source, R.id.text_align_left_button, "field 'switchLeftAlign'", RadioButton.class);
    target.switchLRightAlign = Utils.findRequiredViewAsType(source, R.id.text_align_right_button, "field 'switchLRightAlign'", RadioButton.class);
    target.alignTextView = Utils.findRequiredViewAsType(source, R.id.align_text_textview, "field 'alignTextView'", TextView.class);
    target.itemtextSize = Utils.findRequiredViewAsType(source, R.id.itemtext_size, "field 'itemtextSize'", TextView.class);
    target.titleTextSize = Utils.findRequiredViewAsType(source, R.id.title_text_size, "field 'titleTextSize'", TextView.class);
    target.itemTextSizeCheckbox = Utils.findRequiredViewAsType(source, R.id.item_textsize_checkbox, "field 'itemTextSizeCheckbox'", CircleCheckBox.class);
    target.seekItemTextSize = Utils.findRequiredViewAsType(source, R.id.seek_itemtext_size, "field 'seekItemTextSize'", SeekBar.class);
    target.textColorTitleCheckbox = Utils.findRequiredViewAsType(source, R.id.text_color_title_checkbox, "field 'textColorTitleCheckbox'", NoteCheckBox.class);
    target.mainColorCheckbox = Utils.findRequiredViewAsType(source, R.id.main_color_checkbox, "field 'mainColorCheckbox'", NoteCheckBox.class);
    // The four rating checkboxes use ids numbered 2 to 5, matching the suffixes of their field
    // names.
    target.colorRatingCheckbox_2 = Utils.findRequiredViewAsType(source, R.id.color_rating2_checkbox, "field 'colorRatingCheckbox_2'", NoteCheckBox.class);
    target.colorRatingCheckbox_3 = Utils.findRequiredViewAsType(source, R.id.color_rating3_checkbox, "field 'colorRatingCheckbox_3'", NoteCheckBox.class);
    target.colorRatingCheckbox_4 = Utils.findRequiredViewAsType(source, R.id.color_rating4_checkbox, "field 'colorRatingCheckbox_4'", NoteCheckBox.class);
    target.colorRatingCheckbox_5 = Utils.findRequiredViewAsType(source, R.id.color_rating5_checkbox, "field 'colorRatingCheckbox_5'", NoteCheckBox.class);
    target.strikeoutColorCheckbox = Utils.findRequiredViewAsType(source, R.id.color_strikeout_checkbox, "field 'strikeoutColorCheckbox'", NoteCheckBox.class);
    target.zebraCheckbox = Utils.findRequiredViewAsType(source, R.id.zebra_checkbox, "field 'zebraCheckbox'", NoteCheckBox.class);
  }

  @Override
  public void unbind() {
    TitleFontFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call reaches the check above and fails.
    this.target = null;

    // Nulls every field set in the constructor, so the fragment holds no views after unbind.
    target.fontContainer = null;
    target.titleSettingsTextview = null;
    target.titleTextSizeCheckbox = null;
    target.seekTitleTextSize = null;
    target.wrapTextCheckbox = null;
    target.itemSettingsTextview = null;
    target.aligmentSegmentedGroup = null;
    target.switchLeftAlign = null;
    target.switchLRightAlign = null;
    target.alignTextView = null;
    target.itemtextSize = null;
    target.titleTextSize = null;
    target.itemTextSizeCheckbox = null;
    target.seekItemTextSize = null;
    target.textColorTitleCheckbox = null;
    target.mainColorCheckbox = null;
    target.colorRatingCheckbox_2 = null;
    target.colorRatingCheckbox_3 = null;
    target.colorRatingCheckbox_4 = null;
    target.colorRatingCheckbox_5 = null;
    target.strikeoutColorCheckbox = null;
    target.zebraCheckbox = null;
  }
}
