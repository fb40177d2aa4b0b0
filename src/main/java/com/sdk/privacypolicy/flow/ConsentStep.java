/*
 * Shows the terms screen (type 2) until the terms are accepted. Accepting records it, commits the
 * settings and advances; declining records the refusal and ends the whole flow through
 * notifyFinish instead of advancing, as complete does too.
 */
package com.sdk.privacypolicy.flow;

import com.sdk.privacypolicy.PrivacyManager;

public class ConsentStep extends FlowStep {

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean shouldShow() {
        return !PrivacyManager.getInstance().getSettings().isTermsAccepted();
    }

    @Override
    public void begin() {
        super.begin();

        notifyReady();
    }

    @Override
    public void accept() {
        super.accept();

        PrivacyManager.getInstance().getSettings().acceptTerms(true);
        PrivacyManager.getInstance().commitSettings();
        notifyNext();
    }

    @Override
    public void decline() {
        super.decline();

        PrivacyManager.getInstance().getSettings().acceptTerms(false);
        // The remaining queued steps never run after this.
        notifyFinish();
    }

    @Override
    public void complete() {
        super.complete();

        notifyFinish();
    }
}
