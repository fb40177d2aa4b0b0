/*
 * Builds and shows a modal message with a title, body text, optional image and OK/Cancel buttons,
 * configured through chained calls. A show variant binds the layout's views and sets colours, text
 * and default button behaviour. setOkButton, setCancelButton, setResultCode, setUserData and
 * setListener then refine it, and display attaches the view and animates it in. Every button and
 * text tap calls dismiss, which animates the message out and detaches it; where a callback
 * applies, it is posted after animationDuration, matching the hide animation's length. The static
 * helpers assemble common dialogs, and only showAlert also displays its message.
 */
package com.lorsalin.notewidget.ui.views.message;

import android.animation.Animator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.tools.helpers.AppSession;
import com.lorsalin.notewidget.tools.helpers.ResourceStrings;
import com.lorsalin.notewidget.tools.helpers.TextTools;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.ui.activity.InfoActivity;
import com.lorsalin.notewidget.ui.views.SquareButton;

public class NoteMessage extends BaseMessage {

    public NoteMessage(boolean autoUnregister) {
        super(autoUnregister);
    }

    @BindView(R.id.message_container)
    protected LinearLayout container;

    /**
     * Binds the annotated view fields to view before touching them, so every show path starts
     * here. The title is drawn inverted, with the text colour as its background and the background
     * colour as its text.
     */
    private void applyColors(int bgColor, int textColor) {
        ButterKnife.bind(this, view);
        rootLayout.setBackgroundColor(bgColor);
        title.setBackgroundColor(textColor);
        title.setTextColor(bgColor);
        textview.setTextColor(textColor);
    }

    /**
     * Uses the app name with line breaks removed as the title, e.g. "Note\nWidget" becomes
     * "NoteWidget", together with the default colours.
     */
    public NoteMessage show(String msg) {
        String title = App.getInstance().getString(R.string.app_name).replace("\n", "");
        return show(title, msg, null, getBackgroundColor(), getTextColor());
    }

    public NoteMessage show(String title, String msg) {
        return show(title, msg, null, getBackgroundColor(), getTextColor());
    }

    public NoteMessage show(String title, String msg, String imageUrl) {
        return show(title, msg, imageUrl, getBackgroundColor(), getTextColor());
    }

    public NoteMessage showWithColors(String title, String msg, int bgColor, int textColor) {
        return show(title, msg, null, bgColor, textColor);
    }

    /**
     * The other show overloads all delegate to this one. It configures the message but does not
     * attach it, so display must follow.
     */
    public NoteMessage show(String title, final String msg, String imageUrl, int bgColor, int textColor) {
        applyColors(bgColor, textColor);

        this.title.setText(title);
        // Null parts become empty, so title "Hi" with a null msg gives "Hi ", and a null title
        // with "x" gives " x".
        this.fullText = (title == null ? "" : title) + " " + (msg == null ? "" : msg);
        textview.setText(msg);
        // Tapping the message text hands it over, closes the message and reports a negative result
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    TextTools.handleClick(msg);
                    dismiss();
                    // The callback is delayed by animationDuration so it fires once the hide
                    // animation's duration has elapsed, not while the message is still on screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            if (listener != null) listener.onNegative(resultCode, userData);
                        }
                    }, animationDuration);
                } catch (Throwable e) {
                    Logger.error(e);
                }
            }
        });

        // Only null hides the image here. setImage instead ignores both null and empty URLs and
        // makes the image view visible again.
        if (imageUrl == null) imageView.setVisibility(View.GONE);
        else imageLoader.load(imageUrl, imageView);

        // The default OK button only dismisses and notifies no listener. setOkButton replaces this
        // listener with one that reports onPositive.
        ok.setup(Font.getInstance().getTypeface(), Font.getInstance().iconOk, ResourceStrings.get(R.string.ok), 25, textColor);
        ok.setOnClickListener(new SquareButton.SquareButtonListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    public NoteMessage setImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            imageLoader.load(url, imageView);
        }
        return this;
    }

    public NoteMessage setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public NoteMessage setUserData(Object userData) {
        this.userData = userData;
        return this;
    }
    /**
     * Passed unchanged to both listener callbacks, so one callback can tell several messages
     * apart.
     */
    private int resultCode;
    private Object userData;

    private boolean okFlag, cancelFlag;

    /**
     * The button text uses getTextColor rather than a colour passed to show, so after
     * showWithColors this button uses the default text colour.
     */
    public final NoteMessage setOkButton(String icon, String text, boolean okFlag) {
        this.okFlag = okFlag;

        ok.setup(Font.getInstance().getTypeface(), icon, text, 25, getTextColor());
        ok.setOnClickListener(new SquareButton.SquareButtonListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (listener != null) listener.onPositive(resultCode, userData);
                    }
                }, animationDuration);
            }
        });
        return this;
    }

    /**
     * Cancel reports onNegative after the same delay as OK. Its visibility is not changed here;
     * see setCancelVisible.
     */
    public final NoteMessage setCancelButton(String icon, String text, boolean cancelFlag) {
        this.cancelFlag = cancelFlag;

        cancel.setup(Font.getInstance().getTypeface(), icon, text, 25, getTextColor());
        cancel.setOnClickListener(new SquareButton.SquareButtonListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (listener != null) listener.onNegative(resultCode, userData);
                    }
                }, animationDuration);
            }
        });
        return this;
    }

    public final NoteMessage setCancelVisible(boolean visible) {
        if (visible) cancel.setVisibility(View.VISIBLE);
        else cancel.setVisibility(View.GONE);
        return this;
    }



    /**
     * Fixed update prompt: OK starts the update and Later records a remind-later choice. Neither
     * notifies the listener, and the caller must still call display.
     */
    public final NoteMessage showUpdateDialog() {
        applyColors(getBackgroundColor(), getTextColor());

        this.title.setText(ResourceStrings.get(R.string.update_title));
        textview.setText(ResourceStrings.get(R.string.update_message));

        ok.setup(Font.getInstance().getTypeface(), Font.getInstance().iconUpdate, ResourceStrings.get(R.string.update_str), 25, getTextColor());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppSession.getInstance().startUpdate();
                dismiss();
            }
        });

        // Made visible explicitly in case setCancelVisible(false) hid it earlier.
        cancel.setVisibility(View.VISIBLE);
        cancel.setup(Font.getInstance().getTypeface(), Font.getInstance().iconLater, ResourceStrings.get(R.string.later), 25, getTextColor());
        cancel.setOnClickListener(new SquareButton.SquareButtonListener() {
            @Override
            public void onClick(View view) {
                NSettings.getInstance().remindLater();
                dismiss();
            }
        });
        return this;
    }

    /**
     * Attaches the view with the dim colour, animates the root in and fades in the shadow.
     * Failures are printed and reported to Crashlytics, and this is returned either way.
     */
    public NoteMessage display() {
        try {
            attach(view, dimColor);

            animations.showView(animationDuration, rootLayout);
            animations.fade(true, animationDuration, new View[]{shadow});
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return this;
    }

    public void dismiss() {
        // The shadow fades out at the same time as the root hides, while detaching waits for the
        // hide animation to end.
        Animator a = animations.hideView(animationDuration, rootLayout);
        a.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationEnd(Animator animation) {
                // Skips the cleanup when view is null. A failed detach is only printed, so the
                // root is still hidden afterwards.
                if (view != null) {
                    try {
                        detach(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (rootLayout != null) {
                        rootLayout.setVisibility(View.GONE);
                    }
                }
            }
            @Override public void onAnimationStart(Animator animation) {}

            @Override public void onAnimationCancel(Animator animation) {}

            @Override public void onAnimationRepeat(Animator animation) {}
        });
        animations.fade(false, animationDuration, new View[]{shadow});
    }

    private MessageCallback listener;

    /**
     * Both methods receive the result code and user data set on the message. onNegative is also
     * sent when the message text is tapped.
     */
    public interface MessageCallback {
        void onPositive(int resultCode, Object userData);
        void onNegative(int resultCode, Object userData);
    }

    public NoteMessage setListener(MessageCallback l) {
        listener = l;
        return this;
    }

    public NoteMessage clearListener() {
        listener = null;
        return this;
    }

    public static NoteMessage showError(String title, Throwable e) {
        // A null throwable shows "Unknown error"; otherwise its toString is shown, which includes
        // the exception class name.
        return showAlert(title, e != null ? e.toString() : "Unknown error");
    }

    /**
     * The only helper that displays at once. No listener is set, so OK just dismisses unless
     * setListener is called on the returned message.
     */
    public static NoteMessage showAlert(String title, String msg) {
        Logger.log("alert", title + ": " + msg);

        NoteMessage m = new NoteMessage(true);
        m.show(title, msg, null)
                .setOkButton(Font.getInstance().iconOk, ResourceStrings.get(R.string.ok), false)
                .setCancelVisible(false)
                .display();
        return m;
    }

    /**
     * Returned without display, so the caller must display it. OK launches automatic payment with
     * the activation code only while the result code is still -4, and Back does nothing beyond
     * dismissing.
     */
    public static NoteMessage showActivation(String title, String msg, String imageUrl, final String activationCode) {
        NoteMessage m = new NoteMessage(true);
        m.show(title, msg, imageUrl)
                .setOkButton(Font.getInstance().iconActivation, ResourceStrings.get(R.string.activation), true)
                .setCancelButton(Font.getInstance().iconBack, ResourceStrings.get(R.string.back), false)
                .setResultCode(-4)
                .setListener(new MessageCallback() {
                    @Override public void onPositive(int resultCode, Object userData) {
                        if (resultCode == -4) {
                            InfoActivity.startAutoPayment(activationCode);
                        }
                    }
                    @Override public void onNegative(int resultCode, Object userData) {}
                })
        ;
        return m;
    }

    /**
     * Not displayed here; the caller must call display. userData may be null, as the shorter
     * overload passes.
     */
    public static NoteMessage showChoice(String title, String msg, int resultCode, Object userData, MessageCallback listener) {
        return new NoteMessage(true)
                .show(title, msg, null)
                .setOkButton(Font.getInstance().iconOk, ResourceStrings.get(R.string.yes), false)
                .setCancelButton(Font.getInstance().iconBack, ResourceStrings.get(R.string.back), false)
                .setResultCode(resultCode)
                .setUserData(userData)
                .setListener(listener)
                ;
    }

    public static NoteMessage showChoice(String title, String msg, int resultCode, MessageCallback listener) {
        return showChoice(title, msg, resultCode, null, listener);
    }

    /**
     * Ignores both results.
     */
    public static class NoOpCallback implements MessageCallback {
        @Override public void onPositive(int resultCode, Object userData) {}
        @Override public void onNegative(int resultCode, Object userData) {}
    }

    /**
     * Layout resource id this message gives its base class.
     */
    @Override
    public int getLayoutId() {
        return R.layout.message_layout;
    }

    @BindView(R.id.cancel_button)
    protected SquareButton cancel;

    @BindView(R.id.ok_button)
    protected SquareButton ok;

    @BindView(R.id.title)
    protected TextView title;

    @BindView(R.id.textview)
    protected TextView textview;

    @BindView(R.id.root_layout)
    protected RelativeLayout rootLayout;

    @BindView(R.id.message_imageview)
    protected ImageView imageView;

    /**
     * Background view faded in by display and out by dismiss.
     */
    @BindView(R.id.background_shadow_view)
    protected View shadow;


}
