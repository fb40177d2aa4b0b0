/*
 * Consent screen that drives a step controller with a policy step followed by a lazily created
 * agreement step. Accept, decline and back actions are forwarded to the agreement step. init wires
 * the controller: it sets the steps, registers this activity as the listener, notifies it, shows
 * the current step and refreshes the buttons.
 */
package com.fenlavo.privacypolicy.view;

import steps.AgreementStep;
import steps.ConsentStep;
import steps.PolicyStep;
import steps.StepController;

public class ConsentActivity extends BaseConsentActivity {

  public PolicyStep firstStep;
  public AgreementStep consentStep;

  @Override
  public final void onAccept() {
    getConsentStep().accept();
  }

  @Override
  public final void onDecline() {
    getConsentStep().decline();
  }

  @Override
  public final void onBackItem(ConsentStep item) {

    // Back on a step with id 6 steps the agreement step back; any other step falls through to the
    // activity's default back handling.
    if (item.getId() == 6) getConsentStep().back();
    else super.onBackPressed();
  }

  @Override
  public final void onItemSelected(ConsentStep item) {

    if (item.getId() == 6) showState(item.getState());
  }

  @Override
  public final void init() {

    ConsentStep[] items;
    ConsentStep[] stepItems;
    StepController stepper;

    items = new ConsentStep[1];

    // An existing firstStep is kept, so calling init again reuses the same policy step instance.
    if (firstStep == null) firstStep = new PolicyStep();
    items[0] = firstStep;

    stepItems = new ConsentStep[1];
    stepItems[0] = getConsentStep();

    stepper = stepController;
    stepper.listener = this;
    stepper.setSteps(items, stepItems);
    if (stepper.listener != null) stepper.listener.onStepsChanged();
    stepper.showCurrentStep();
    stepper.updateButtons();
  }

  public final AgreementStep getConsentStep() {
    // Created on first use, so accept, decline or back before init still act on the same agreement
    // step that init later hands to the controller.
    if (consentStep == null) consentStep = new AgreementStep();
    return consentStep;
  }
}
