// Stand-in for the Facebook Audience Network SDK: a banner view answered by StandInServer.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private AdListener adListener;
    private boolean invalidated = true;
    final String placementId;
    final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        StandInServer.answer(new StandInServer.Answer() {
            @Override
            public void filled(boolean filled) {
                invalidated = !filled;
                if (adListener != null) {
                    if (filled) {
                        adListener.onAdLoaded(AdView.this);
                    } else {
                        adListener.onError(AdView.this, AdError.NO_FILL);
                    }
                }
            }
        });
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public void destroy() {
        adListener = null;
        invalidated = true;
    }
}
