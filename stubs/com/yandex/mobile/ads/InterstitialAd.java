// Stand-in for the Yandex Mobile Ads SDK: a full-screen ad answered by StandInServer; showing it
// shows and, with no one to look at it, dismisses it again.
package com.yandex.mobile.ads;

import android.content.Context;

public final class InterstitialAd {

    private InterstitialEventListener listener;
    private boolean loaded;
    String blockId;

    public InterstitialAd(Context context) {
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setInterstitialEventListener(InterstitialEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        StandInServer.answer(new StandInServer.Answer() {
            @Override
            public void answer(AdRequestError error) {
                loaded = error == null;
                if (listener != null) {
                    if (loaded) {
                        listener.onInterstitialLoaded();
                    } else {
                        listener.onInterstitialFailedToLoad(error);
                    }
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onInterstitialShown();
                listener.onInterstitialDismissed();
            }
        }
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
