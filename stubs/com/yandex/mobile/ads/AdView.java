// Stand-in for the Yandex Mobile Ads SDK: a banner view answered by StandInServer.
package com.yandex.mobile.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdEventListener adEventListener;
    String blockId;
    AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdEventListener(AdEventListener listener) {
        adEventListener = listener;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        StandInServer.answer(new StandInServer.Answer() {
            @Override
            public void answer(AdRequestError error) {
                if (adEventListener != null) {
                    if (error == null) {
                        adEventListener.onAdLoaded();
                    } else {
                        adEventListener.onAdFailedToLoad(error);
                    }
                }
            }
        });
    }

    public void destroy() {
        adEventListener = null;
    }
}
