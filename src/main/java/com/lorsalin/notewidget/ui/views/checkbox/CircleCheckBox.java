/*
 * Draws a circular check box inside a TextView: a shadow, a semi-transparent ring whose stroke
 * width follows animationProgress, a filled disc and a border, with the label text drawn on top by
 * the superclass. Touch events start two ObjectAnimators on the progress property. The ring grows
 * on press, and on release the checked state toggles and the ring shrinks, while animationListener
 * reports the start and end of the release animation to the OnCheckedChangeListener. The checked
 * state picks which label pair is shown and swaps the primary and secondary colors between text
 * and fill, either at once or through colorAnimator. setSuppressUpdates makes setChecked and
 * setCheckedAndColored change only the flag.
 */
package com.lorsalin.notewidget.ui.views.checkbox;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.tools.AnimationCallback;

public class CircleCheckBox extends TextView {

    /**
     * Both callbacks come from animationListener around the release animation, and both receive
     * the new state, because getReleaseAnimator flips checked before the animator starts.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChangeStart(CircleCheckBox checkBox, boolean isChecked);

        void onCheckedChangeEnd(CircleCheckBox checkBox, boolean isChecked);
    }

    /**
     * Lets a caller turn on toggling by touch without handling events, since getReleaseAnimator
     * toggles only when some listener is set.
     */
    public static class NoOpCheckedChangeListener implements OnCheckedChangeListener {
        @Override
        public void onCheckedChangeStart(CircleCheckBox checkBox, boolean isChecked) {
        }

        @Override
        public void onCheckedChangeEnd(CircleCheckBox checkBox, boolean isChecked) {
        }
    }

    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG); // For stroke
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);   // For fill
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);   // For the expanding ring
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // For the shadow

    private ObjectAnimator pressAnimator;
    private ObjectAnimator releaseAnimator;

    private int color = Color.BLACK;   // Base color
    /**
     * Text color when checked and fill color when unchecked, swapped against color by
     * updateColors; it stays 0 until setColors or setTextStyle runs.
     */
    private int secondaryColor;
    /**
     * Recomputed with every color change as the base color raised by 10 on each RGB channel.
     */
    private int highlightColor;        // Lighter shade for ring
    /**
     * In pixels; also the end value of a press, the start value of the release animator, and the
     * inset of the disc from the view edge.
     */
    private int pressedRingWidth;      // Max ring width after press
    private int centerX, centerY, innerRadius, outerRadius; // Dimensions
    /**
     * Ring stroke width in pixels: 0 at rest and pressedRingWidth at full press, set through
     * setAnimationProgress.
     */
    private float animationProgress;       // Animation value
    private boolean checked;             // State tracker
    /**
     * Chooses the sub-text scale in updateText and is reused as extra line spacing in dp by
     * setTextStyle.
     */
    private int lineCount;
    private String checkedText = "", uncheckedText = "";
    /**
     * setLabels stores these with a leading newline, or as an empty string when absent, so they
     * can be appended straight after the main text.
     */
    private String checkedSubText = "", uncheckedSubText = "";
    OnCheckedChangeListener checkedChangeListener;
    private boolean suppressUpdates = false; // Defer updates internally
    private boolean disableClick = false;   // User-set click behavior
    private boolean draggedOutside;         // The finger left the box during this press
    /**
     * Created on the first animated color update and reused after that.
     */
    private ValueAnimator colorAnimator; // For animating text color


    /**
     * Filled by readShadowAttributes; of these values only shadowRadius, shadowDx and shadowDy
     * feed into the padding set in init.
     */
    private float cornerRadius;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;
    private int fillColor;
    private boolean shadowEnabled = true;

    /**
     * Milliseconds, shared by the press, release and color animators.
     */
    private final int animationDuration = 400;


    public void setShadowEnabled(boolean enabled) {
        this.shadowEnabled = enabled;
    }

    public CircleCheckBox(Context context) {
        super(context);
        init(context, null);
    }

    public CircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Linear RGB mix: ratio 0 gives color1 and 1 gives color2, and the result is always opaque.
     * Black and white at 0.5 give 127 on each channel, because the casts truncate 127.5.
     */
    private int blendColor(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        int r = (int) (Color.red(color2) * ratio + Color.red(color1) * inverseRatio);
        int g = (int) (Color.green(color2) * ratio + Color.green(color1) * inverseRatio);
        int b = (int) (Color.blue(color2) * ratio + Color.blue(color1) * inverseRatio);
        return Color.rgb(r, g, b);
    }


    private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] attrsArray) {
        // Retrieve the styled attributes for the given set
        return context.obtainStyledAttributes(attrs, attrsArray, 0, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        setFocusable(false); // Make it non-focusable
        setClickable(true);

        // Pixels per dp, for example 2.0 on a 320 dpi screen, so the 1.5dp stroke below is 3px.
        float scale = getResources().getDisplayMetrics().density;

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.5f * scale); // Converts 1.5dp to pixels

        fillPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);

        // Enable software layer for shadow support
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Set default shadow properties
        setShadowOffset(0f, 3f); // Default elevation

        // Black unless the layout supplies a color at styleable index 0.
        int defaultColor = Color.BLACK;
        // Set default ring width to 8dp (convert to pixels)
        pressedRingWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());

        if (attrs != null) {
            // Retrieve the attribute using the resolved style attr
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleCheckBox);
            // Indexes follow the order of the R.styleable.CircleCheckBox array.
            defaultColor = a.getColor(0, Color.BLACK);
            // getDimension returns pixels, and the fallback is the 8dp value already converted
            // above.
            pressedRingWidth = (int) a.getDimension(1, pressedRingWidth); // Default to 8dp in pixels

            a.recycle();
        }

        // setColor resets every paint to the base color, so it must run before the animators,
        // which read pressedRingWidth.
        setColor(defaultColor);
        setPressedRingWidth(pressedRingWidth); // Ensure the ring width is applied

        // Initialize press animation
        pressAnimator = ObjectAnimator.ofFloat(this, NData.getInstance().progressProperty, 0, 0);
        pressAnimator.setDuration(animationDuration);

        // Initialize release animation
        releaseAnimator = ObjectAnimator.ofFloat(this, NData.getInstance().progressProperty, pressedRingWidth, 0);
        // Only the release animator carries the listener, so press and cancel animations notify
        // nobody.
        releaseAnimator.addListener(animationListener);
        releaseAnimator.setDuration(animationDuration);

        // Runs even when attrs is null, and the shadow values it reads set the padding below.
        readShadowAttributes(context, attrs);
        // Casting truncates; for example, a shadowRadius of 6px with a dy of 3px gives 9px of top
        // and bottom padding and 6px at the sides when dx is 0.
        int dx = (int) (shadowRadius + Math.abs(shadowDx));
        int dy = (int) (shadowRadius + Math.abs(shadowDy));
        setPadding(dx, dy, dx, dy);  // Apply padding directly to the TextView
    }

    /**
     * Only the upper bound is clamped. (250,100,0) plus 10 becomes (255,110,10), and alpha is
     * kept.
     */
    private int adjustBrightness(int color, int amount) {
        int a = Color.alpha(color);
        int r = Math.min(255, Color.red(color) + amount);
        int g = Math.min(255, Color.green(color) + amount);
        int b = Math.min(255, Color.blue(color) + amount);
        return Color.argb(a, r, g, b);
    }

    /**
     * Indexes are positions in the ShadowLayout styleable array, and the finally block recycles
     * the array even if a lookup throws.
     */
    private void readShadowAttributes(Context context, AttributeSet attrs) {
        TypedArray a = obtainAttributes(context, attrs, R.styleable.ShadowLayout);
        if (a == null) {
            return; // Exit the method if 'a' is null
        }
        try {
            cornerRadius = a.getDimension(0, getResources().getDimension(R.dimen.default_corner_radius));
            shadowRadius = a.getDimension(5, getResources().getDimension(R.dimen.default_shadow_radius));
            shadowDx = a.getDimension(1, 0f);
            shadowDy = a.getDimension(2, 0f);
            shadowColor = a.getColor(4, getResources().getColor(R.color.default_shadow_color));
            fillColor = a.getColor(3, getResources().getColor(R.color.default_fill_color));
        } finally {
            a.recycle();
        }
    }

    /**
     * Main texts are stored as given, even when null. Sub-texts get a leading newline so they sit
     * on their own line, so "5" becomes "\n5".
     */
    private void setLabels(String checkedText, String uncheckedText, String checkedSubText, String uncheckedSubText) {
        this.checkedText = checkedText;
        this.uncheckedText = uncheckedText;
        this.checkedSubText = (checkedSubText != null && !checkedSubText.isEmpty()) ? "\n" + checkedSubText : "";
        this.uncheckedSubText = (uncheckedSubText != null && !uncheckedSubText.isEmpty()) ? "\n" + uncheckedSubText : "";
    }


    /**
     * With animate, colorAnimator blends the colors frame by frame, reading isChecked() on every
     * frame, so a toggle during the animation flips its direction. Without animate, the colors are
     * set at once, and while suppressUpdates is on the unchecked look is used whatever the state.
     */
    private void updateColors(boolean animate) {
        if (animate) {
            if (colorAnimator == null) {
                colorAnimator = ValueAnimator.ofFloat(0f, 1f);
                colorAnimator.setDuration(animationDuration);
                colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float ratio = animation.getAnimatedFraction();
                        // At ratio 0.25 while checked, the text is 75% color and 25%
                        // secondaryColor.
                        int startTextColor = isChecked() ? color : secondaryColor;
                        int endTextColor = isChecked() ? secondaryColor : color;
                        int blendedTextColor = blendColor(startTextColor, endTextColor, ratio);

                        setTextColor(blendedTextColor); // Apply blended text color

                        if (fillPaint != null) {
                            // The fill runs the opposite way, ending at color when checked and at
                            // secondaryColor when unchecked.
                            int blendedFillColor = blendColor(endTextColor, startTextColor, ratio);
                            fillPaint.setColor(blendedFillColor);
                        }
                    }
                });
            }
            // start() on a running animator restarts it from fraction 0.
            colorAnimator.start();
        } else {
            // These defaults are the unchecked look, which stays in place when updates are
            // suppressed.
            int targetFillColor = secondaryColor;
            int targetTextColor = color;

            if (!suppressUpdates) {
                // When not suppressed, apply full color logic
                targetFillColor = isChecked() ? color : secondaryColor;
                targetTextColor = isChecked() ? secondaryColor : color;
            }

            setTextColor(targetTextColor);
            if (fillPaint != null) {
                fillPaint.setColor(targetFillColor);
            }
        }
    }


    /**
     * Leaves secondaryColor untouched, unlike setColors.
     */
    private void setColor(int color) {
        this.color = color;
        this.highlightColor = adjustBrightness(this.color, 10); // Lighter shade

        // Set stroke and fill colors
        strokePaint.setColor(this.color);
        fillPaint.setColor(this.color);

        // Set ring paint color
        ringPaint.setColor(this.color);

        // Make the ring semi-transparent
        ringPaint.setAlpha(75);

        invalidate();
    }


    /**
     * dx stays in raw pixels, while the radius (4dp) and dy are scaled by density, and the shadow
     * color is always gray.
     */
    public void setShadowOffset(float dx, float dy) {
        float scale = getResources().getDisplayMetrics().density;
        shadowPaint.setShadowLayer(4f * scale, dx, dy * scale, Color.GRAY); // Set shadow radius in dp
    }


    /**
     * Recolors only the paints. The text and fill for the current state change only on the next
     * updateText or setChecked.
     */
    public void setColors(int color1, int color2) {
        this.color = color1;
        this.secondaryColor = color2;
        this.highlightColor = adjustBrightness(color1, 10);

        fillPaint.setColor(color1);
        strokePaint.setColor(color1);
        ringPaint.setColor(color1);
        ringPaint.setAlpha(75);

        invalidate();
    }


    /**
     * Forwards to setTextStyle with no sub-texts.
     */
    public void setTextWithColors(String checkedText, String uncheckedText, float textSize, int lineCount, int color1, int color2) {
        setTextStyle(checkedText, uncheckedText, null, null, textSize, lineCount, color1, color2);
    }


    /**
     * Refreshes the text without animation for the current state, after switching to the check-box
     * typeface from Font.
     */
    public void setTexts(String checkedText, String uncheckedText, String checkedSub, String uncheckedSub) {
        // Store the text values
        setLabels(checkedText, uncheckedText, checkedSub, uncheckedSub);

        // Update the UI
        setTypeface(Font.getInstance().getCheckBoxTypeface());
        updateText(isChecked(), false);
    }


    /**
     * Colors are stored before setTexts so that its updateText call uses the new colors.
     */
    public void setTextStyle(String checkedText, String uncheckedText, String checkedSubText, String uncheckedSubText, float textSize, int lineCount, int color, int secondaryColor) {
        // Set colors
        this.color = color;
        this.secondaryColor = secondaryColor;
        this.highlightColor = adjustBrightness(color, 10);
        this.lineCount = lineCount;  // Ensure lineCount is used

        // Set paint colors
        fillPaint.setColor(color);
        strokePaint.setColor(color);
        ringPaint.setColor(color);
        ringPaint.setAlpha(75);

        invalidate(); // Refresh the view

        // Apply text size
        setTextSize(textSize);

        // Update text values
        setTexts(checkedText, uncheckedText, checkedSubText, uncheckedSubText);

        // Apply line spacing based on lineCount
        float lineSpacingPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, lineCount, getResources().getDisplayMetrics());

        setLineSpacing(lineSpacingPx, 1.0f); // 1.0f multiplier to use the provided spacing
    }


    public final void setSuppressUpdates(boolean suppress) { // Provide a setter to control suppression
        this.suppressUpdates = suppress;
    }


    /**
     * The argument picks only which labels are shown. The colors follow isChecked(), which can
     * differ from it.
     */
    public void updateText(boolean isChecked, boolean animate) {
        String text = isChecked ? (checkedText + checkedSubText) : (uncheckedText + uncheckedSubText);

        // Update text color and fill color with animation if needed
        updateColors(animate);

        // Ensure checkedText and uncheckedText are set
        if (checkedText != null && uncheckedText != null) {
            SpannableString spannableString = new SpannableString(text);

            // Adjust the size of sub-text based on lineCount
            float subTextSize = (lineCount > 1) ? 0.5f : 0.8f; // Smaller sub-text with additional lines

            // The span is applied only when both states have a sub-text. For "Done" plus "\n5", it
            // covers indexes 4 to 6, newline included.
            if (!checkedSubText.isEmpty() && !uncheckedSubText.isEmpty()) {
                spannableString.setSpan(
                        new RelativeSizeSpan(subTextSize), // Dynamically adjust based on lineCount
                        (isChecked ? checkedText : uncheckedText).length(),
                        text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(spannableString);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isDisableClick() {
        return disableClick;
    }

    /**
     * Reuses the press animator reversed, so the ring jumps to full width and shrinks to 0 even if
     * the press had not reached full width.
     */
    public final ObjectAnimator getCancelAnimator() {
        if (pressAnimator != null)
            pressAnimator.setFloatValues(pressedRingWidth, 0);
        return pressAnimator;
    }

    /**
     * Cancels a running release so two animators do not drive progress at once, and starts from
     * the current progress so the ring grows on from where it is.
     */
    public final ObjectAnimator getPressAnimator() {
        if (releaseAnimator != null)
            releaseAnimator.cancel();
        if (pressAnimator != null)
            pressAnimator.setFloatValues(animationProgress, pressedRingWidth);
        return pressAnimator;
    }

    /**
     * Each call toggles checked as a side effect, but only when a listener is set; without one,
     * the ring only animates.
     */
    public final ObjectAnimator getReleaseAnimator() {
        if (releaseAnimator != null && checkedChangeListener != null) {
            // Toggle state on release
            setChecked(!isChecked());
        }
        return releaseAnimator;
    }

    public float getAnimationProgress() { // Getter for animationProgress
        return animationProgress;
    }

    /**
     * Drawing goes back to front. The ring is centered at innerRadius plus half its width, so its
     * inner edge stays on the disc. With outerRadius 50 and a 8px ring width, the disc has radius
     * 42 and a full ring spans 42 to 50.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Set the ring width as stroke width to expand/contract visually
        ringPaint.setStrokeWidth(animationProgress);

        // Draw background shadow

        if (shadowEnabled) {
            canvas.drawCircle(centerX, centerY, outerRadius - pressedRingWidth, shadowPaint);
        }

        // Draw the expanding ring
        canvas.drawCircle(centerX, centerY, innerRadius + animationProgress / 2, ringPaint);

        // Draw the filled circle
        canvas.drawCircle(centerX, centerY, outerRadius - pressedRingWidth, fillPaint);

        // Draw the stroke border
        canvas.drawCircle(centerX, centerY, outerRadius - pressedRingWidth, strokePaint);


        // Text is drawn last, over the circle.
        super.onDraw(canvas);
    }

    /**
     * Radii come from the shorter side. innerRadius equals the disc radius, using the ring width
     * in effect at this size change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        centerX = w / 2;
        centerY = h / 2;
        outerRadius = Math.min(w, h) / 2;
        innerRadius = outerRadius - pressedRingWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While disabled, no ring animation runs, but the event still goes to the superclass.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    draggedOutside = false;
                    getPressAnimator().start(); // Trigger animation
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Leaving the bounds once marks the whole gesture, even if the finger comes
                    // back before lifting.
                    if (event.getX() < 0 || event.getX() >= getWidth()
                            || event.getY() < 0 || event.getY() >= getHeight()) {
                        draggedOutside = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!draggedOutside) {
                        getReleaseAnimator().start(); // Animate back contracting
                    } else {
                        getCancelAnimator().start(); // Dragged off the box, so no toggle
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    getCancelAnimator().start(); // Animate back contracting
                    break;
            }
        }
        // The superclass still handles the pressed state and clicks, since init made the view
        // clickable.
        return super.onTouchEvent(event);
    }

    // Listener to manage color and text changes
    AnimationCallback animationListener = new AnimationCallback() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChangeStart(CircleCheckBox.this, isChecked()); // Notify start
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChangeEnd(CircleCheckBox.this, isChecked()); // Notify end
            }
        }
    };


    /**
     * Each call redraws, so every frame of an animation shows the new ring width.
     */
    public void setAnimationProgress(float value) {
        this.animationProgress = value;
        invalidate(); // Redraw view to apply new ring size
    }

    /**
     * The state flag is set first, so updateText and the color animation already see the new
     * value.
     */
    public void setChecked(boolean checked) {
        this.checked = checked; // Update state immediately
        if (!suppressUpdates) {
            updateText(checked, true); // Animate text when not suppressed
        }
    }


    public void setCheckedAndColored(boolean checked) {
        this.checked = checked; // Update state immediately
        if (!suppressUpdates) {
            updateText(checked, false); // Update text without animation when not suppressed
        }
    }

    public void setDisableClick(boolean disable) {
        this.disableClick = disable;
    }


    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Changes neither innerRadius, which is set on the next size change, nor the release
     * animator's range.
     */
    public void setPressedRingWidth(int width) {
        this.pressedRingWidth = width;
        ringPaint.setStrokeWidth(pressedRingWidth);
    }

    /**
     * Shows the same text in both states, with no sub-text.
     */
    public void setTextValues(String text) {
        setTexts(text, text, null, null);
    }
}
