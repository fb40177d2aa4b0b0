/*
 * Opens either the info screen or the notes paywall, depending on the option code a checker view
 * model publishes, and can then close the calling activity. showPayWall builds a PayWallChecker
 * and starts its check, and the result comes back through publishResult.
 */
package com.lorsalin.notewidget.tools.utils

import android.app.Activity
import checks.CheckerCallback
import com.lorsalin.notewidget.ui.activity.InfoActivity
import com.lorsalin.notewidget.ui.activity.NotesPayWallActivity
import com.fenlavo.common.view.viewmodel.CheckerViewModel
import helpers.ActivityHelper
import java.lang.ref.WeakReference

object ActivityUtil {

    @JvmStatic
    fun showPayWall(activity: Activity, pageIndex: Int, finishAfterAction: Boolean) {
        val checker: CheckerViewModel = PayWallChecker(activity, pageIndex, finishAfterAction)
        checker.check(CheckerCallback(checker))
    }

    class PayWallChecker(
            activity: Activity,
            val pageIndex: Int,
            val finishAfterAction: Boolean
    ) : CheckerViewModel() {

        /**
         * Held weakly so the checker does not keep the activity alive. get() may return null, so
         * ActivityHelper.isAlive is checked before finish.
         */
        val activityRef = WeakReference(activity)

        override fun publishResult(options: Int) {
            // An option of -1 opens InfoActivity and 4 opens the paywall. Any other code opens
            // nothing but still reaches the finish step.
            when (options) {
                -1 -> {
                    InfoActivity.start(pageIndex)
                }
                4 ->
                    NotesPayWallActivity.start(pageIndex)
            }
            if (finishAfterAction) {
                val activity = activityRef.get()
                if (ActivityHelper.isAlive(activity)) {
                    activity!!.finish()
                }
            }
        }

    }

}
