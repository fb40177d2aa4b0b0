/*
 * Base for flow steps. It tracks a lifecycle state (0 before begin, then 1 begun, 2 accepted, 3
 * declined, 4 completed) and reports each change to the provider's applyConfig. Subclasses reach
 * the manager only through the notify methods, which forward to the listener the manager installs.
 * Outside this package only accept, decline and complete can be called.
 */
package com.sdk.privacypolicy.flow;

import com.sdk.privacypolicy.PrivacyManager;

public abstract class FlowStep implements StepDescriptor {

    protected int state;

    protected StepListener listener;

    public interface StepListener {
        void onStepReady(FlowStep step);

        void onNext();

        void onShowProgress();

        void onHideProgress();

        void onFinish();
    }

    void setListener(StepListener listener) {
        this.listener = listener;
    }

    protected void setState(int state) {
        this.state = state;
        // Notify state changed
        PrivacyManager.getInstance().getProvider().applyConfig(this);
    }

    abstract boolean shouldShow();

    void begin() {
        setState(1);
    }

    public void accept() {
        setState(2);
    }

    public void decline() {
        setState(3);
    }

    public void complete() {
        setState(4);
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * Every notify method drops the event when no listener is set, as with a step the manager
     * skipped or never ran.
     */
    void notifyReady() {
        if (listener != null) {
            listener.onStepReady(this);
        }
    }

    void notifyNext() {
        if (listener != null) {
            listener.onNext();
        }
    }

    void notifyShowProgress() {
        if (listener != null) {
            listener.onShowProgress();
        }
    }

    void notifyHideProgress() {
        if (listener != null) {
            listener.onHideProgress();
        }
    }

    void notifyFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
