package com.fenlavo.common.view.viewmodel

import actions.AdShownAction
import androidx.annotation.CallSuper
import container.AppContainer

class AdViewModel : LifecycleViewModel() {

  var adShown: Boolean = false

  @CallSuper
  override fun onResume() {
    // Registers a new AdShownAction bound to this model on every resume.
    AppContainer.instance().adManager.register(AdShownAction(this))
  }
}
