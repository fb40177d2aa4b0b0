package com.lorsalin.notewidget.tools;

import android.animation.AnimatorListenerAdapter;

/**
 * An Animator listener whose callbacks do nothing until overridden.
 */
public class AnimationCallback extends AnimatorListenerAdapter {
}
