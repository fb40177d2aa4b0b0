/*
 * A header bar with a main title, a left title, clear and voice buttons, and a circular switch for
 * the app type. Button taps and switch changes become TitleAction values sent to the listener. The
 * switch stores type 3 when checked and 0 when unchecked in NSettings. While the type is 0, the
 * switch pulses; the pulse starts on attach and stops on detach or on any button tap. setColors
 * both styles the bar and attaches the switch listener, so switch changes are reported only after
 * it has run.
 */
package com.lorsalin.notewidget.ui.views;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;

public class TitleView extends RelativeLayout implements SquareButton.ClickListener {

    @BindView(R.id.clear_text)
    SquareButton clear;

    @BindView(R.id.voice)
    SquareButton voice;

    @BindView(R.id.app_version_switcher)
    CircleCheckBox appVersion;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.left_title)
    TextView leftTitle;

    /**
     * The running pulse animation, kept so it can be stopped before a new one starts.
     */
    private AnimatorSet animatorSet;

    private int backgroundColor;
    private int textColor;

    private TitleViewListener listener;

    /**
     * In this class, only VOICE, CLEAR, PREMIUM and LITE are ever sent.
     */
    public enum TitleAction {
        FULLSCREEN, CUT, COPY, PASTE, KEYBOARD, CLEAR, VOICE, LITE, BASIC, SHOPING, PREMIUM;
    }

    public interface TitleViewListener {
        void onTitleAction(TitleAction titleAction);
    }

    /**
     * Every constructor passes null attributes to initView, so XML attributes are not read there.
     */
    public TitleView(Context context) {
        super(context);
        initView(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, null);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.title_view, this);
        ButterKnife.bind(this, view);

        // Both buttons report to onClick, which tells them apart by view id.
        clear.setOnClickListener(this);
        voice.setOnClickListener(this);
    }

    /**
     * The pulse is cancelled first, so repeated calls never stack animations. Only type 0 pulses;
     * any other type leaves the switch still.
     */
    public void refreshAppVersion() {
        cancelAnimation();

        if (NSettings.getInstance().getAppType() == 0) {
            animatorSet = AnimationHelper.pulseRepeat(appVersion, true);
        }

    }


    /**
     * Only the end-of-change callback is overridden.
     */
    private final CircleCheckBox.NoOpCheckedChangeListener checkedChangeListener = new CircleCheckBox.NoOpCheckedChangeListener() {
        @Override
        public void onCheckedChangeEnd(CircleCheckBox checkBox, boolean isChecked) {
            // With no listener set, the stored type is also left unchanged.
            if (listener != null) {
                TitleView.TitleAction action = isChecked ? TitleAction.PREMIUM : TitleAction.LITE;
                // For example, checking stores 3 and sends PREMIUM. Unchecking stores 0, sends
                // LITE and restarts the pulse.
                int type = isChecked ? 3 : 0;
                NSettings.getInstance().setAppType(type);
                listener.onTitleAction(action);
                refreshAppVersion();
            }
        }
    };

    public final void setColors(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;

        this.setBackgroundColor(backgroundColor);
        title.setTextColor(textColor);
        leftTitle.setTextColor(textColor);
        clear.setTopTextStyled(Font.getInstance().getTypeface(), Font.getInstance().clearText, 25f, textColor);
        voice.setTopTextStyled(Font.getInstance().getTypeface(), Font.getInstance().voiceText, 25f, textColor);
        appVersion.setTextWithColors(Font.getInstance().label, Font.getInstance().label, 18f, 2, textColor, backgroundColor);
        appVersion.setShadowEnabled(false);
        appVersion.setSuppressUpdates(true);

        // Any nonzero type shows the switch as checked, so type 3 set by the switch reads back as
        // checked.
        int type = NSettings.getInstance().getAppType();
        boolean isFull = type != 0;
        // The checked state is set before this call's listener is attached, so on the first call
        // restoring it reports nothing.
        appVersion.setChecked(isFull);
        appVersion.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * ("A", "B") shows "A\nB", ("A", null) shows "A", (null, "B") shows "B", and (null, null)
     * hides the view. ("", null) leaves the view visible with empty text, because only a null
     * first title can hide it.
     */
    public void setLeftTitle(String title1, String title2) {
        if (title1 != null && !title1.equalsIgnoreCase("") && title2 != null && !title2.equalsIgnoreCase("")) {
            title2 = title1 + "\n" + title2;
        } else if (title1 != null && !title1.equalsIgnoreCase("")) {
            title2 = title1;
        } else if (title2 == null || title2.equalsIgnoreCase("")) {
            title2 = "";
        }

        // title2 cannot be null here, because every branch that saw it null replaced it.
        if (title1 == null && title2.isEmpty()) {
            leftTitle.setVisibility(GONE);
        } else {
            leftTitle.setVisibility(VISIBLE);
            leftTitle.setText(title2);
        }
    }

    /**
     * Despite the name, this toggles the switch's visibility, not its checked state.
     */
    public void setAppVersionChecked(boolean checked) {
        ViewHelper.setVisible(appVersion, checked);
    }

    public void cancelAnimation() {
        if (animatorSet != null) {
            // Listeners are removed first, so ending the set fires none of them. end() jumps the
            // values to their final state, and cancel() then stops it.
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshAppVersion();
    }

    @Override
    public void onClick(View view) {
        // Any button tap stops the pulse, even when no listener is set.
        cancelAnimation();
        if (listener != null) {
            switch (view.getId()) {
                case R.id.voice: {
                    listener.onTitleAction(TitleAction.VOICE);
                    break;
                }
                case R.id.clear_text: {
                    listener.onTitleAction(TitleAction.CLEAR);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    public void setLeftTitleGravity(int gravity) {
        leftTitle.setGravity(gravity);
    }

    public void setTitle(String titleString) {
        boolean title = titleString != null;
        boolean titleVisible = this.title.getVisibility() == View.VISIBLE;
        // The slide animation runs when a title appears while hidden, or whenever the title is
        // null. Changing the text of a visible title does not animate.
        if ((title && !titleVisible) || !title) {
            AnimationHelper.slideViewsIn(this.title, title, false, new View[]{leftTitle, clear, voice, appVersion});
        }

        this.title.setText(titleString);
    }

    public void setTitleViewListener(TitleViewListener listener) {
        this.listener = listener;
    }
}
