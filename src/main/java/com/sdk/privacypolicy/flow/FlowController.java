/*
 * Contract for driving a sequence of flow steps against a screen and reporting which step is
 * currently shown.
 */
package com.sdk.privacypolicy.flow;

import com.sdk.privacypolicy.view.ScreenView;

public interface FlowController {

    FlowStep getCurrentStep();

    void start(ScreenView screen, FlowStep... steps);

    void resume(ScreenView screen, FlowStep... steps);
}
