/*
 * A paywall view that inflates its own vertical layout and binds a Lottie animation view. After
 * the base class accepts a paywall event, it chooses an animation on a background task and loads
 * it on completion. The current paywall's animation is tried first as inline JSON, then the app
 * config's `payWallAnim` as a URL; if both are empty, nothing is loaded.
 */
package com.fenlavo.common.view.widget.billing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import animation.LottieFailureListener
import com.airbnb.lottie.LottieAnimationView
import com.lorsalin.notewidget.R
import com.fenlavo.billing.widget.PayWallView
import container.AppContainer
import payments.Billing
import paywall.PayWallEvent
import tasks.LoadTask

open class AnimatedPayWallView : PayWallView {

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
  /**
   * Passes 0 as `defStyleAttr`, so no default style attribute is applied.
   */
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

  lateinit var lottieView: LottieAnimationView

  final override fun initView() {
    orientation = LinearLayout.VERTICAL
    // Inflating with this view as root attaches the layout, and `View.inflate` then returns this
    // view, so `bindViews` looks up children from it.
    View.inflate(context, R.layout.sdk_purchase_paywall_view, this).also {
      bindViews(it)
    }
  }

  @CallSuper
  final override fun handleEvent(event: PayWallEvent): Boolean {
    // The animation loads only when the base class reports that it handled the event.
    val result = super.handleEvent(event)
    if (result) {
      loadAnimation(event)
    }
    return result
  }

  @CallSuper
  override fun bindViews(view: View) {
    super.bindViews(view)
    lottieView = view.findViewById(R.id.paywall_media_view)
    // Replaces Lottie's default failure handling for this view.
    lottieView.setFailureListener(LottieFailureListener())
  }

  companion object {
    /**
     * Equals the URL code 0, but it is only ever paired with null, which `onPostExecute` skips.
     */
    const val DEFAULT_TYPE = 0
  }

  // Loads the paywall animation: 1 = inline JSON, 0 = URL
  open fun loadAnimation(event: PayWallEvent) {
    object : LoadTask<Pair<Int, String?>>() {

      /**
       * For example, an empty paywall animation with a non-empty config value yields `Pair(0,
       * payWallAnim)`, which is loaded as a URL.
       */
      override fun doInBackground(): Pair<Int, String?> = Billing.currentPayWall()?.animation.let {
        if (!it.isNullOrEmpty()) Pair(1, it)
        else if (!AppContainer.app().config.payWallAnim.isNullOrEmpty()) Pair(0, AppContainer.app().config.payWallAnim)
        else Pair(DEFAULT_TYPE, null)
      }

      override fun onPostExecute(value: Pair<Int, String?>) {
        // Returns early on null or empty, so the `DEFAULT_TYPE` pair never reaches the URL branch.
        if (value.second.isNullOrEmpty()) return
        when (value.first) {
          0 -> lottieView.setAnimationFromUrl(value.second)
          1 -> lottieView.setAnimationFromJson(value.second)
        }
      }
    }.execute()
  }
}
