/*
 * Builds and starts property animations on Android views: slides, shakes, pulses, spins, fades and
 * color blends. Nearly every animator takes its property handles and timing values from the NData
 * singleton, and most durations pass through scaleDuration. Most methods start their set at once
 * and return it so callers can cancel it or add listeners. shakeRepeat, rotateAnimator,
 * spinForever and the set returned by showDialogText come back unstarted, and spin starts only
 * when asked. Slide and fade methods also switch visibility inside animator listeners, and
 * slideViewsIn reports the result to the static VisibilityCallback when one is set.
 */
package com.lorsalin.notewidget.tools;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods to animate views
 */
public class AnimationHelper {

    public final ViewHelper colorHelper = new ViewHelper();

    // callback
    private static VisibilityCallback visibilityCallback;

    /**
     * Receives the outcome of slideViewsIn: called when its set ends, after visibility has been
     * switched, with the reverse flag passed there and the same trailing views.
     */
    public interface VisibilityCallback {
        void onViewsToggled(boolean showForward, View... views);
    }

    /**
     * Returns duration unchanged. Most durations and start delays in this class pass through it,
     * so changing it changes those timings together; rotateAnimator, the color blends,
     * animateRotationToZero and fadeAndDrop bypass it.
     */
    public static long scaleDuration(long duration) {
        return duration;
    }

    //--------------------------------------------------------------

    // general animators

    /**
     * slide out current and slide in new
     */
    public static AnimatorSet slideOutIn(final View current, final View toShow, final int distance,
                                         final boolean showForward) {
        // Uses the shared slideDuration from NData; the set is already running when returned.
        return slideWithDuration(current, toShow, distance, showForward, NData.getInstance().slideDuration);
    }


    /**
     * slide out current and slide in new
     */
    public static AnimatorSet slideWithDuration(final View current, final View toShow, final int distance,
                                                final boolean showForward, long duration) {
        // Keyframe pairs for translationX. Example with distance 300 and showForward true: toShow
        // moves 300→0 from the right while current moves 0→-300 to the left, so both travel
        // together and the new view ends in place.
        final float[] outfloat;
        final float[] infloat;
        // slide forward
        if (showForward) {
            infloat = new float[]{distance, 0};
            outfloat = new float[]{0, -distance};
        }
        // slide reverse
        else {
            // With showForward false the values run the other way: toShow goes 0→300 and current
            // -300→0, both moving rightward so current returns from the left.
            infloat = new float[]{0, distance};
            outfloat = new float[]{-distance, 0};
        }

        AnimatorSet slideOut = new AnimatorSet();
        slideOut.playTogether(
                ObjectAnimator.ofFloat(current, NData.getInstance().translationX, outfloat),
                ObjectAnimator.ofFloat(toShow, NData.getInstance().translationX, infloat));
        // The interpolator is set on the whole set, so both child animators ease in and out
        // together.
        slideOut.setInterpolator(new AccelerateDecelerateInterpolator());
        slideOut.setDuration(scaleDuration(duration)).start();
        return slideOut;
    }

    /**
     * rubber effect - repeate
     */
    public static AnimatorSet shakeRepeat(final View current, final boolean repeat) {

        // Rotation step in degrees; the keyframes become 0, -20, 20, -20, 20, 0, a wobble that
        // ends level while the scale swells to 1.15 and back.
        float inc = 5;

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(current, NData.getInstance().scaleX, 1, 1.15f, 1),
                ObjectAnimator.ofFloat(current, NData.getInstance().scaleY, 1, 1.15f, 1),
                ObjectAnimator.ofFloat(current, NData.getInstance().rotation, 0, -1 * inc * 4, inc * 4, -1 * inc * 4, inc * 4, 0)
        );
        set.setDuration(scaleDuration(NData.getInstance().pulseDuration));
        // The first run waits one pulse duration; the set is not started here, so the caller has
        // to call start.
        set.setStartDelay(scaleDuration(NData.getInstance().pulseDuration));
        // The loop lives only in this listener: each end restarts the set after one pulse duration
        // while repeat is true. Since cancel and end both reach onAnimationEnd, stopping the loop
        // needs the listener removed before cancelling.
        set.addListener(new AnimationCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (repeat) {
                    set.setStartDelay(scaleDuration(NData.getInstance().pulseDuration));
                    set.start();
                }
            }
        });
        return set;
    }

    /**
     * animate sliding views into visibility
     * first view is visibility positive
     */
    public static AnimatorSet slideViewsIn(final View view, final boolean reverse, final boolean forward,
                                           final View... views) {

        final float[] viewF;
        final float[] viewsF;
        // Width is read now, so the view must already be laid out; an unmeasured view gives 0 and
        // no slide at all.
        int viewwidth = view.getWidth();
        // slide forward
        if (reverse) {
            // Example with width 100 and reverse true: view goes 100, 12, -6, 3, 0, overshooting
            // past zero and settling, while the other views go 0, -88, -106, -97, -100, staying
            // exactly one width to its left so they move as one strip.
            viewF = new float[]{viewwidth, 12, -6, +3, 0};
            viewsF = new float[]{0, 12 - viewwidth, -viewwidth - 6, -viewwidth + 3, -viewwidth};
        }
        // reverse
        else {
            // With reverse false the strip runs the other way: view goes 0, 112, 94, 103, 100 and
            // the others go -100, 12, -6, 3, 0.
            viewF = new float[]{0, viewwidth + 12, viewwidth - 6, viewwidth + 3, viewwidth};
            viewsF = new float[]{-viewwidth, 12, -6, +3, 0};
        }

        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(view, NData.getInstance().translationX, viewF));
        for (View v : views) {
            animators.add(ObjectAnimator.ofFloat(v, NData.getInstance().translationX, viewsF));
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimationCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end reverse true leaves only view visible and false leaves only the
                // others visible; the callback then reports the same flag.
                setVisibilityExclusive(view, reverse, views);
                if (visibilityCallback != null) {
                    visibilityCallback.onViewsToggled(reverse, views);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Every view is made visible at start so the incoming one can be seen while
                // sliding; the exclusive choice waits until the end.
                view.setVisibility(View.VISIBLE);
                for (View v : views) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        });
        // The forward flag only picks the timing, twice slideDuration when true and twice
        // reverseSlideDuration otherwise; the direction comes from reverse.
        set.setDuration(scaleDuration(forward ? NData.getInstance().slideDuration * 2 : NData.getInstance().reverseSlideDuration * 2)).start();
        return set;
    }

    /**
     * smooth rotation
     */
    public static ObjectAnimator rotateAnimator(View view, boolean repeat, boolean reverse, long duration, int max) {
        // reverse true spins 0→max and false max→0 (counter-clockwise for a positive max); the
        // linear interpolator keeps the speed even, so repeated cycles join without a pause.
        float[] values = reverse ? new float[]{0, max} : new float[]{max, 0};
        ObjectAnimator spin = ObjectAnimator.ofFloat(view, NData.getInstance().rotation, values);
        spin.setDuration(duration);
        spin.setInterpolator(new LinearInterpolator());
        if (repeat) {
            spin.setRepeatCount(ValueAnimator.INFINITE);
        }
        return spin;
    }

    /**
     * Returns a listener that copies anim's current value into the view's background on every
     * frame; anim must produce Integer values, as the ArgbEvaluator animators here do, or the cast
     * fails.
     */
    public static ValueAnimator.AnimatorUpdateListener backgroundColorListener(final View view, final ValueAnimator anim) {
        return new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((Integer) anim.getAnimatedValue());
            }
        };
    }

    /**
     * Same as backgroundColorListener, but writes the value through setTextColor.
     */
    public static ValueAnimator.AnimatorUpdateListener textColorListener(final TextView view, final ValueAnimator anim) {
        return new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTextColor((Integer) anim.getAnimatedValue());
            }
        };
    }

    /**
     * smooth background transformation
     */
    public static void animateBackgroundColor(final View view, int from, int to) {
        // ArgbEvaluator blends each channel separately, so opaque red to opaque blue passes
        // through purple rather than through the integers in between; the 250 ms is fixed and not
        // scaled.
        final ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        anim.setDuration(250);
        anim.addUpdateListener(backgroundColorListener(view, anim));
        anim.start();
    }

    /**
     * toggle visibility between first view and remained views
     */
    public static void setVisibilityExclusive(View view, boolean visible, View... views) {
        // GONE rather than INVISIBLE takes the hidden views out of layout. Example: visible true
        // with (panel, a, b) shows panel and hides a and b; false does the opposite.
        if (visible) {
            view.setVisibility(View.VISIBLE);
            for (View v : views) {
                v.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
            for (View v : views) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * smooth text color transformation
     */
    public static void animateTextColor(TextView view, int from, int to) {
        // Same 250 ms ARGB blend as animateBackgroundColor, written through setTextColor.
        final ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        anim.setDuration(250);
        anim.addUpdateListener(textColorListener(view, anim));
        anim.start();
    }

    /**
     * spin view continuously
     */
    public static ObjectAnimator spin(View view, boolean start) {
        // Repeats forever, running 360→0 over spinDuration so the view turns counter-clockwise;
        // with start false the caller starts it later.
        ObjectAnimator spin = rotateAnimator(view, true, false,
                NData.getInstance().spinDuration, 360);
        if (start) spin.start();
        return spin;
    }

    /**
     * animate to 0 rotation
     */
    public static void animateRotationToZero(View view) {
        // A single target value makes ObjectAnimator start from the view's current rotation, so
        // any angle eases back to 0 over resetDuration.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view,
                NData.getInstance().rotation, 0f);
        rotationAnimator.setDuration(NData.getInstance().resetDuration);
        rotationAnimator.start();
    }

    /**
     * jump animation
     */
    public static AnimatorSet pulseScale(View view) {

        AnimatorSet jump = new AnimatorSet();
        // X and Y keyframes move in opposite directions (X 1.15 while Y 0.85, then the reverse),
        // squashing and stretching the view before it settles at 1; it runs once.
        jump.playTogether(
                ObjectAnimator.ofFloat(view, NData.getInstance().scaleX, 1, 1.15f, 0.85f, 1.05f, 1),
                ObjectAnimator.ofFloat(view, NData.getInstance().scaleY, 1, 0.85f, 1.15f, 0.95f, 1));
        jump.setDuration(scaleDuration(NData.getInstance().jumpDuration));
        jump.start();
        return jump;
    }

    /**
     * pulse repeat animation
     */
    public static AnimatorSet pulseRepeat(View view, boolean repeat) {

        final AnimatorSet pulse = new AnimatorSet();
        pulse.playTogether(
                ObjectAnimator.ofFloat(view, NData.getInstance().scaleX, 1, 1.15f, 0.85f, 1.05f, 1),
                ObjectAnimator.ofFloat(view, NData.getInstance().scaleY, 1, 0.85f, 1.15f, 0.95f, 1));
        // Unlike shakeRepeat the first run starts immediately; only the repeats wait one pulse
        // duration.
        pulse.setDuration(scaleDuration(NData.getInstance().pulseDuration));
        // Same loop as shakeRepeat: each end restarts the set while repeat is true, and cancel or
        // end also reach this listener.
        pulse.addListener(new AnimationCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (repeat) {
                    pulse.setStartDelay(scaleDuration(NData.getInstance().pulseDuration));
                    pulse.start();
                }
            }
        });
        pulse.start();
        return pulse;
    }

    /**
     * Fades the view out while lifting it 50 pixels; the alpha keyframes 1, 1, 0 hold full opacity
     * for the first half of the progress and fade only in the second. The duration is used as
     * given, without scaleDuration.
     */
    public final AnimatorSet fadeAndDrop(int duration, View view) {
        AnimatorSet out = new AnimatorSet();
        out.playTogether(
                ObjectAnimator.ofFloat(view, NData.getInstance().alpha, 1, 1, 0),
                ObjectAnimator.ofFloat(view, NData.getInstance().translationY, 0, -50));
        out.setInterpolator(new DecelerateInterpolator());
        out.setDuration(duration);
        out.start();
        return out;
    }

    /**
     * Two sets move view out by the panel width and back in from the other side. Example with
     * slideDuration 300 and delay 0: set one runs 0–100 ms, moving view to -(width+5) when reverse
     * is true; set two starts at 100 ms and runs 400 ms from +width back to 0 with the 12, -6, 3
     * overshoot. Only set two is returned; set one runs on its own.
     */
    public AnimatorSet slideOutPanel(final View view, final View panel, final View menu,
                                     final boolean reverse, long delay, final View... views) {

        // A single alpha value animates from the view's current alpha to 1, restoring full opacity
        // in both phases.
        float[] alpha = {1f};

        float[] float1;
        float[] float2;
        // The distance comes from panel, not from view, so panel must already be laid out.
        int viewwidth = panel.getWidth();
        // slide forward
        if (reverse) {
            float1 = new float[]{0, -viewwidth - 5};
            float2 = new float[]{viewwidth, 12, -6, +3, 0};
        }
        // reverse
        else {
            float1 = new float[]{0, viewwidth + 5};
            float2 = new float[]{-viewwidth, 12, -6, +3, 0};
        }

        AnimatorSet one = new AnimatorSet();
        one.playTogether(
                ObjectAnimator.ofFloat(view, NData.getInstance().translationX, float1),
                ObjectAnimator.ofFloat(view, NData.getInstance().alpha, alpha));
        one.addListener(new AnimationCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility switches while view is off screen: reverse true shows panel and menu
                // and hides the views; false hides panel and menu and shows the views.
                setVisibilityExclusive(panel, reverse, views);
                if (reverse) {
                    menu.setVisibility(View.VISIBLE);
                } else {
                    menu.setVisibility(View.GONE);
                }
            }
        });

        one.setDuration(scaleDuration(NData.getInstance().slideDuration / 3));
        one.setStartDelay(scaleDuration(delay));
        one.start();

        AnimatorSet two = new AnimatorSet();
        two.playTogether(
                ObjectAnimator.ofFloat(view, NData.getInstance().translationX, float2),
                ObjectAnimator.ofFloat(view, NData.getInstance().alpha, alpha));
        two.setInterpolator(new AccelerateDecelerateInterpolator());

        // The start delay equals phase one's length plus delay, so phase two begins as phase one
        // ends; the two sets are timed, not chained.
        two.setStartDelay(scaleDuration(NData.getInstance().slideDuration / 3 + delay));
        two.setDuration(scaleDuration(NData.getInstance().slideDuration * 4 / 3));
        two.start();
        return two;
    }

    /**
     * show message with dialog slide out
     */
    public AnimatorSet showDialogText(RelativeLayout layout, TextView textView, int fontColor, String message,
                                      float fontScale, int gravity, long startDelay) {

        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textView.setGravity(gravity);

        // Measuring with UNSPECIFIED specs asks the layout for its natural height, which then
        // sizes the text view added below.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(unspecified, unspecified);
        int h = layout.getMeasuredHeight();

        float width = AppInitializer.getAppContext().getResources().getDimension(R.dimen.dialog_width);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
        try {
            // A view can have only one parent, so the text view is detached from any previous one
            // before addView; failures in either step are logged and the method goes on.
            ViewGroup parent = (ViewGroup) textView.getParent();
            if (parent != null) {
                parent.removeView(textView);
            }
        } catch (Exception e) {
            Logger.printError(e);
        }
        try {
            layout.addView(textView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(e);
        }

        // apply font scale
        Font.setText(textView, message, fontScale, ViewHelper.withAlpha(fontColor, 30));

        AnimatorSet a1 = new AnimatorSet();
        // A zero-length set started at once: it snaps the text to translationX equal to the dialog
        // width, off to the right, before the reveal.
        a1.playTogether(ObjectAnimator.ofFloat(textView, NData.getInstance().translationX, 0, width));
        a1.setDuration(scaleDuration(0));
        a1.start();

        // The reveal fades 0→1 and slides from that width back to 0 after startDelay; it is
        // returned unstarted, so the caller decides when the message appears.
        AnimatorSet s = new AnimatorSet();
        s.playTogether(ObjectAnimator.ofFloat(textView, NData.getInstance().alpha, 0, 1),
                ObjectAnimator.ofFloat(textView, NData.getInstance().translationX, width, 0));
        s.setDuration(scaleDuration(NData.getInstance().dialogTextDuration));
        s.setInterpolator(new DecelerateInterpolator());
        s.setStartDelay(scaleDuration(startDelay));

        return s;
    }

    public AnimatorSet fadeViews(final boolean show, long duration, final View... views) {

        final float[] alpha;
        // show true uses 0, 1, 1, so views reach full opacity at mid-progress and hold there;
        // false uses 1, 1, 0, so they hold and then fade in the second half.
        if (show) {
            alpha = new float[]{0, 1, 1};
        } else {
            alpha = new float[]{1, 1, 0};
        }

        List<Animator> animators = new ArrayList<>();
        for (View v : views) {
            animators.add(ObjectAnimator.ofFloat(v, NData.getInstance().alpha, alpha));
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new AnimationCallback() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Views become VISIBLE at start so the fade-in can be seen, and GONE only after a
                // fade-out ends, so hidden views leave layout and stop taking touches.
                if (show) {
                    for (View v : views) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    for (View v : views) {
                        v.setVisibility(View.GONE);
                    }
                }
            }
        });
        set.setDuration(scaleDuration(duration));
        set.start();
        return set;
    }

    /**
     * endless backward rotation, returned in the ended state
     */
    public ValueAnimator spinForever(View view) {
        // Rotation 360→0 repeating forever over spinDuration; start has to be called on the
        // returned animator for the view to spin.
        ObjectAnimator spin = ObjectAnimator.ofFloat(view,
                NData.getInstance().rotation, new float[]{360, 0});
        spin.setDuration(NData.getInstance().spinDuration);
        spin.setRepeatCount(ObjectAnimator.INFINITE);
        spin.end();
        return spin;
    }

    public void toggleViews(boolean b, View... views) {
        // Uses the shared fadeDuration: b true fades the views in and shows them, false fades them
        // out and hides them.
        fadeViews(b, NData.getInstance().fadeDuration, views);
    }

    /**
     * fade/slide in effect
     */
    public final AnimatorSet fadeSlide(final boolean show, View view, AnimationCallback callback) {

        final float[] alpha;
        final float[] translateY;
        // show true keeps alpha at 0 for the first half, then fades in while dropping 50 px from
        // above into place; false holds, then fades out while rising 50 px.
        if (show) {
            alpha = new float[]{0, 0, 1};
            translateY = new float[]{-50, 0};
        } else {
            alpha = new float[]{1, 1, 0};
            translateY = new float[]{0, -50};
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, NData.getInstance().alpha, alpha),
                ObjectAnimator.ofFloat(view, NData.getInstance().translationY, translateY));
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(scaleDuration(NData.getInstance().fadeSlideDuration));
        // The optional callback is added before start, so it also receives onAnimationStart.
        if (callback != null) {
            set.addListener(callback);
        }
        set.start();
        return set;
    }
}
