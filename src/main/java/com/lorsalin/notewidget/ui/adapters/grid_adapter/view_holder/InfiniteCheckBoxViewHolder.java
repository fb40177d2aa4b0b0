/*
 * Grid cell holder for an infinite checkbox label, colored from the app-wide Style. The
 * constructor binds the view and fixes the text size. applyStyle then pushes the style's text,
 * checked and unchecked colors and a text-colored background onto the label.
 */
package com.lorsalin.notewidget.ui.adapters.grid_adapter.view_holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Style;
import com.fenlavo.view.widget.infinite.InfiniteCheckedLabel;

import di.AppComponent;

import graphics.Backgrounds;

import holders.BaseViewHolder;

import modules.ModuleHolder;

public class InfiniteCheckBoxViewHolder extends BaseViewHolder {

    @BindView(R.id.note_infinite_checkbox)
    public InfiniteCheckedLabel noteCheckBox;

    public final Style style;

    public InfiniteCheckBoxViewHolder(View v) {
        super(v);
        this.style = ModuleHolder.get(AppComponent.class).style();
        // Must run before the text size is set, since noteCheckBox is null until bound.
        ButterKnife.bind(this, v);
        noteCheckBox.textView.setTextSize(14);
    }

    public void applyStyle() {
        int textColor = style.getTextColor();
        int checkedColor = style.getCheckedColor();
        int uncheckedColor = style.uncheckedColor;
        noteCheckBox.setColors(textColor, checkedColor, uncheckedColor);
        View view = noteCheckBox;
        view.getContext();
        view.setBackground(Backgrounds.forColor(textColor, true));
        view.invalidate();
        noteCheckBox.getTextView().setTextColor(textColor);
    }
}
