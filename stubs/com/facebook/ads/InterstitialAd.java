// Stand-in for the Facebook Audience Network SDK: a full-screen ad answered by StandInServer;
// showing it displays and, with no one to look at it, dismisses it again.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;
    private boolean loaded;
    final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        StandInServer.answer(new StandInServer.Answer() {
            @Override
            public void filled(boolean filled) {
                loaded = filled;
                if (adListener != null) {
                    if (filled) {
                        adListener.onAdLoaded(InterstitialAd.this);
                    } else {
                        adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                    }
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        StandInServer.shown++;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            adListener.onInterstitialDismissed(this);
        }
        return true;
    }

    public void destroy() {
        adListener = null;
        loaded = false;
    }
}
