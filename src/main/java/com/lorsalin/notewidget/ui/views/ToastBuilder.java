/*
 * Builds and shows a custom centered toast from one inflated layout. setContent or setMessage
 * fills the title and description, with default colors read lazily from Style. display shows the
 * toast and runs a fade-and-drop on the container. When the animation ends it cancels the toast
 * and calls dismissListener. Each builder tracks one toast, so a new show cancels the previous
 * one.
 */
package com.lorsalin.notewidget.ui.views;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.Style;
import com.lorsalin.notewidget.tools.AnimationCallback;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;

public class ToastBuilder {

    public interface ToastDismissListener {
        void onDismiss();
    }

    /**
     * Each builder has its own animation helper.
     */
    private final AnimationHelper animationHelper = new AnimationHelper();

    private TextView titleView;
    private TextView descriptionView;
    private LinearLayout container;
    private Toast toast;

    private int altBackgroundColor;
    private int backgroundColor;
    /**
     * The fade length. It starts as the global fade duration and is replaced by whatever
     * setContent receives; createWithText passes the toast duration.
     */
    private int duration;
    private LayoutInflater inflater;
    private View layout;

    public ToastDismissListener dismissListener;

    public static ToastBuilder create() {
        return new ToastBuilder();
    }

    public static ToastBuilder createWithText(String title, String description) {
        ToastBuilder toastBuilder = new ToastBuilder();
        toastBuilder.setMessage(title, description, NData.getInstance().toastDuration);
        return toastBuilder;
    }

    public ToastBuilder() {
        duration = NData.getInstance().fadeDuration;

        inflater = (LayoutInflater) AppInitializer.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent, because the toast supplies the window. Every show reuses
        // this view.
        layout = inflater.inflate(R.layout.toast_layout, null);
    }

    private void animateOutAndDismiss(View view) {
        // Cancelling at animation end removes the toast when the fade finishes, not at the toast's
        // own timeout.
        animationHelper.fadeAndDrop(duration, view).addListener(new AnimationCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ToastBuilder.this.cancel();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public ToastBuilder setTitleTextSize(float size) {
        // titleView is null until setContent has run, so call that first.
        titleView.setTextSize(size);
        return this;
    }

    public ToastBuilder setMessage(String title, String description, int duration) {
        // Uses the element color as the background and the style background color as the text
        // color.
        return setContent(title, description, getBackgroundColor(), getAltBackgroundColor(), duration);
    }

    public ToastBuilder setContent(String title, String description, int backgroundColor, int textColor, int duration) {
        this.duration = duration;

        container = layout.findViewById(R.id.toast_container);
        titleView = layout.findViewById(R.id.toast_title_textview);
        descriptionView = layout.findViewById(R.id.toast_description_textview);

        container.setBackgroundColor(backgroundColor);

        if (title != null) {
            titleView.setTextColor(textColor);
            titleView.setTypeface(Font.getInstance().getTypeface());
            // The title is drawn at 50 sp. The description gets 40 sp when alone and 30 sp below a
            // title.
            titleView.setTextSize(50);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (description != null) {
            descriptionView.setTextColor(textColor);
            int text = title == null ? 40 : 30;
            descriptionView.setTextSize(text);
            descriptionView.setText(description);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * The parameter hides the layout field, so any view can be shown. Any toast this builder
     * showed earlier is cancelled first.
     */
    public final void show(View layout) {
        if (toast != null) {
            toast.cancel();
        }

        toast = new Toast(AppInitializer.getAppContext());
        toast.setView(layout);
        // LENGTH_SHORT is only an upper bound, since the fade's end callback cancels the toast
        // earlier if the fade is shorter.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Needs setContent or setMessage first. Otherwise container is still null when the fade is
     * started.
     */
    public void display() {
        show(layout);
        animateOutAndDismiss(container);
    }

    public int getAltBackgroundColor() {
        // Zero means not yet computed. The color is read from Style on the first call and cached
        // after that.
        if (altBackgroundColor == 0) {
            altBackgroundColor = ViewHelper.withAlpha(Style.getInstance().getBackgroundColor(), 255);
        }
        return altBackgroundColor;
    }

    public int getBackgroundColor() {
        // The same lazy caching as above, with the element color at full alpha 255.
        if (backgroundColor == 0) {
            backgroundColor = ViewHelper.withAlpha(Style.getInstance().getElementsColor(), 255);
        }
        return backgroundColor;
    }

    public final void cancel() {
        // Does nothing if no toast has been shown yet.
        if (toast != null) {
            toast.cancel();
        }
    }
}
