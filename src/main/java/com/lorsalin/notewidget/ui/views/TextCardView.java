/*
 * A card holding one title text view. It inflates its layout into itself, binds the title, and
 * then applies a 2 dp elevation, a 4 dp corner radius and compat padding.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;

public class TextCardView extends CardView {

    @BindView(R.id.card_textview)
    TextView title;

    public TextCardView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View embedded = inflater.inflate(R.layout.text_card_view, this);
        ButterKnife.bind(this, embedded);

        // Converts dp to pixels using the screen density; at density 3, 2 dp becomes 6 px. The int
        // cast drops any fraction.
        int elevation = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, getResources().getDisplayMetrics());
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        // View.setElevation exists only from API 21, so older devices get no elevation from this
        // call.
        if (Build.VERSION.SDK_INT >= 21) {
            this.setElevation(elevation);
        }

        this.setRadius(radius);
        // Compat padding reserves space for the card shadow so the content is not clipped on any
        // API level.
        this.setUseCompatPadding(true);
    }

    public TextCardView setTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }
}
