/*
 * A paywall view that colors its text and purchase buttons from the current app style and loads a
 * Lottie animation off the main thread. applyColors gives every text view the style's text color,
 * styles the monthly and one-time buttons, and checks the annual button. loadPayWallAnimation runs
 * PayWallAnimationLoader, which prefers a remote animation URL from the billing paywall config and
 * otherwise decodes a bundled JSON asset chosen by variant. The loader returns a pair whose first
 * value tags the second as a URL (0) or JSON text (1), and onReceived applies it to lottieView.
 */
package com.lorsalin.notewidget.ui.views

import android.content.Context
import android.util.AttributeSet
import kf.BasePayWallView
import qe.BillingHolder
import qf.BackgroundTask
import rf.ContentHolder
import sf.TextProcessor
import uc.AppComponent
import ue.PayWallArgs
import ue.PayWallVariant
import we.ModuleHolder
import com.lorsalin.notewidget.R

class AppPayWallView(context: Context, attrs: AttributeSet?) : BasePayWallView(context, attrs, 0) {

    /**
     * Read only when an animation finishes loading, so changing it later does not start or stop an
     * animation already shown.
     */
    var autoPlayAnimation = false

    override fun applyColors() {
        super.applyColors()
        val style = (ModuleHolder.module as AppComponent).currentStyle()
        val textColor = style.textColor()
        val borderColor = style.borderColor()
        val accentColor = style.accentColor
        val backgroundColor = style.backgroundColor()
        headerTextView.setTextColor(textColor)
        detailsTextView.setTextColor(textColor)
        bodyTextView.setTextColor(textColor)
        footerTextView.setTextColor(textColor)
        monthlyPurchaseButton.setColors(textColor, backgroundColor, accentColor, borderColor, borderColor)
        monthlyPurchaseButton.setTextColor(textColor)
        oneTimePurchaseButton.setColors(textColor, backgroundColor, accentColor, borderColor, borderColor)
        oneTimePurchaseButton.setTextColor(textColor)
        // -0x1 is the ARGB int 0xFFFFFFFF, opaque white; the annual button keeps its own colors
        // and only its text color is set.
        annualPurchaseButton.setTextColor(-0x1)
        monthlyPurchaseButton.setChecked(false)
        oneTimePurchaseButton.setChecked(false)
        // The annual option starts selected and the other two start cleared.
        annualPurchaseButton.setChecked(true)
    }

    override fun loadPayWallAnimation(args: PayWallArgs?) {
        val variant = args?.variant
        // The view is passed to the task so onReceived can reach lottieView once the background
        // work ends.
        PayWallAnimationLoader(variant, this).execute()
    }

    override fun setBody(body: CharSequence?) {
        super.setBody(body)
    }

    override fun setDetails(details: CharSequence?) {
        super.setDetails(details)
    }

    private class PayWallAnimationLoader(private val variant: PayWallVariant?, private val view: AppPayWallView) : BackgroundTask<Pair<Int, String?>>() {
        // Prefers the remote animation URL; otherwise decodes the bundled animation JSON
        override suspend fun doInBackground(): Pair<Int, String?> {
            // The config may be null, in which case data is null and the bundled asset is used.
            val payWall = BillingHolder.instance.manager.payWallConfig()
            val data = payWall?.animationUrl
            if (data.isNullOrEmpty()) {
                // Only BASIC picks the basic asset; any other variant, including null, gets the
                // premium asset.
                if (variant == PayWallVariant.BASIC) {
                    (ModuleHolder.module as AppComponent).initContent()
                    val basicJson = ContentHolder.get().rawLoader.loadRaw(R.raw.ntd_lo_ba_jaz)
                    val basicLottie = ContentHolder.get().codec.decoder.decode(basicJson)
                    val str = (ContentHolder.get().codec.textProcessor() as TextProcessor).process(basicLottie)
                    // Tag 1 marks the string as decoded animation JSON for setAnimationFromJson.
                    return Pair(1, str)
                } else {
                    (ModuleHolder.module as AppComponent).initContent()
                    val premiumJson = ContentHolder.get().rawLoader.loadRaw(R.raw.ntd_lo_pr_jaz)
                    val premiumLottie = ContentHolder.get().codec.decoder.decode(premiumJson)
                    val str = (ContentHolder.get().codec.textProcessor() as TextProcessor).process(premiumLottie)
                    return Pair(1, str)
                }
            }
            // Tag 0 marks the string as a URL for setAnimationFromUrl.
            return Pair(0, data)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }

        override fun onReceived(pair: Pair<Int, String?>) {
            val data = pair.second
            // A null or empty result leaves the current animation and its play state untouched.
            if (!data.isNullOrEmpty()) {
                when (pair.first) {
                    0 -> view.lottieView.setAnimationFromUrl(data)
                    1 -> view.lottieView.setAnimationFromJson(data)
                }
                if (view.autoPlayAnimation) {
                    view.lottieView.playAnimation()
                } else {
                    view.lottieView.pauseAnimation()
                }
            }
        }
    }
}
