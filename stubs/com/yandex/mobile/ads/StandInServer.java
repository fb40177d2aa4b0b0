// Stand-in for the Yandex ad server: there is none here. A request is answered on the main
// thread, filled only when the system property "standin.ads.yandex.fill" is true, else NO_FILL.
package com.yandex.mobile.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandInServer {

    interface Answer {
        void answer(AdRequestError error);
    }

    static void answer(final Answer answer) {
        final boolean filled = Boolean.getBoolean("standin.ads.yandex.fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.answer(filled ? null : new AdRequestError(AdRequestError.NO_FILL, "No fill"));
            }
        });
    }
}
