/*
 * Refreshes a native ad view by queueing an AdsUpdateRunnable on the view's message queue, then
 * loading at once and discarding any Throwable the load raises.
 */
package com.fenlavo.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;

import ads.AdsUpdateRunnable;
import ads.NativeAdsView;

public class ItemNativeAdsView extends NativeAdsView {

    public ItemNativeAdsView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    public final void refresh() {
        post(new AdsUpdateRunnable());

        try {
            // load(false) runs right away, before the runnable posted above gets its turn.
            load(false);
        } catch (Throwable throwable) {

        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
