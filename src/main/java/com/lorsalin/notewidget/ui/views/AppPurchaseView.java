/*
 * Themes a purchase screen from the Style held by the AppComponent in ModuleHolder. The text views
 * take the text color, the two option buttons take text, background and accent colors, and the
 * purchase button gets white text.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import purchase.PurchaseView;

import component.AppComponent;

import module.ModuleHolder;

public class AppPurchaseView extends PurchaseView {
    public AppPurchaseView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }
    @Override
    public final void applyStyle() {

        // Colors are read again on every applyStyle call, so each call uses whatever style the
        // component returns at that moment.
        AppComponent component = ModuleHolder.get(AppComponent.class);
        final int textColor = component.getStyle().getTextColor();
        final int accentColor = component.getStyle().getAccentColor();
        final int backgroundColor = component.getStyle().getBackgroundColor();

        titleView.setTextColor(textColor);
        subtitleView.setTextColor(textColor);
        priceView.setTextColor(textColor);
        descriptionView.setTextColor(textColor);

        optionButton.setColors(textColor, backgroundColor, textColor, accentColor, accentColor);
        optionButton.setTextColor(textColor);

        extraOptionButton.setColors(textColor, backgroundColor, textColor, accentColor, accentColor);
        extraOptionButton.setTextColor(textColor);

        purchaseButton.setTextColor(Color.WHITE);

        // Selection is reset here as well: both option buttons end unchecked and the purchase
        // button checked, whatever they held before.
        optionButton.setChecked(false);
        extraOptionButton.setChecked(false);
        purchaseButton.setChecked(true);
    }
}
