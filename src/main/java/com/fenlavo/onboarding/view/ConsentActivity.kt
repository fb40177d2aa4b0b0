/*
 * Connects this activity to a consent manager and opens the consent form through the User
 * Messaging Platform. setupConsent needs consentManager set beforehand; it attaches this view with
 * one default source, then starts and loads. showConsentForm builds a fresh loader on every call.
 */
package com.fenlavo.onboarding.view

import cg.DefaultConsentSource
import com.google.android.ump.UserMessagingPlatform
import dg.BaseConsentActivity
import dg.ConsentFormCallback
import dg.ConsentLoader
import rf.ServiceLocator

class ConsentActivity : BaseConsentActivity() {

    override fun setupConsent() {
        val sdkSource = listOf(DefaultConsentSource())
        consentManager!!.also {
            it.view = this
            it.attach(null, sdkSource)
            it.view?.onReady()
            it.start()
            it.load()
        }
    }

    override fun showConsentForm() {
        resetConsentState()
        consentLoader = ConsentLoader(this)
        consentLoader?.apply {
            // Without the UMP class the fallback is shown, and neither the stored TC string
            // removal nor the form load happens.
            if (!ServiceLocator.getInstance().checker.isAvailable("com.google.android.ump.UserMessagingPlatform")) {
                showFallback()
                return
            }
            ServiceLocator.getInstance().tinyDB.remove("IABTCF_TCString")
            activityRef.get()?.also {
                UserMessagingPlatform.loadConsentForm(
                    it,
                    ConsentFormCallback(it, this),
                    com.google.firebase.crashlytics.e_2(this)
                )
            }
        }
    }
}
