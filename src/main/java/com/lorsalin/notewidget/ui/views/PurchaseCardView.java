/*
 * A card with a title, a details text and one button, coloured from the shared Style when it is
 * inflated. Callers fill it through setTitle, setDetails and setButtonText. setOnClickListener
 * hands the listener to the button instead of this frame, so only button taps reach it.
 */
package com.lorsalin.notewidget.ui.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

public class PurchaseCardView extends FrameLayout {

    @BindView(R.id.app_version_card_view)
    CardView cardView;
    @BindView(R.id.app_version_title)
    TextView titleTextView;
    @BindView(R.id.app_version_details)
    TextView detailsTextView;
    @BindView(R.id.app_version_button)
    AppCompatButton button;

    public PurchaseCardView(Context context) {
        this(context, null);
    }

    public PurchaseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_purchase_layout, this);
        ButterKnife.bind(this);
        int textColor = Style.getInstance().getElementsColorOpaque();
        // Forcing alpha to 255 keeps the card opaque even when the style background is
        // translucent.
        int backgroundColor = ViewHelper.withAlpha(Style.getInstance().getBackgroundColor(), 255);
        titleTextView.setTextColor(textColor);
        detailsTextView.setTextColor(textColor);
        cardView.setCardBackgroundColor(backgroundColor);
    }

    public void setButtonText(String buttonText) {
        button.setText(buttonText);
    }

    public void setDetails(String details) {
        // details must not be null, because its length is read below.
        SpannableString spannableDetails = new SpannableString(details);
        spannableDetails.setSpan(new RelativeSizeSpan(.8f),
                details.length(),
                details.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text typeface is applied as spans on the string, not set on the TextView.
        TextHelper.applyTypeface(spannableDetails, Font.getInstance().getTextTypeface());
        detailsTextView.setText(spannableDetails);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

}
