/*
 * Asks for the age level (type 3) when the settings hold no age yet. begin shows the picker at
 * once. accept saves the chosen level and decline saves the provider's default age instead; both
 * commit and advance, while complete ends the flow.
 */
package com.sdk.privacypolicy.flow;

import com.sdk.privacypolicy.PrivacyManager;

public class ConsentLevelStep extends FlowStep {

    private int level;

    public ConsentLevelStep() {
        // Seeds the level from the stored age at construction, so accept without setLevel writes
        // that same value back.
        level = PrivacyManager.getInstance().getSettings().getAge();
    }

    @Override
    public int getType() {
        return 3;
    }

    public ConsentLevelStep setLevel(int level) {
        this.level = level;
        return this;
    }

    @Override
    public boolean shouldShow() {
        return !PrivacyManager.getInstance().getSettings().hasAge();
    }

    @Override
    public void begin() {
        super.begin();

        notifyReady();
    }

    @Override
    public void accept() {
        super.accept();

        PrivacyManager.getInstance().getSettings().setAge(level);
        PrivacyManager.getInstance().commitSettings();
        notifyNext();
    }

    @Override
    public void decline() {
        super.decline();

        level = PrivacyManager.getInstance().getProvider().getDefaultAge();
        PrivacyManager.getInstance().getSettings().setAge(level);
        PrivacyManager.getInstance().commitSettings();
        notifyNext();
    }

    @Override
    public void complete() {
        super.complete();

        notifyFinish();
    }
}
