/*
 * Hosts the paywall fragment in a context whose locale is set to the app's chosen language.
 * attachBaseContext reads the language from the module, which must be an AppComponent or the cast
 * throws, and wraps the updated context in LocaleContextWrapper. onCreate reads a variant index
 * from the launch intent, falls back to BASIC when it is absent, and passes the variant's ordinal
 * to a new PayWallFragment under the same key. It then places the fragment in the container and
 * logs an OPENED analytics event.
 */
package com.lorsalin.notewidget.ui.paywall

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.commit
import cf.PayWallEvents
import com.lorsalin.notewidget.R
import rf.LocaleContextWrapper
import uc.AppComponent
import ud.PayWallFragment
import ue.PayWallVariant
import we.ModuleHolder
import zc.BaseActivity

class NotesPayWallActivity : BaseActivity() {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Intentionally empty; nothing happens for this callback here.
     */
    override fun onEmptyCallback() {}

    override fun attachBaseContext(newBase: Context) {
        val lang = (ModuleHolder.module as AppComponent).getLanguageModel().getLanguage().locale
        val configuration = newBase.resources.configuration
        val updatedBase =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // API 24+ builds a new context from the changed configuration; the older branch
                // changes the shared resources configuration in place.
                configuration.setLocale(lang)

                val newContext = newBase.createConfigurationContext(configuration)
                LocaleContextWrapper(newContext)
            } else {
                configuration.locale = lang
                newBase.resources.updateConfiguration(configuration, newBase.resources.displayMetrics)

                LocaleContextWrapper(newBase)
            }
        super.attachBaseContext(updatedBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sdk_fragment_container)
        // DEFAULT_VALUE.inv() is -1, a sentinel meaning the extra was not supplied.
        val variantIndex = intent.getIntExtra(PayWallVariant::class.java.name, DEFAULT_VALUE.inv())
        // A supplied index is used directly as an ordinal into the enum constants, so it must lie
        // within 0 until the number of variants.
        var variant = if (variantIndex != DEFAULT_VALUE.inv()) PayWallVariant::class.java.enumConstants?.get(variantIndex) else null
        if (variant == null) {
            variant = PayWallVariant.BASIC
        }
        val bundle = Bundle()
        bundle.putInt(PayWallVariant::class.java.name, variant.ordinal)
        val payWallFragment = PayWallFragment()
        payWallFragment.setArguments(bundle)
        supportFragmentManager
                .commit(allowStateLoss = true) { replace(R.id.sdk_fragment_container, payWallFragment) }
        ModuleHolder.module.analytics().logEvent(PayWallEvents.PayWallEvent.OPENED)
    }

}
