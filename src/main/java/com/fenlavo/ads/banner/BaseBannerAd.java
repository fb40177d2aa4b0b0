/*
 * Shared base for the banner network adapters that BannerAds drives. It stores margins and the
 * requested size type, builds centered wrap-content layout params for a subclass's view, and
 * declares the load and destroy that each network implements. saveState and restoreState do
 * nothing here, so a network keeps state across restore only if it overrides them.
 */
package com.fenlavo.ads.banner;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenlavo.ads.AbstractAd;

/**
 * Base for banner networks. load adds or refreshes a banner in the parent, and destroy
 * releases the network's current objects.
 */
abstract class BaseBannerAd extends AbstractAd {

    /**
     * Defaults to 0. Subclasses map this type to their own size values.
     */
    protected int adSizeType = 0;

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    protected int bottomMargin;

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    protected int topMargin;

    public AbstractAd setSize(int type) {
        adSizeType = type;
        return this;
    }

    /**
     * The params are FrameLayout params with horizontal centering, which suits BannerAds as the
     * parent.
     */
    protected FrameLayout.LayoutParams createLayoutParams() {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    public abstract void load(ViewGroup parent);

    public void saveState(Bundle bundle) {
    }

    public void restoreState(Bundle bundle) {
    }

    public abstract void destroy();
}
