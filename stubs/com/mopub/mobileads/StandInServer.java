// Stand-in for the MoPub ad server (the service is shut down): a request is answered on the main
// thread, filled only when the system property "standin.ads.mopub.fill" is true, else NO_FILL.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

public final class StandInServer {

    interface Answer {
        void filled(boolean filled);
    }

    static void answer(final Answer answer) {
        final boolean filled = Boolean.getBoolean("standin.ads.mopub.fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.filled(filled);
            }
        });
    }
}
