/*
 * Draws a round checkbox that cycles through a list of CheckState entries, each with a checked
 * flag and an optional drawable shown as the image. The states live in a StateCycle. Each set*
 * method fills it and calls selectState, which wraps the index and hands the current state to
 * applyState to recolor the fill, icon and border. Touches animate animationProgress through two
 * ObjectAnimators, and onDraw turns that value into the width of a translucent ring that grows
 * outward from the body, using geometry cached in onSizeChanged.
 */
package com.fenlavo.view.widget.infinite;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorsalin.notewidget.R;

import java.util.ArrayList;

import util.CollectionHelper;

import anim.SimpleAnimatorListener;

import state.CheckState;
import state.OnCheckedChangeListener;
import state.StateBunch;
import state.StateCycle;

import attrs.Styleable;

/**
 * A circle with {@link android.widget.ImageView} inside.<br>
 * Can has more than two states (see {@link #setBunch(StateBunch)})
 */
@Deprecated
public class InfiniteCheckBox extends AppCompatImageView {

    // paints
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill color starts as primaryColor; applyState replaces it according to the current state's
     * checked flag.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stroke width is rewritten from animationProgress on every onDraw.
     */
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only drawn when shadowEnabled; its shadow layer is set in the constructor.
     */
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // states and colors
    public int primaryColor = 0xff000000;
    /**
     * Fill color for unchecked states and icon tint for checked ones; read from attribute index 6
     * or a color resource.
     */
    public int secondaryColor;
    /**
     * Border color for unchecked states; checked states get primaryColor instead.
     */
    public int borderColor = 0xff888888;
    public final boolean useStateColors = true;
    public final boolean tintFill = true;
    public boolean shadowEnabled = false;
    public final boolean borderEnabled = true;

    // center coordinates
    public int centerX;
    public int centerY;

    /**
     * Half the smaller side of the view. innerRadius is this minus pressedRingWidth, and it is the
     * radius of both the body and the border.
     */
    public int radius;
    public int innerRadius;
    public float offsetX;
    public float offsetY;
    public float shadowRadius;

    public final StateCycle states = new StateCycle();

    // animation
    public float animationProgress;
    public int pressedRingWidth;
    public OnClickListener clickListener;
    public final ObjectAnimator pressAnimator;
    public final ObjectAnimator releaseAnimator;
    /**
     * Created lazily on the first animated applyState and reused after that, with one update
     * listener.
     */
    public ValueAnimator colorAnimator;

    public final SimpleAnimatorListener listener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            CheckState state = getCurrentState();
        }
        @Override
        public void onAnimationEnd(Animator animation) {
            CheckState state = getCurrentState();
        }
    };

    /**
     * Reads the attributes first, then derives padding, paints and animators from them; the
     * animators come after setPressedRingWidth because the release animator captures
     * pressedRingWidth as its start value.
     */
    public InfiniteCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        setFocusable(false);
        setClickable(true);

        // disable hardware acceleration
        setLayerType(View.LAYER_TYPE_SOFT, null);

        // Density converts the shadow's dp values to pixels: 4dp blur, no horizontal shift and 3dp
        // down. The software layer set above lets this shadow layer render on a circle.
        final float density = getResources().getDisplayMetrics().density;
        // shadow below the circle
        shadowPaint.setShadowLayer(4.f * density, 0.f * density, 3.f * density, 0xff888888);

        // Default ring width of 8dp in pixels, for example 16 at density 2; attribute index 4 may
        // override it.
        pressedRingWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());

        // Attributes are read by index into Styleable.INFINITE_CHECK_BOX, and each falls back to a
        // resource default. The array is recycled in finally even if a read throws.
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.INFINITE_CHECK_BOX, 0, 0);
        try {
            if (a != null) {
                final float defaultCornerRadius = getResources().getDimension(R.dimen.icb_default_corner_radius);
                final float radius = a.getDimension(1, defaultCornerRadius);
                final float defaultShadowRadius = getResources().getDimension(R.dimen.icb_default_shadow_radius);
                shadowRadius = a.getDimension(9, defaultShadowRadius);
                offsetX = a.getDimension(2, 0f);
                offsetY = a.getDimension(3, 0f);
                final int defaultShadowColor = getResources().getColor(R.color.icb_default_shadow_color);
                final int shadowColor = a.getColor(7, defaultShadowColor);
                // Re-applies the shadow with the configured color and keeps the same blur and
                // offset.
                shadowPaint.setShadowLayer(4.f * density, 0.f * density, 3.f * density, shadowColor);
                primaryColor = a.getColor(5, getResources().getColor(R.color.icb_default_primary_color));
                secondaryColor = a.getColor(6, getResources().getColor(R.color.icb_default_secondary_color));
                borderColor = a.getColor(0, getResources().getColor(R.color.icb_default_border_color));
                shadowEnabled = a.getBoolean(8, false);
                pressedRingWidth = (int) a.getDimension(4, pressedRingWidth);
            }
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        setPressedRingWidth(pressedRingWidth);
        // Animates the property named animationProgress through setAnimationProgress. Its values
        // are placeholders that are replaced on each ACTION_DOWN.
        pressAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0f, 0f).setDuration(400);
        // Release runs from the width known at construction down to 0 over 400 ms.
        releaseAnimator = ObjectAnimator.ofFloat(this, "animationProgress", pressedRingWidth, 0f).setDuration(400);

        // initialize padding
        int dx = (int) (this.shadowRadius + Math.abs(this.offsetX));
        // Padding reserves room for the shadow on each side; for example, shadowRadius 4 and
        // offsetX -2 give dx 6. The absolute value covers shifts in either direction.
        int dy = (int) (this.shadowRadius + Math.abs(this.offsetY));
        setPadding(dx, dy, dx, dy);

        final float borderDensity = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderDensity * 1.5f);
        borderPaint.setColor(borderColor);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(primaryColor);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(primaryColor);
        // Ring uses the primary color at alpha 75 of 255, about 29% opacity.
        ringPaint.setAlpha(75);

        invalidate();
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    /**
     * Called by name from the ObjectAnimators, which is why the unused warning is suppressed; each
     * frame stores the value and redraws.
     */
    @SuppressWarnings("unused")
    public void setAnimationProgress(float scale) {
        animationProgress = scale;
        invalidate();
    }

    /**
     * Add in order should be saved
     */
    public void setDouble(int startState) {
        // Two states in index order: index 0 is unchecked with no image, and index 1 is checked
        // with the check drawable. selectState wraps startState.
        final CheckState first = new CheckState();
        first.value = 0;
        first.checked = false;

        final CheckState second = new CheckState();
        second.value = 1;
        second.loadDrawable(R.drawable.icb_check, getContext());
        second.checked = true;

        states.setStates(new CheckState[]{first, second});
        selectState(startState);
    }

    /**
     * Add in order should be saved
     */
    public void setSingle(int drawableRes) {
        // One checked state with the given drawable; because the cycle wraps, it is the only state
        // ever selected.
        final CheckState first = new CheckState();
        first.value = 1;
        first.loadDrawable(drawableRes, getContext());
        first.checked = true;

        states.setStates(new CheckState[]{first});
        selectState(0);
    }

    /**
     * Add in order should be saved
     */
    public void setTriple(int startState) {
        // Three states in index order: unknown (value -1, not checked), checked (value 1) and
        // unchecked (value 0, no image). A startState of 0 therefore starts at unknown.
        final CheckState zero = new CheckState();
        zero.value = -1;
        zero.loadDrawable(R.drawable.icb_unknown, getContext());
        zero.checked = false;

        final CheckState first = new CheckState();
        first.value = 1;
        first.loadDrawable(R.drawable.icb_check, getContext());
        first.checked = true;

        final CheckState second = new CheckState();
        second.value = 0;
        second.checked = false;

        states.setStates(new CheckState[]{zero, first, second});
        selectState(startState);
    }

    /**
     * Add in order should be saved
     */
    public void setMany(CheckState... states) {
        // Replaces all states and selects index 0; the array order becomes the cycle order.
        this.states.setStates(states);
        selectState(0);
    }

    /**
     * Add in order should be saved
     */
    public void setBunch(StateBunch bunch) {
        final int startState = bunch.selectedIndex;
        final ArrayList<CheckState> list = bunch.states;
        // toArray() yields Object[], so the elements are copied into a typed CheckState[] for
        // setStates.
        final Object[] array = list.toArray();
        final CheckState[] states = new CheckState[array.length];
        System.arraycopy(array, 0, states, 0, array.length);
        this.states.setStates(states);
        selectState(startState);
    }

    public void setEnabledWithAlpha(boolean enabled) {
        setEnabled(enabled);
        // Disabled boxes are drawn at 40% opacity.
        setAlpha(enabled ? 1f : 0.4f);
    }

    public CheckState getCurrentState() {
        return states.current();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    }

    /**
     * Also sets the ring stroke. However, onDraw overwrites that stroke from animationProgress,
     * and innerRadius only picks up the new width on the next onSizeChanged.
     */
    public void setPressedRingWidth(int pressedRingWidth) {
        this.pressedRingWidth = pressedRingWidth;
        ringPaint.setStrokeWidth(pressedRingWidth);
    }

    public void setOnClickListener2(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Disabled views skip the animations and the listener but still pass the event to the
        // superclass.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (releaseAnimator != null) {
                        // Stops the release so it does not write the same property as the press
                        // animation.
                        releaseAnimator.cancel();
                    }
                    if (pressAnimator != null) {
                        // Starts from the current progress, so pressing during a running release
                        // continues from the visible width instead of jumping.
                        pressAnimator.setFloatValues(animationProgress, pressedRingWidth);
                    }
                    pressAnimator.start();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (pressAnimator != null) {
                        // A cancelled gesture shrinks the ring from full width back to 0.
                        pressAnimator.setFloatValues(pressedRingWidth, 0f);
                    }
                    pressAnimator.start();
                    break;
                case MotionEvent.ACTION_UP:
                    if (releaseAnimator != null) {
                        if (this.pressAnimator != null) {
                            // Stopping the press first leaves releaseAnimator as the only animator
                            // writing animationProgress.
                            pressAnimator.cancel();
                        }

                        if (clickListener != null) {
                            clickListener.onClick(this);
                        }
                    }
                    releaseAnimator.start();
                    break;
            }
        }
        // Together with setClickable(true) in the constructor, the superclass result keeps the
        // standard press and click handling.
        return super.onTouchEvent(event);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Caches geometry for onDraw: a 100x80 view with pressedRingWidth 16 gets center (50, 40),
        // radius 40 and innerRadius 24.
        centerX = w / 2;
        centerY = h / 2;
        radius = Math.min(w, h) / 2;
        innerRadius = radius - pressedRingWidth;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The ring's stroke width equals the progress, and its path radius innerRadius + scale/2 -
        // 1 puts the stroke's inner edge one pixel inside the body, so the ring grows outward.
        // With innerRadius 24 and scale 16 the path radius is 31 and the stroke spans 23 to 39.
        final float scale = animationProgress;
        final Paint ringPaint = this.ringPaint;

        ringPaint.setStrokeWidth(scale);

        // The shadow circle is one pixel smaller than the body, so only the shifted blur shows
        // around it.
        if (shadowEnabled) {
            // shadow
            canvas.drawCircle(centerX, centerY, radius - pressedRingWidth - 1, shadowPaint);
        }

        // press ring
        canvas.drawCircle(centerX, centerY, innerRadius + scale / 2 - 1, ringPaint);

        // checkbox body
        canvas.drawCircle(centerX, centerY, radius - pressedRingWidth, fillPaint);

        // Body and border share the radius radius - pressedRingWidth, which leaves the outer band
        // free for the ring.
        if (borderEnabled) {
            // border
            canvas.drawCircle(centerX, centerY, radius - pressedRingWidth, borderPaint);
        }

        // The superclass draws the state's drawable on top of the circles.
        super.onDraw(canvas);
    }

    /**
     * Mixes each channel linearly: ratio 0 gives color1 and ratio 1 gives color2. For example,
     * reds 200 and 40 at ratio 0.25 give 160. The first argument is not read, and the result is
     * opaque because alpha is dropped.
     */
    public static int blendColors(InfiniteCheckBox ignored, int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color2) * ratio) + (Color.red(color1) * inverseRatio);
        float g = (Color.green(color2) * ratio) + (Color.green(color1) * inverseRatio);
        float b = (Color.blue(color2) * ratio) + (Color.blue(color1) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public final void selectState(int value) {
        final StateCycle states = this.states;
        // previousIndex is kept so the color animation can compare the old and new states.
        states.previousIndex = states.currentIndex;
        states.currentIndex = value;
        final int size = states.items.size();
        // wrap indices that are out of range
        if (states.currentIndex >= size) {
            // Wrapping is not modular: with 3 states, any index of 3 or more becomes 0 and any
            // negative index becomes 2.
            states.currentIndex = 0;
        }
        if (states.currentIndex < 0) {
            states.currentIndex = size - 1;
        }
        // Applies the state without animation.
        applyState(states.current(), false);
    }

    public final void applyState(CheckState state, boolean animation) {
        if (state == null) {
            return;
        }

        final boolean tintFill = this.tintFill;
        final Paint fillPaint = this.fillPaint;

        if (fillPaint != null && !tintFill) {
            fillPaint.setColor(primaryColor);
        }

        final StateCycle states = this.states;
        final boolean useColors = this.useStateColors;

        // The animated path blends from the previous state's colors to the current one's over 400
        // ms. Each frame reads the states from the cycle, not from the state argument.
        if (animation) {
            if (colorAnimator == null) {
                colorAnimator = ValueAnimator.ofFloat(0f, 1f);
                colorAnimator.setDuration(400);
                colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        InfiniteCheckBox self = InfiniteCheckBox.this;
                        StateCycle states = self.states;
                        CheckState end = states.current();
                        final boolean active = (end != null) && end.checked;
                        final Drawable drawable = end != null ? end.drawable : null;

                        // The previous state is found through previousIndex, which selectState
                        // records before it changes the index.
                        CheckState start = CollectionHelper.get(states.previousIndex, states.items);
                        final boolean activePrev = (start != null) && start.checked;

                        float progress = animation.getAnimatedFraction();
                        // For a checked target, the tint runs from primaryColor to secondaryColor
                        // and the fill runs the other way; an unchecked target reverses both.
                        int startColor = active ? self.primaryColor : self.secondaryColor;
                        int endColor = active ? self.secondaryColor : self.primaryColor;

                        int tintColor;
                        // When start and end are the same state nothing changes, so the final tint
                        // is applied at once.
                        if (end == start) {
                            // restore last state color
                            tintColor = endColor;
                        } else {
                            tintColor = InfiniteCheckBox.blendColors(self, startColor, endColor, progress);
                        }

                        // update all elements
                        if (drawable != null) {
                            // SRC_IN recolors the drawable's opaque pixels to the tint and keeps
                            // its shape.
                            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                        } else {
                            self.invalidate();
                        }

                        self.setImageDrawable(drawable);

                        // The fill is blended only when the checked flag flips, so moving between
                        // two checked states keeps the fill color.
                        if (self.tintFill && (activePrev != active)) {
                            int blendedColor =
                                InfiniteCheckBox.blendColors(self, endColor, startColor, progress);
                            self.fillPaint.setColor(blendedColor);
                        }
                    }
                });
                colorAnimator.addListener(listener);
            }
            colorAnimator.start();
        } else {
            // Checked states get a primary fill with a secondary-tinted icon and unchecked states
            // get the reverse, so the icon contrasts with the body.
            int endFillColor = secondaryColor;
            int endBorderColor = primaryColor;

            if (useColors) {
                CheckState state2 = states.current();
                endFillColor = state2 != null && state2.checked ? primaryColor : secondaryColor;

                CheckState state3 = states.current();
                endBorderColor = state3 != null && state3.checked ? secondaryColor : primaryColor;
            }

            // update all elements
            Drawable drawable = state.drawable;

            if (drawable != null) {
                drawable.setColorFilter(endBorderColor, PorterDuff.Mode.SRC_IN);
            } else {
                // Without a drawable, invalidate still redraws the new fill color.
                invalidate();
            }

            setImageDrawable(drawable);

            if (tintFill) {
                fillPaint.setColor(endFillColor);
            }
        }

        // restore border color
        if (borderEnabled && useColors) {
            // The border becomes primaryColor for checked states and borderColor otherwise. This
            // runs right after the animated branch starts the animator, so the border switches at
            // once instead of blending.
            final InfiniteCheckBox self = this;
            CheckState state2 = states.current();
            int endBorderColor = state2 != null && state2.checked ? primaryColor : borderColor;

            Paint borderPaint = self.borderPaint;
            if (borderPaint != null) {
                borderPaint.setColor(endBorderColor);
            }
        }
    }
}
