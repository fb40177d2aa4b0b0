// Stand-in for the MoPub SDK: a banner view answered by StandInServer.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public enum MoPubAdSize {
        HEIGHT_50(50), HEIGHT_90(90), HEIGHT_250(250);

        private final int height;

        MoPubAdSize(int height) {
            this.height = height;
        }

        /** The height in dp */
        public int toInt() {
            return height;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private BannerAdListener bannerAdListener;
    String adUnitId;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }

    public void loadAd(MoPubAdSize size) {
        StandInServer.answer(new StandInServer.Answer() {
            @Override
            public void filled(boolean filled) {
                if (bannerAdListener != null) {
                    if (filled) {
                        bannerAdListener.onBannerLoaded(MoPubView.this);
                    } else {
                        bannerAdListener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                    }
                }
            }
        });
    }

    public void destroy() {
        bannerAdListener = null;
    }
}
