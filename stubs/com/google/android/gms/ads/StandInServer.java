// Stand-in for the AdMob ad server: there is none here. A request is answered on the main thread,
// filled only when the system property "standin.ads.admob.fill" is true, else error 3 (no fill).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInServer {

    static final int ERROR_CODE_NO_FILL = 3;

    static void answer(final AdListener listener) {
        final boolean filled = Boolean.getBoolean("standin.ads.admob.fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
