package com.fenlavo.view.widget;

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
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.fenlavo.view.R;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Works similar to a checkbox, without the typical limitations, when used with
 * at least two {@link CheckState}
 */
public class InfiniteCheckBox extends AppCompatImageView {

    /**
     * The ring paint draws the pressed ring, the fill paint draws the disc, the border paint draws
     * the disc outline, and the shadow paint draws only under the disc when shadowEnabled.
     */
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The width currently drawn for the pressed ring
     */
    private float animationProgress;
    /**
     * The primary color for the check, normally
     */
    private int primaryColor = Color.BLACK;
    /**
     * The secondary color for the check, normally
     */
    private int secondaryColor;
    /**
     * The color for the border of the stroke
     */
    private int borderColor = Color.GRAY;
    /**
     * Animates the ring outwards on press and back on cancel
     */
    ObjectAnimator pressAnimator;
    /**
     * The width of the ring shown when pressed
     */
    int pressedRingWidth;
    /**
     * Used for swapping out the drawable when a color transition occurs
     */
    private ValueAnimator colorAnimator;
    /**
     * Notified when a touch on this view is released
     */
    private ReleaseListener releaseListener;
    /**
     * Notified when the color transition animation begins and ends
     */
    private CheckedChangeListener checkedChangeListener;
    private boolean colorSwapEnabled = true;

    private AnimatorListenerAdapter animationListener;
    private float cornerRadius;
    private float shadowDx;
    private float shadowDy;
    private float shadowRadius;
    private int centerX;
    private int centerY;
    private int radius;
    private float borderWidth;

    private int shadowColor;

    private int innerRadius;
    private ObjectAnimator releaseAnimator;
    private boolean fillAnimated = true;
    private final int animationDuration = 400;
    private boolean shadowEnabled = false;
    private boolean borderEnabled = true;
    private final StateCycle states = new StateCycle();
    /**
     * Blends each RGB channel linearly and truncates. The result is always opaque because alpha is
     * dropped. Black to white at 0.5 gives (127, 127, 127).
     */
    private int interpolateColor(final int a, final int b, final float proportion) {
        final float inverseProportion = 1f - proportion;
        final int red = (int) (Color.red(a) * inverseProportion + Color.red(b) * proportion);
        final int green = (int) (Color.green(a) * inverseProportion + Color.green(b) * proportion);
        final int blue = (int) (Color.blue(a) * inverseProportion + Color.blue(b) * proportion);
        return Color.rgb(red, green, blue);
    }

    public InfiniteCheckBox setColors(int primaryColor, int secondaryColor, int borderColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.borderColor = borderColor;

        this.fillPaint.setColor(primaryColor);
        this.borderPaint.setColor(borderColor);
        this.ringPaint.setColor(primaryColor);
        // This must follow setColor, because setColor also overwrites the paint's alpha.
        this.ringPaint.setAlpha(75);

        invalidate();
        return this;
    }

    /**
     * SRC_IN keeps the drawable's shape and replaces its colors with the tint. A null drawable
     * clears the image and still forces a redraw.
     */
    private void setTintedDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            invalidate();
        }
        setImageDrawable(drawable);
    }

    /**
     * Does nothing when no state is selected, which is the case before any states are set.
     */
    private void applyState(final CheckState state, final boolean animated) {
        if (state == null) {
            return;
        }

        if (this.fillPaint != null && !fillAnimated) {
            this.fillPaint.setColor(primaryColor);
        }

        if (animated) {
            // The animator is built once and reused. The update listener reads the current and
            // previous states on every frame, so later toggles animate toward the newest state.
            if ((colorAnimator == null)) {
                colorAnimator = ValueAnimator.ofFloat(0f, 1f);
                colorAnimator.setDuration(animationDuration);
                colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final CheckState current = states.getCurrentState();

                        final boolean currentChecked = current != null && current.isChecked();
                        final Drawable currentDrawable = current != null ? current.getDrawable() : null;

                        final CheckState old = states.getPreviousState();
                        final boolean previousChecked = old != null && old.isChecked();

                        float fraction = animation.getAnimatedFraction();

                        int currentColor = currentChecked ? primaryColor : secondaryColor;
                        int nextColor = currentChecked ? secondaryColor : primaryColor;

                        int tintColor;
                        // Previous and current are the same object when a single state is advanced
                        // onto itself. The tint then jumps straight to the target color.
                        if (current == old) {
                            tintColor = nextColor;
                        } else {
                            tintColor = interpolateColor(currentColor, nextColor, fraction);
                        }

                        setTintedDrawable(currentDrawable, tintColor);

                        if (fillPaint != null && fillAnimated) {
                            // The fill only blends when the checked flag really changes. It runs
                            // opposite to the tint, from the next color back to the current color.
                            if (previousChecked != currentChecked) {
                                int next = interpolateColor(nextColor, currentColor, fraction);
                                fillPaint.setColor(next);
                            }
                        }
                    }
                });
                colorAnimator.addListener(animationListener);
            }
            colorAnimator.start();

        } else {
            // With colorSwapEnabled false, the tint is always the primary color and the fill is
            // always the secondary color.
            int currentColor = secondaryColor;
            int nextColor = primaryColor;

            if (colorSwapEnabled) {
                currentColor = isChecked() ? primaryColor : secondaryColor;
                nextColor = isChecked() ? secondaryColor : primaryColor;
            }

            setTintedDrawable(state.getDrawable(), nextColor);
            if (fillPaint != null && fillAnimated) {
                fillPaint.setColor(currentColor);
            }
        }

        // The border shows the primary color while checked and the border color otherwise.
        if (borderEnabled && colorSwapEnabled) {
            int currentColor = isChecked() ? primaryColor : borderColor;

            if (borderPaint != null) {
                borderPaint.setColor(currentColor);
            }
        }
    }

    private void initialize(Context context, AttributeSet attrs) {
        setFocusable(false);
        setClickable(true);
        // Shadow layers on drawn shapes are reliably rendered only in software, so the view forces
        // a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        setShadow(4f, 0.0f, 3f);

        // The 8dp default is computed before the attributes are read, so it serves as the fallback
        // for icb_pressedRingWidth.
        pressedRingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());

        readAttributes(context, attrs);

        // Re-applies the width so the ring paint's stroke matches any value read from the
        // attributes.
        setPressedRingWidth(pressedRingWidth);

        // The property name is resolved to get/setAnimationProgress by reflection. The 0 to 0
        // values are replaced on every press and cancel.
        pressAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 0);
        pressAnimator.setDuration(400);

        // The values are fixed at this point, so a later setPressedRingWidth does not change where
        // the release animation starts.
        releaseAnimator = ObjectAnimator.ofFloat(this, "animationProgress", pressedRingWidth, 0);
        releaseAnimator.setDuration(400);

        // Padding reserves room for the shadow on each side. A 4px radius with dx 0 and dy 3px
        // gives 4px horizontal and 7px vertical padding.
        int shadow = (int) (shadowRadius + Math.abs(shadowDx));
        int shadowV = (int) (shadowRadius + Math.abs(shadowDy));
        setPadding(shadow, shadowV, shadow, shadowV);

        float dm = getResources().getDisplayMetrics().density;

        this.borderPaint.setStyle(Paint.Style.STROKE);
        // At density 2.0 this gives a 3px stroke.
        this.borderWidth = dm * 1.5f; // 1.5dp in pixels
        this.borderPaint.setStrokeWidth(borderWidth);
        this.borderPaint.setColor(borderColor);

        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(primaryColor);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(primaryColor);
        ringPaint.setAlpha(75);

        invalidate();
    }

    /**
     * All fields set here are plain values. The typed array is recycled in finally, even if a
     * lookup throws.
     */
    private void readAttributes(Context context, AttributeSet attr) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.InfiniteCheckBox, 0, 0);

        if (typedArray == null) {
            return;
        }

        try {
            cornerRadius = typedArray.getDimension(R.styleable.InfiniteCheckBox_icb_cornerRadius, getResources().getDimension(R.dimen.icb_default_corner_radius));
            shadowRadius = typedArray.getDimension(R.styleable.InfiniteCheckBox_icb_shadowRadius, getResources().getDimension(R.dimen.icb_default_shadow_radius));
            shadowDx = typedArray.getDimension(R.styleable.InfiniteCheckBox_icb_dx, 0);
            shadowDy = typedArray.getDimension(R.styleable.InfiniteCheckBox_icb_dy, 0);
            shadowColor = typedArray.getColor(R.styleable.InfiniteCheckBox_icb_shadowColor, getResources().getColor(R.color.icb_default_shadow_color));

            primaryColor = typedArray.getColor(R.styleable.InfiniteCheckBox_icb_primaryColor, getResources().getColor(R.color.icb_default_primary_color));
            secondaryColor = typedArray.getColor(R.styleable.InfiniteCheckBox_icb_secondaryColor, getResources().getColor(R.color.icb_default_secondary_color));
            borderColor = typedArray.getColor(R.styleable.InfiniteCheckBox_icb_borderColor, getResources().getColor(R.color.icb_default_border_color));

            shadowEnabled = typedArray.getBoolean(R.styleable.InfiniteCheckBox_icb_shadowEnabled, false);

            pressedRingWidth = (int) typedArray.getDimension(R.styleable.InfiniteCheckBox_icb_pressedRingWidth, pressedRingWidth);
        } finally {
            typedArray.recycle();
        }
    }

    public InfiniteCheckBox setStates(CheckState... states) {
        this.states.setStates(states);
        return this;
    }

    /**
     * Arguments are in dp and scaled by display density. The shadow color is always gray here.
     */
    public void setShadow(float radius, float dx, float dy) {
        float dm = getResources().getDisplayMetrics().density;
        this.shadowPaint.setShadowLayer(radius * dm, dx * dm, dy * dm, Color.GRAY);
    }

    public InfiniteCheckBox(Context context) {
        this(context, null);
    }

    public InfiniteCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfiniteCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Listeners receive the state that is current when the color animation starts and when it
        // ends.
        this.animationListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckStarted(InfiniteCheckBox.this, states.getCurrentState());
                }
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckFinished(InfiniteCheckBox.this, states.getCurrentState());
                }

            }
        };

        initialize(context, attrs);
    }

    /**
     * Replaces the states with a single one built from the drawable resource and selects it without animation
     *
     * @param state     The drawable resource of the state
     * @param animation whether the state is checked; its id is 1 if so, otherwise 0
     */
    public void setStateFromResource(final int state, final boolean animation) {
        // The drawable gets a 5dp inset. The id is 1 when checked and 0 otherwise.
        CheckState next = new CheckState()
                .setId(animation ? 1 : 0)
                .setDrawableFromResource(state, getContext(), 5)
                .setChecked(animation);

        setStates(next);

        setStateAt(0, false);
    }


    /**
     * Goes to the next state in the list, otherwise if nothing was added, nothing is done
     *
     * @param animate Whether to animate the drawable transition or not
     */
    public void toggle(final boolean animate) {
        // Wraps from the last state back to the first.
        applyState(states.advance().getCurrentState(), animate);
    }

    /**
     * Returns whether this view is checked or not
     *
     * @return true if checked, otherwise false
     */
    public boolean isChecked() {
        CheckState state = states.getCurrentState();
        return state != null && state.isChecked();
    }

    /**
     * Use this to override and change any properties of the animation to whatever you like, it's only a convenience getter
     * Don't forget the ring width is the same as the animation progress;
     *
     * @return The object used to spring back from a cancelled touch
     */
    public final ObjectAnimator getCancelAnimator() {
        // Reuses the press animator, restarting it from the full ring width rather than from the
        // current progress.
        if (pressAnimator != null) {
            pressAnimator.setFloatValues(pressedRingWidth, 0);
        }

        return pressAnimator;
    }

    /**
     * Sets the current state to the index provided in our enumerated states
     *
     * @param index     the position at which to scroll to, starts at at 0
     * @param animation The animation argument represents whether to animate the transition
     */
    public void setStateAt(final int index, final boolean animation) {
        // The index must not be negative. An index past the end selects the first state, so with 3
        // states, index 7 selects index 0.
        applyState(states.selectIndex(index).getCurrentState(), animation);
    }

    /**
     * Use this to override and change any properties of the animation to whatever you like, it's only a convenience getter
     * Don't forget the ring width is the same as the animation progress;
     *
     * @return The object used to spring outwards when pressed
     */
    public final ObjectAnimator getPressAnimator() {
        if (releaseAnimator != null) {
            releaseAnimator.cancel();
        }
        if (pressAnimator != null) {
            // Starts from the current progress, so pressing again during a release continues from
            // the visible width.
            pressAnimator.setFloatValues(animationProgress, pressedRingWidth);
        }
        return pressAnimator;
    }

    /**
     * Selects the state with the id provided, or the next state in our list if none has that id
     *
     * @param id        the id of the state to set as the current state
     * @param animation The animation argument represents whether to animate the transition
     */
    public void setStateById(final int id, final boolean animation) {
        // The first state with a matching id wins. If none matches, the index is unchanged and the
        // next state is selected.
        applyState(states.selectById(id).getCurrentState(), animation);
    }

    /**
     * Toggles to the next state when a checked change listener is set, cancels the press animation
     * and notifies the release listener.
     * Don't forget the ring width is the same as the animation progress;
     *
     * @return The object used to spring back from a released touch
     */
    public final ObjectAnimator getReleaseAnimator() {
        // Calling this has side effects. It toggles when a checked change listener is set, stops
        // the press animation so the two do not fight, and notifies the release listener before
        // the returned animator starts.
        if (releaseAnimator != null) {

            if (checkedChangeListener != null) {
                toggle(true);
            }

            if (pressAnimator != null) {
                pressAnimator.cancel();
            }

            if (releaseListener != null) {
                releaseListener.onRelease(this);
            }
        }
        return releaseAnimator;
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    /**
     * Returns the current state we're focused on
     *
     * @return the current state at this moment
     */
    public CheckState getCurrentState() {
        return states.getCurrentState();
    }

    @Override
    protected void onDraw(final Canvas ctx) {
        // The stroke is centered on its radius, so the ring is drawn at innerRadius plus half its
        // width to grow outward. With radius 50 and ring width 8, full progress draws at 45 and
        // spans 41 to 49. Drawing order is shadow, ring, fill, border, then the image on top.
        ringPaint.setStrokeWidth(animationProgress);
        if (shadowEnabled) {
            ctx.drawCircle(centerX, centerY, radius - pressedRingWidth - 1, shadowPaint);
        }
        ctx.drawCircle(centerX, centerY, innerRadius + animationProgress / 2f - 1, ringPaint);

        ctx.drawCircle(centerX, centerY, radius - pressedRingWidth, fillPaint);

        if (borderEnabled) {
            ctx.drawCircle(centerX, centerY, radius - pressedRingWidth, borderPaint);
        }

        super.onDraw(ctx);
    }

    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        centerX = width / 2;
        centerY = height / 2;
        // innerRadius uses the ring width at layout time. A later setPressedRingWidth only takes
        // effect on the next size change.
        radius = Math.min(width, height) / 2;
        innerRadius = radius - pressedRingWidth;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Disabled views skip the ring animations but still pass the event to the superclass, so
        // normal click handling keeps working.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    getPressAnimator().start();
                    break;

                case MotionEvent.ACTION_UP:
                    getReleaseAnimator().start();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    getCancelAnimator().start();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Target of the press, release and cancel animators. It redraws on every frame.
     */
    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidate();
    }

    public void setEnabledWithAlpha(final boolean enabled) {
        setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * A quick setter, this is the same thing as adding many states and selecting the first one
     * without animation, you will observe an equivalent behavior to what is described in
     * {@link #setSingle(int)}
     *
     * @param dynamicStates arrays of states
     */
    public void setMany(CheckState... dynamicStates) {
        setStates(dynamicStates);
        setStateAt(0, false);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * This is an overload taking a ReleaseListener. It does not replace View's own
     * OnClickListener.
     */
    public void setOnClickListener(ReleaseListener listener) {
        this.releaseListener = listener;
    }

    public void setPressedRingWidth(int pressedRingWidth) {
        this.pressedRingWidth = pressedRingWidth;
        this.ringPaint.setStrokeWidth(pressedRingWidth);
    }

    /**
     * Replaces the states with a single checked state built from the drawable resource
     *
     * @param resId the drawable resource of the state
     */
    public void setSingle(int resId) {
        setStateFromResource(resId, true);
    }

    /**
     * An index of -1 means nothing is selected yet, and the current state stays null until the
     * first advance.
     */
    private static class StateCycle {
        private final ArrayList<CheckState> states;
        private final int startIndex = -1;
        private CheckState currentState;
        private CheckState previousState;
        private int index = -1;

        private StateCycle() {
            states = new ArrayList<CheckState>();
        }

        private StateCycle advance() {
            int size = states.size();

            if (size == 0) {
                return this;
            }

            // Recorded before moving, so with one state, previous and current become the same
            // after the second advance.
            previousState = currentState;
            index++;

            if (index >= size) {
                index = 0;
            }

            currentState = states.get(index);
            return this;
        }

        public StateCycle selectIndex(int index) {
            // One is subtracted because advance increments before reading.
            this.index = index - 1;
            return advance();
        }

        List<CheckState> getStates() {
            return states;
        }

        /**
         * The list is replaced, but the index and current state are kept, so callers select a
         * state afterwards.
         */
        void setStates(CheckState... states) {
            this.states.clear();
            this.states.addAll(Arrays.asList(states));
        }


        public StateCycle selectById(int id) {
            List<CheckState> states = getStates();

            for (int i = 0, l = states.size(); i < l; i++) {
                CheckState state = states.get(i);

                if (state.getId() == id) {
                    index = i - 1;
                    break;
                }
            }
            return advance();
        }

        public CheckState getPreviousState() {
            return previousState;
        }

        CheckState getCurrentState() {
            return currentState;
        }
    }

    public static class CheckState {
        private int id;
        private Drawable drawable;
        private boolean checked;

        public int getId() {
            return id;
        }

        public CheckState setId(int id) {
            this.id = id;
            return this;
        }

        /**
         * The inset is in dp.
         */
        public CheckState setDrawableFromResource(final int resId, Context context, int inset) {
            return setInsetDrawable(ContextCompat.getDrawable(context, resId), context, inset);
        }

        /**
         * Sets the new drawable
         *
         * @param drawable The new drawable to set
         */
        public CheckState setDrawable(final Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        /**
         * Sets the drawable, applying the inset right after it
         *
         * @param drawable The drawable to use
         * @param inset    How much to inset the drawable by, in dp, or 0 to do nothing
         */
        public CheckState setInsetDrawable(final Drawable drawable, Context context, final int inset) {
            if (inset > 0) {
                // Density is truncated to an int, so at 1.5 an inset of 5 becomes 5px, and at 3.0
                // it becomes 15px.
                final int dpPadding = (int) context.getResources().getDisplayMetrics().density;
                final int remappedInset = inset * dpPadding;

                setDrawable(new InsetDrawable(drawable, remappedInset));
            } else {
                setDrawable(drawable);
            }
            return this;
        }

        public CheckState setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    public interface CheckedChangeListener {
        void onCheckStarted(InfiniteCheckBox checkBox, CheckState currentState);

        void onCheckFinished(InfiniteCheckBox checkBox, CheckState currentState);
    }

    public interface ReleaseListener {
        void onRelease(InfiniteCheckBox checkBox);
    }

}
