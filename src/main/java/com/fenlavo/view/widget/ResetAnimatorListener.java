package com.fenlavo.view.widget;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

/**
 * Restarts the press animator from the pressed ring width back to zero when an animation ends
 */
class ResetAnimatorListener extends AnimatorListenerAdapter {
    /**
     * The check box whose press animator is reset
     */
    InfiniteCheckBox checkBox;

    /**
     * Listeners are removed first so the restarted animator does not end by calling this again and
     * looping forever.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        //Used to return to the original state
        checkBox.pressAnimator.removeAllListeners();
        checkBox.pressAnimator.setFloatValues(checkBox.pressedRingWidth, 0);
        checkBox.pressAnimator.start();
    }
}
