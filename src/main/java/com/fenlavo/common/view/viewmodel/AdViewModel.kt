package com.fenlavo.common.view.viewmodel

import actions.AdShownAction
import androidx.annotation.CallSuper
import container.AppContainer

class AdViewModel : LifecycleViewModel() {

  var adShown: Boolean = false

  private var adActionRegistered: Boolean = false

  @CallSuper
  override fun onResume() {
    // Registers an AdShownAction bound to this model on the first resume only.
    if (!adActionRegistered) {
      adActionRegistered = true
      AppContainer.instance().adManager.register(AdShownAction(this))
    }
  }
}
