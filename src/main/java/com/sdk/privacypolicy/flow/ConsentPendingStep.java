/*
 * Reuses the background-task policy step as type 5, but treats consent as pending when the
 * settings need a prompt and the age is not valid.
 */
package com.sdk.privacypolicy.flow;

import com.sdk.privacypolicy.PrivacyManager;

public class ConsentPendingStep extends BackgroundTaskStep {

    @Override
    public int getType() {
        return 5;
    }

    @Override
    protected boolean isConsentPending() {
        boolean validAge = PrivacyManager.getInstance().getSettings().isAgeValid();
        return PrivacyManager.getInstance().getSettings().needsPrompt() && !validAge;
    }
}
