/*
 * Screen operations the flow manager calls: preparing the layout, showing a step, toggling
 * progress, naming the caller and the two ways of finishing.
 */
package com.sdk.privacypolicy.view;

import android.content.ComponentName;

import com.sdk.privacypolicy.flow.FlowStep;

public interface ScreenView {

    void prepareScreen();

    void showStep(FlowStep step);

    void showProgress();

    void hideProgress();

    // Final step
    void finishWithResult();

    ComponentName getCallingActivity();

    void finishScreen();
}
