/*
 * Runs a shorter flow that asks for consent again. initFlow sets fetch mode 1 and resumes the
 * manager with only the fetch and pending steps, so they run even when consent is already current.
 * Only the pending step (type 5) gets the policy screen, and back completes it. The policy buttons
 * accept or decline the pending step rather than the base class's background step.
 */
package com.sdk.privacypolicy.view;

import com.sdk.privacypolicy.flow.ConsentPendingStep;
import com.sdk.privacypolicy.flow.FlowStep;

public class ConsentActivity extends BaseConsentActivity {

    protected ConsentPendingStep pendingStep = new ConsentPendingStep();

    @Override
    public void showStep(FlowStep step) {
        final int type = step.getType();
        switch (type) {
            case 5: {
                showFragment(createPolicyFragment(), false, PrivacyPolicyFragment.TAG);
                break;
            }
        }
    }

    @Override
    protected void handleBack(FlowStep step) {
        final int type = step.getType();
        switch (type) {
            case 5: {
                pendingStep.complete();
                break;
            }
            default: {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void initFlow() {
        fetchStep.setMode(1);

        flowController.resume(this, fetchStep, pendingStep);
    }

    @Override
    public void onAgree() {
        pendingStep.accept();
    }

    @Override
    public void onDecline() {
        pendingStep.decline();
    }
}
