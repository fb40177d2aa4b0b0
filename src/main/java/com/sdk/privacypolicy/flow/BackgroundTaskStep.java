/*
 * Runs the policy step (type 4). It shows the policy screen when the settings say consent was
 * denied and the age is not valid. Otherwise it only waits, with a progress spinner, for the task
 * registered as "ConsentBackgroundTask" while that task runs. begin either subscribes to the
 * running task and routes once it errors, is cancelled or completes, or routes at once. Routing
 * calls notifyReady to show the screen or notifyNext to skip ahead. accept and decline store
 * consent status 3 or 2, commit the settings and advance, while complete ends the whole flow.
 */
package com.sdk.privacypolicy.flow;

import com.fenlavo.task.core.Task;
import com.fenlavo.task.observer.SimpleObserver;
import com.sdk.privacypolicy.PrivacyManager;

public class BackgroundTaskStep extends FlowStep {

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public boolean shouldShow() {
        // A pending consent alone is enough to show the step, even when no task is registered.
        if (isConsentPending()) {
            return true;
        }
        Task task = PrivacyManager.getInstance().taskRunner.getTask("ConsentBackgroundTask");
        return task != null && task.isRunning();
    }

    @Override
    public void begin() {
        super.begin();

        Task task = PrivacyManager.getInstance().taskRunner.getTask("ConsentBackgroundTask");
        if (task != null && task.isRunning()) {
            task.addObserver(new SimpleObserver() {
                @Override
                public void onError(Throwable e) {
                    notifyHideProgress();
                    routeNext();
                }

                @Override
                public void onCancel() {
                    notifyHideProgress();
                    routeNext();
                }

                @Override
                public void onComplete() {
                    notifyHideProgress();
                    routeNext();
                }
            });
            // Progress is shown only on this branch; each of the three observer callbacks hides it
            // again before routing.
            notifyShowProgress();
            return;
        }
        routeNext();
    }

    @Override
    public void accept() {
        super.accept();

        PrivacyManager.getInstance().getSettings().setConsentStatus(3);
        PrivacyManager.getInstance().commitSettings();
        notifyNext();
    }

    @Override
    public void decline() {
        super.decline();

        PrivacyManager.getInstance().getSettings().setConsentStatus(2);
        PrivacyManager.getInstance().commitSettings();
        notifyNext();
    }

    @Override
    public void complete() {
        super.complete();

        notifyFinish();
    }

    protected boolean isConsentPending() {
        boolean validAge = PrivacyManager.getInstance().getSettings().isAgeValid();
        return PrivacyManager.getInstance().getSettings().isDenied() && !validAge;
    }

    protected void routeNext() {
        if (isConsentPending()) {
            notifyReady();
        } else {
            notifyNext();
        }
    }
}
