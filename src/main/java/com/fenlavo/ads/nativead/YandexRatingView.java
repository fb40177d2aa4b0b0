/*
 * Lets an AppCompat rating bar act as the Yandex ads Rating, with both interface methods passing
 * straight through to the bar's own stored rating value.
 */
package com.fenlavo.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.yandex.mobile.ads.nativeads.Rating;

public class YandexRatingView extends AppCompatRatingBar implements Rating {
    
    public YandexRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getRating() {
        return super.getRating();
    }

    @Override
    public void setRating(float v) {
        super.setRating(v);
    }
}
