package com.sdk.privacypolicy.view.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScaleAlphaTransformer implements ViewTransformer {

    private float distanceFactor = 0.0017f;

    @Override
    public void transformItem(View item, RecyclerView parent) {
        // Items fade and shrink with their distance from the parent's horizontal centre
        float distanceToCenterX = parent.getWidth() * 0.5f - item.getWidth() * 0.5f - item.getX();
        // Each pixel from the centre subtracts 0.0017. For example, 200 px off centre gives 1 -
        // 0.34 = 0.66, and this value goes to alpha and to both scales.
        float scale = 1 - Math.abs(distanceToCenterX) * distanceFactor;
        item.setAlpha(scale);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
