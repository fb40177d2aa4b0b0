/*
 * A WebChromeClient that calls the empty, overridable onHalfLoaded once, when load progress first
 * passes 50.
 */
package com.fenlavo.view.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebProgressClient extends WebChromeClient {

    public boolean progressReported;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The check is strictly greater than 50, so 51 is the first value that fires. Nothing here
        // resets the flag, so later pages on the same instance trigger nothing unless
        // progressReported is cleared from outside.
        if (newProgress > 50 && !progressReported) {
            progressReported = true;
            onHalfLoaded();
        }
        super.onProgressChanged(view, newProgress);
    }

    public void onHalfLoaded() {
    }

}
