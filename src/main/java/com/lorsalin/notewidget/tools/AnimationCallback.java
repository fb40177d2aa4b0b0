package com.lorsalin.notewidget.tools;

import android.animation.Animator;

/**
 * An Animator listener whose callbacks do nothing until overridden.
 */
public class AnimationCallback implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
