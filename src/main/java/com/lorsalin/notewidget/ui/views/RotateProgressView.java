/*
 * Shows a spinning progress indicator over other content, fading it in and out through
 * AnimationHelper. showProgress either fades in at once or, when showWithDelay is set, after a 250
 * ms timer, so work that calls hideProgress first never shows it; hideProgress cancels that timer
 * and fades out. The rotation animator is created on the first fade-in and reused, stopped on
 * fade-out and detach, and restarted on reattach while visible.
 */
package com.lorsalin.notewidget.ui.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.tools.AnimationCallback;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

public class RotateProgressView extends RelativeLayout {

    @BindView(R.id.progress_text_view) TextView textView;
    @BindDimen(R.dimen.m_size) int padding;
    private ValueAnimator rotateAnimator;
    private CountDownTimer delayTimer;
    private AnimationHelper animationHelper = new AnimationHelper();
    private boolean showWithDelay = false;
    private long delayMillis = 250L;

    public RotateProgressView(Context context) {
        this(context, null);
    }

    public RotateProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public RotateProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_progress, this);
        ButterKnife.bind(this);
        // Being clickable makes the overlay consume taps so they do not reach views beneath it; it
        // starts hidden.
        setClickable(true);
        setVisibility(GONE);
    }

    private void fadeIn() {
        animationHelper.fadeSlide(true, this, new AnimationCallback() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
                if (rotateAnimator == null) {
                    rotateAnimator = animationHelper.spinForever(textView);
                }
                rotateAnimator.start();
            }
        });
    }

    private void fadeOut() {
        animationHelper.fadeSlide(false, this, new AnimationCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                }
                // GONE is set only after the fade ends, so the fade-out stays visible while it
                // runs.
                setVisibility(GONE);
            }
        });
    }

    private void startDelayTimer() {
        cancelDelayTimer();
        delayTimer = createDelayTimer();
        delayTimer.start();
    }

    private void cancelDelayTimer() {
        if (delayTimer != null) {
            delayTimer.cancel();
        }
    }

    private CountDownTimer createDelayTimer() {
        // The tick interval is longer than the whole duration, so the timer acts as a single delay
        // of delayMillis and only onFinish matters.
        return new CountDownTimer(delayMillis, delayMillis + 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // noop
            }

            @Override
            public void onFinish() {
                fadeIn();
            }
        };
    }

    public void showProgress() {
        if (showWithDelay) {
            startDelayTimer();
        } else {
            fadeIn();
        }
    }

    public void setStyle(int fontColor, int backgroundColor) {
        // Sets the progress font at size 40 in the given color and tints the circle background;
        // padding comes from the m_size dimension bound by ButterKnife.
        Font.apply(textView, Font.getInstance().progressFont, 40F, fontColor);
        ViewHelper.applyBackground(textView, R.drawable.progress_circle, backgroundColor);
        textView.setPadding(padding, padding, padding, padding);
    }

    public void hideProgress() {
        cancelDelayTimer();
        fadeOut();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotation resumes only if the view had been shown and is still visible.
        if (rotateAnimator != null && getVisibility() == VISIBLE) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the timer stops a pending delayed show from fading in a view no longer
        // attached.
        cancelDelayTimer();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    public void setShowWithDelay(boolean showWithDelay) {
        this.showWithDelay = showWithDelay;
    }

}
