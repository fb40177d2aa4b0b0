/*
 * Base screen behaviour shared by the app's activities. On creation it builds helpers and shows at
 * most one startup dialog. It runs an animated text message inside a container the caller
 * supplies, drives the soft keyboard through a toggle flag, starts speech recognition, and passes
 * activity results to the privacy consent manager. Subclasses hand over the animators they own
 * through three list hooks, so onDestroy can cancel them along with the message animation.
 * showMessage and stopAnimation share animatorSet, messageContainer and one reused
 * placeholderView, so only the latest message can be stopped.
 */
package com.lorsalin.notewidget.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.AppServices;
import com.lorsalin.notewidget.tools.drawing.DataManager;
import com.lorsalin.notewidget.tools.drawing.NavigationUtils;
import com.lorsalin.notewidget.tools.drawing.TechUtil;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.activity.item.ItemActivity;
import com.fenlavo.autostart.AutostartPermission;
import com.fenlavo.backup.BackupManager;
import com.fenlavo.view.dialog.MessageDialog;
import com.sdk.alarm.SDKAlarmBootReceiver;
import com.sdk.privacypolicy.PrivacyManager;

import java.util.Arrays;
import java.util.List;

public abstract class BaseActivity
        extends ThemedActivity
        implements MessageDialog.ActionListener {

    protected TechUtil helper;
    /**
     * One view reused for every message: animateMessage passes it to the animation helper, and
     * stopAnimation removes it from the last container used.
     */
    private TextView placeholderView;
    /**
     * True means the next toggleKeyboard call hides the keyboard; false means it calls
     * resetKeyboardState instead.
     */
    protected boolean keyboardToggle = true;

    private RelativeLayout messageContainer;
    protected AnimationHelper animationBuilder = new AnimationHelper();
    /**
     * Holds only the most recent message animation. Starting another message overwrites it, so
     * cancel and stop affect only the newest one.
     */
    private AnimatorSet animatorSet;

    /**
     * Set by subclasses such as TrashActivity from the note key extra, and passed on when the
     * backup screen is opened.
     */
    protected int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs ThemedActivity.onCreate first, which sets the colours that the
        // startup dialogs below read through getStyleApplier and createDialogBuilder.
        super.onCreate(savedInstanceState);
        helper = new TechUtil(this);
        placeholderView = new TextView(this);

        showStartupDialogs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The message animation is cancelled before the subclass lists. A null list, or a null
        // entry in a list, is skipped.
        cancelAnimatorSet();

        List<AnimatorSet> animatorSets = getAnimatorSets();
        if (animatorSets != null) {
            for (AnimatorSet animatorSet : animatorSets) {
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
            }
        }

        List<ValueAnimator> valueAnimators = getValueAnimators();
        if (valueAnimators != null) {
            for (ValueAnimator valueAnimator : valueAnimators) {
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                }
            }
        }

        List<ObjectAnimator> objectAnimators = getObjectAnimators();
        if (objectAnimators != null) {
            for (ObjectAnimator objectAnimator : objectAnimators) {
                if (objectAnimator != null) {
                    objectAnimator.cancel();
                }
            }
        }
    }

    /**
     * The default hooks return empty lists; subclasses override them so that their animators are
     * cancelled in onDestroy.
     */
    protected List<AnimatorSet> getAnimatorSets() {
        return Arrays.asList();
    }

    protected List<ValueAnimator> getValueAnimators() {
        return Arrays.asList();
    }

    protected List<ObjectAnimator> getObjectAnimators() {
        return Arrays.asList();
    }

    protected void showMessage(RelativeLayout container, String text) {
        // Shows the text at size 200 for duration 5 with no delay. showMessageWithDuration takes
        // its delay from NData.messageDelay instead.
        animateMessage(container, text, 200f, 5, 0);
    }

    protected void showMessageWithDuration(RelativeLayout container, String text, int duration) {
        animateMessage(container, text, 200f, duration, NData.getInstance().messageDelay);
    }

    protected void animateMessage(final RelativeLayout container,
                                  final String text,
                                  float textSize,
                                  int duration,
                                  long delay) {
        // Stored so that stopAnimation knows which container to remove placeholderView from.
        messageContainer = container;
        // accentColor is set by ThemedActivity.initStyle, so this must run after onCreate.
        animatorSet = animationBuilder.showDialogText(messageContainer, placeholderView, accentColor, text, textSize, duration, delay);
        animatorSet.start();
    }

    private void cancelAnimatorSet() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Listeners are removed before cancel, because AnimatorSet.cancel notifies onAnimationCancel
     * and onAnimationEnd; otherwise an end listener would run its completion step. The placeholder
     * is then detached by hand. Nothing happens if no message was ever shown.
     */
    protected void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();

            if (messageContainer != null) {
                messageContainer.removeView(placeholderView);
            }
        }
    }

    @Override
    protected int toAlpha(int color) {
        // Passes 255 as the alpha, repeating the call in ThemedActivity.toAlpha. initStyle uses it
        // for secondaryColor.
        return ViewHelper.withAlpha(color, 255);
    }

    protected boolean isViewFocused(View editText) {
        return editText != null && editText.isFocused();
    }

    /**
     * Sets the window's soft input state to hidden and hides the keyboard through ViewHelper, then
     * records that the next toggle should reset rather than hide.
     */
    public void hideKeyboard(View editText) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ViewHelper.hideKeyboard(editText);
        keyboardToggle = false;
    }

    /**
     * Example: starting from true, the first call hides the keyboard and sets the flag to false;
     * the second call runs resetKeyboardState, which sets it back to true.
     */
    protected void toggleKeyboard(View editText) {
        if (keyboardToggle) {
            hideKeyboard(editText);
        } else {
            resetKeyboardState();
        }
    }

    public void showKeyboard(View editText) {
        focusViewDelayed(editText, 100);
    }

    public void focusViewDelayed(final View editText, long delay) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the UI thread. The view is touched only when the delay ends.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // A view that is not focusable ignores requestFocus, so focusability is turned on
                // first. The keyboard is shown after focus is granted.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                ViewHelper.showKeyboard(editText);
            }
        }, delay);
    }

    protected void resetKeyboardState() {
        // Takes no view. The flag goes back to true, so the next toggle hides again.
        ViewHelper.toggleKeyboard();
        keyboardToggle = true;
    }

    protected void startVoiceRecognition() {
        Intent intent;
        try {
            intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognition...");
            // Request code 123. The result arrives in onActivityResult, which passes it to
            // PrivacyManager after the superclass handles it.
            startActivityForResult(intent, 123);
        } catch (Exception e) {
            e.printStackTrace();

            String title = "Voice";
            String message = "Voice recognizer is not available in your device, please install it";
            createMessageDialog(title, message).showCurrent();
        }
    }

    protected void checkPrivacyPolicy() {
        // Opens the policy screen, with LaunchActivity.class passed along, only while consent is
        // still needed.
        if (PrivacyManager.getInstance().needsConsent()) {
            PrivacyManager.getInstance().showPolicyActivity(this, LaunchActivity.class);
        }
    }

    /**
     * Shows MessageDialog's if needed
     */
    private void showStartupDialogs() {
        // Update Loader for sdk Alarm
        SDKAlarmBootReceiver.startLoading(getApplicationContext());
        // At most one dialog appears per creation, in this order: update, backup (ItemActivity
        // only, no cloud backup set up), autostart (not BackupActivity), rating. The launch
        // counter moves only when the first three are all skipped.
        if (NSettings.getInstance().isAdsDue()) {
            // Its positive button opens the store page, and its negative button pushes the next
            // check back through delayCheckingTime.
            String description = getString(R.string.force_update_description, getString(R.string.app_name));
            MessageDialog.createUpdateDialog(description)
                    .configure(getStyleApplier())
                    .setListener(new MessageDialog.NoOpActionListener() {

                        @Override
                        public void onPositive(String action, Object extra) {
                            DataManager.getInstance().openStorePage();
                        }

                        @Override
                        public void onNegative(String action, Object extra) {
                            NSettings.getInstance().delayCheckingTime();
                        }
                    })
                    .showCurrent();

        } else if (this instanceof ItemActivity
                && !BackupManager.getInstance().getJournal().canBackup()
                && NSettings.getInstance().isBackupDue()) {
            // Both buttons call delayBackupCheck, so either answer postpones this branch. Yes also
            // opens the backup screen with the current mode.
            MessageDialog.MessageBuilder builder = createDialogBuilder()
                    .setTitle(TextHelper.getString(R.string.backup_title))
                    .setMessage(TextHelper.getString(R.string.archive_dialog_details))
                    .setPositiveText(TextHelper.getString(R.string.yes))
                    .setNegativeText(TextHelper.getString(R.string.later))
                    .setImageDrawable(R.drawable.cloud_storage)
                    .setAction("BACKUP_MESSAGE");

            builder.build().setListener(new MessageDialog.NoOpActionListener() {
                @Override
                public void onPositive(String action, Object extra) {
                    NavigationUtils.startBackupActivity(BaseActivity.this, mode);
                    NSettings.getInstance().delayBackupCheck();
                }

                @Override
                public void onNegative(String action, Object extra) {
                    NSettings.getInstance().delayBackupCheck();
                }
            }).showCurrent();
        }
        // Ask for autostart permission
        else if (!(this instanceof com.lorsalin.notewidget.ui.activity.BackupActivity)
                && AppServices.getInstance().autostartPermission.isAutostartRequired()) {
            // The autostart helper builds the question text around the app name.
            String question = AppServices.getInstance().autostartPermission.buildQuestion(TextHelper.getString(R.string.app_name));

            // Show is the positive button, No the negative and Later the neutral.
            MessageDialog.MessageBuilder builder = createDialogBuilder()
                    .setTitleColor(Color.RED)
                    .setTitle(R.string.dialog_title)
                    .setMessage(question)
                    .setPositiveText(R.string.show)
                    .setNegativeText(android.R.string.no)
                    .setNeutralText(R.string.later);

            // Show and No both mark the permission as showing. onNeutral keeps
            // NoOpActionListener's empty default, so Later records nothing.
            builder.build().setListener(new MessageDialog.NoOpActionListener() {

                @Override
                public void onPositive(String action, Object extra) {
                    AppServices.getInstance().autostartPermission.setPermissionShowing(true);
                    // Show also opens the autostart settings through startUpdate.
                    startUpdate();
                }

                @Override
                public void onNegative(String action, Object extra) {
                    AppServices.getInstance().autostartPermission.setPermissionShowing(true);
                }
            }).showCurrent();
        } else if (!NSettings.getInstance().isEstimate()) {
            // The rating branch runs only while the estimate flag is false. Both Rate and No set
            // the flag to true, so later creations skip this branch while it stays set.
            int launches = NSettings.getInstance().getAppLaunches();
            // Below 15, the stored count is passed to incrementAppLaunches and no dialog appears.
            // For example, at 14 the count is handed on; at 15 or more the rating dialog appears
            // instead.
            if (launches < 15) {
                NSettings.getInstance().incrementAppLaunches(launches);
            } else {
                MessageDialog.createRatingDialog()
                        .setListener(new MessageDialog.NoOpActionListener() {

                            @Override
                            public void onPositive(String action, Object extra) {
                                DataManager.getInstance().openStorePage();
                                NSettings.getInstance().setEstimate(true);
                            }

                            @Override
                            public void onNegative(String action, Object extra) {
                                NSettings.getInstance().setEstimate(true);
                            }

                            @Override
                            public void onNeutral(String action, Object extra) {
                                // Later passes 0 rather than the stored count and leaves the
                                // estimate flag unset, so the rating branch can still be reached.
                                NSettings.getInstance().incrementAppLaunches(0);
                            }
                        })
                        .showCurrent();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the voice recognition request, is offered to PrivacyManager with
        // its request and result codes.
        PrivacyManager.getInstance().handleResult(this, requestCode, resultCode);
    }

    /**
     * Only errors are shown, as a themed error dialog; the success and finish callbacks are empty.
     * The settings screen is opened with the application context.
     */
    protected void startUpdate() {
        AppServices.getInstance().autostartPermission
                .setListener(new AutostartPermission.AutostartListener() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Throwable th) {
                        createErrorDialog(th).showCurrent();
                    }

                    @Override
                    public void onFinished() {
                    }
                })
                .openAutostartSettings(getApplicationContext());
    }
}
