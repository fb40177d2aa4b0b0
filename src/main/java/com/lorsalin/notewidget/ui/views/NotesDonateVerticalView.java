/*
 * Themes a vertical donate panel from the Style held by AppComponent. Title and description take
 * the text color, and the small, medium and large donate buttons share one color set built from
 * the text, background and accent colors.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import purchase.DonateVerticalView;

import component.AppComponent;

import module.ModuleHolder;

public class NotesDonateVerticalView extends DonateVerticalView {
    public NotesDonateVerticalView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    public final void applyStyle() {

        AppComponent component = ModuleHolder.get(AppComponent.class);

        final int textColor = component.getStyle().getTextColor();
        final int accentColor = component.getStyle().getAccentColor();
        // itemColor is the style's background color, passed in the same argument slot that
        // AppPurchaseView uses for its background color.
        final int itemColor = component.getStyle().getBackgroundColor();

        titleView.setTextColor(textColor);
        descriptionView.setTextColor(textColor);
        smallDonateButton.setColors(textColor, itemColor, textColor, accentColor, accentColor);
        smallDonateButton.setTextColor(textColor);
        mediumDonateButton.setColors(textColor, itemColor, textColor, accentColor, accentColor);
        mediumDonateButton.setTextColor(textColor);
        largeDonateButton.setColors(textColor, itemColor, textColor, accentColor, accentColor);
        largeDonateButton.setTextColor(textColor);

        // All three buttons end unchecked, so each applyStyle call clears any earlier selection.
        smallDonateButton.setChecked(false);
        mediumDonateButton.setChecked(false);
        largeDonateButton.setChecked(false);

    }
}
