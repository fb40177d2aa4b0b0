/*
 * Starts the consent-status fetch (type 1) without waiting for it. begin hands the
 * ConsentFetchTask to the shared task runner and advances straight away. The observer added in the
 * constructor later writes the fetched status into the settings and commits them, and a failed
 * fetch stores status 5 instead. setMode passes a debug geo value to the task before the flow
 * runs, and complete finishes the task.
 */
package com.sdk.privacypolicy.flow;

import com.fenlavo.task.observer.SimpleObserver;
import com.sdk.privacypolicy.PrivacyManager;
import com.sdk.privacypolicy.a.ConsentFetchTask;

public class ConsentFetchStep extends FlowStep {

    private final ConsentFetchTask consentStore;

    public ConsentFetchStep() {
        consentStore = new ConsentFetchTask();
        consentStore.addObserver(new SimpleObserver<Integer>() {
            @Override
            public void onResult(Integer integer) {
                PrivacyManager.getInstance().getSettings().setConsentStatus(integer);
                PrivacyManager.getInstance().commitSettings();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                PrivacyManager.getInstance().getSettings().setConsentStatus(5);
                PrivacyManager.getInstance().commitSettings();
            }
        });
    }

    @Override
    public int getType() {
        return 1;
    }

    public ConsentFetchStep setMode(int mode) {
        consentStore.setDebugGeo(mode);
        return this;
    }

    @Override
    public boolean shouldShow() {
        // When isAllowed() is false the manager skips this step, so no fetch is queued at all.
        return PrivacyManager.getInstance().getSettings().isAllowed();
    }

    @Override
    public void begin() {
        super.begin();

        PrivacyManager.getInstance().taskRunner.addReusable(consentStore);
        notifyNext();
    }

    @Override
    public void accept() {
        super.accept();
    }

    @Override
    public void decline() {
        super.decline();
    }

    @Override
    public void complete() {
        super.complete();

        consentStore.finish();
    }
}
