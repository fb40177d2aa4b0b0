/*
 * Runs a CountDownTimer and forwards each tick's remaining milliseconds to an optional
 * TickListener; the finish callback does nothing. The listener field is read at every tick, so the
 * listener can be set or replaced before or after start().
 */
package com.fenlavo.util;

import android.os.CountDownTimer;

/** Wrapper class for CountDownTimer */
public final class TickTimer {

    public interface TickListener {

        void onTick(long millisUntilFinished);
    }

    private CountDownTimer countDownTimer;

    private TickListener tickListener;

    long millisInFuture;

    long countDownInterval;

    public TickTimer(long millisInFuture, long countDownInterval) {
        configure(millisInFuture, countDownInterval);
    }

    /**
     * Cancels any earlier timer before creating the new one, so at most one timer from this object
     * runs. For example, (10000, 1000) ticks about once a second with the time left.
     */
    private void configure(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // CountDownTimer posts its callbacks through a Handler bound to the Looper of the thread
        // that constructs it, so ticks arrive on that thread.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickListener != null) {
                    tickListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {}
        };
    }

    /**
     * Calling start again restarts the countdown from the full duration.
     */
    public void start() {
        countDownTimer.start();
    }

    public void cancel() {
        countDownTimer.cancel();
    }

    public void setListener(TickListener listener) {
        this.tickListener = listener;
    }
}
