// Stand-in for the Facebook Audience Network ad server: there is none here. A request is answered
// on the main thread, filled only when the system property "standin.ads.facebook.fill" is true,
// else with a no-fill error.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInServer {

    public static int requests;
    public static int shown;

    interface Answer {
        void filled(boolean filled);
    }

    static void answer(final Answer answer) {
        requests++;
        final boolean filled = Boolean.getBoolean("standin.ads.facebook.fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.filled(filled);
            }
        });
    }
}
