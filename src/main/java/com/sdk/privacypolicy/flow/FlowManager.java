/*
 * Runs flow steps one at a time from a FIFO queue against a ScreenView. advance polls the next
 * step, and runStep either skips it when shouldShow is false, recursing into advance, or installs
 * a listener and begins it. The step then drives the flow by calling back onNext, onStepReady, the
 * progress callbacks or onFinish. When the queue runs dry, the manager syncs the version, commits
 * the settings and checks whether the calling activity may get a success result.
 */
package com.sdk.privacypolicy.flow;

import android.content.ComponentName;

import com.sdk.privacypolicy.PrivacyManager;
import com.sdk.privacypolicy.view.ScreenView;

import java.util.Arrays;
import java.util.LinkedList;

public class FlowManager implements FlowController {

    private ScreenView screen;

    /**
     * Steps from each start or resume call are appended behind any that are still queued.
     */
    protected final LinkedList<FlowStep> pendingSteps = new LinkedList<>();

    /**
     * Set only when a step reports ready, so it keeps the last shown step while later steps
     * advance silently or show progress; null until the first ready step.
     */
    protected FlowStep currentStep;

    @Override
    public FlowStep getCurrentStep() {
        return currentStep;
    }

    protected void runStep(FlowStep step) {
        if (step.shouldShow()) {
            step.setListener(new FlowStep.StepListener() {
                @Override
                public void onNext() {
                    advance();
                }

                @Override
                public void onStepReady(FlowStep step) {
                    currentStep = step;
                    if (screen != null) {
                        screen.showStep(step);
                    }
                }

                @Override
                public void onShowProgress() {
                    if (screen != null) {
                        screen.showProgress();
                    }
                }

                @Override
                public void onHideProgress() {
                    if (screen != null) {
                        screen.hideProgress();
                    }
                }

                @Override
                public void onFinish() {
                    if (screen != null) {
                        screen.finishScreen();
                    }
                }
            });
            step.begin();
        } else {
            advance();
        }
    }

    @Override
    public void start(ScreenView screen, FlowStep... steps) {
        this.screen = screen;

        // With consent already current, no steps are queued and the screen is never prepared; only
        // the caller check runs.
        if (PrivacyManager.getInstance().isConsentCurrent()) {
            checkCaller();
        } else {
            enqueueSteps(steps);
            startFlow();
        }
    }

    protected void enqueueSteps(FlowStep... steps) {
        if (steps != null) {
            pendingSteps.addAll(Arrays.asList(steps));
        }
    }

    protected void startFlow() {
        if (screen != null) {
            screen.prepareScreen();
        }

        advance();
    }

    @Override
    public void resume(ScreenView screen, FlowStep... steps) {
        this.screen = screen;

        enqueueSteps(steps);

        startFlow();
    }

    protected void advance() {
        FlowStep step = pendingSteps.poll();
        if (step == null) {
            // End of flow
            PrivacyManager.getInstance().syncVersion();
            PrivacyManager.getInstance().commitSettings();
            checkCaller();
            return;
        }
        runStep(step);
    }

    protected void checkCaller() {
        ComponentName callingActivity = screen == null? null : screen.getCallingActivity();
        // A null component is passed through when there is no screen; finishWithResult runs only
        // if the provider reports the component enabled.
        if (PrivacyManager.getInstance().getProvider().isComponentEnabled(callingActivity)) {
            if (screen != null) {
                screen.finishWithResult();
            }
        }
    }
}
