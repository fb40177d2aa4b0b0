/*
 * Shared behavior that the concrete notes activities inherit: keyboard toggling, a hint that
 * slides in, and dialogs for autostart permission, backups, feature navigation, a ban notice and
 * voice input. The nested NotesCheckerViewModel decides which prompts apply. Its checkers read the
 * cached AutoStartManager state, the purchase state and NotesSettings.backupReminderAt, and its
 * item list gains a navigation checker while the "nvBtm" key is absent. The dialog callbacks write
 * back to that same state, so answering a prompt changes what the checkers report next. Autostart
 * answers set AUTO_START_PERMISSION_SHOWING and clear the cache, backup answers push the reminder
 * 20 days out, and FeatureNavigationCallback stores "nvBtm".
 */
package com.lorsalin.notewidget.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.NotesSettings;
import com.lorsalin.notewidget.model.data.TextStyle;
import com.lorsalin.notewidget.tools.utils.ActivityUtil;
import com.lorsalin.notewidget.tools.utils.UiUtils;
import com.lorsalin.notewidget.ui.activity.item.ItemActivity;
import com.sdk.alarm.SDKAlarmBootReceiver;
import com.fenlavo.common.view.viewmodel.Checker;
import com.fenlavo.common.view.viewmodel.CheckerViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import access.ActivityGuard;
import app.AppComponent;
import app.ViewHelper;
import autostart.AutoStartLauncher;
import autostart.AutoStartManager;
import autostart.EighthVendorLauncher;
import autostart.FifthVendorLauncher;
import autostart.FirstVendorLauncher;
import autostart.FourthVendorLauncher;
import autostart.NinthVendorLauncher;
import autostart.SecondVendorLauncher;
import autostart.SeventhVendorLauncher;
import autostart.SixthVendorLauncher;
import autostart.TenthVendorLauncher;
import autostart.ThirdVendorLauncher;
import billing.BillingManager;
import config.AppConfig;
import core.Core;
import dialog.AppDialog;
import purchase.PurchaseState;
import screen.CheckerActivity;
import support.AppServices;
import support.MainThread;
import support.StringProvider;

public abstract class MainActivity extends BaseNotesActivity {
    public final ViewHelper viewHelper = new ViewHelper();
    /**
     * One hint view is reused across showAnimatedHint calls and moved between containers rather
     * than recreated.
     */
    public TextView hintView;
    /**
     * The container the hint was last added to; removeHint detaches the view from here.
     */
    public RelativeLayout hintContainer;
    /**
     * Only the current slide-in animation is kept, so a new hint, removeHint and onDestroy each
     * cancel just that one.
     */
    public AnimatorSet animatorSet;
    public int widgetId = 0;
    /**
     * Visibility as last set by these methods, not as queried from the input method; it starts
     * true, so the first toggleKeyboard call hides the keyboard.
     */
    public boolean keyboardShown = true;

    /**
     * A null field counts as unfocused instead of throwing.
     */
    public static boolean isTextFocused(EditText editText) {
        return editText != null && editText.isFocused();
    }

    /**
     * Cancels each non-null animator in the list; null entries are skipped and an empty list does
     * nothing.
     */
    public static void cancelAnimators(ArrayList list) {
        for (Animator animator : (ArrayList<Animator>) list) {
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    /**
     * Chooses from the keyboardShown flag: when flagged shown it hides through hideKeyboard, which
     * clears the flag; otherwise it toggles the soft input and marks it shown.
     */
    public final void toggleKeyboard(EditText editText) {
        if (this.keyboardShown) {
            hideKeyboard(editText);
            return;
        }
        ((InputMethodManager) Core.get().context.getSystemService("input_method")).toggleSoftInput(2, 0);
        this.keyboardShown = true;
    }

    @Override
    public void scheduleAlarmsOnStart() {
        // Base scheduling runs first, then the alarm SDK starts loading with the application
        // context, which outlives this activity.
        super.scheduleAlarmsOnStart();
        Context applicationContext = getApplicationContext();
        new SDKAlarmBootReceiver();
        SDKAlarmBootReceiver.startLoading(applicationContext);
    }

    @Override
    public CheckerViewModel.Main createCheckerViewModel() {
        // The returned view model holds this activity only through a weak reference.
        return new NotesCheckerViewModel(this);
    }

    @Override
    public final void showAutostartDialog() {
        AutoStartManager autoStart = Core.component(AppComponent.class).autoStartManager();
        String string = this.strings.getString(R.string.app_name);
        autoStart.getClass();
        String message = AppServices.get().strings.format(R.string.autostart_question, string, Build.BRAND);
        AppDialog.Builder builder = dialogBuilder();
        builder.title(R.string.dialog_title);
        builder.message = message;
        builder.positive(R.string.show);
        builder.negative(android.R.string.no);
        builder.neutral(R.string.later);
        // The message joins the app name with Build.BRAND. The neutral "later" button has no
        // handler, so the preference stays unset and the checker can offer this dialog again.
        AppDialog dialog = builder.build();
        dialog.callback = new AppDialog.Callback() {
            @Override
            public final void onNegative(Object source, String tag) {
                AutoStartManager autoStart = Core.component(AppComponent.class).autoStartManager();
                autoStart.getClass();
                AppServices.get().preferences.putBoolean("AUTO_START_PERMISSION_SHOWING", true);
                autoStart.available = null;
            }

            @Override
            public final void onPositive(Object source, String tag) {
                AutoStartManager autoStart = Core.component(AppComponent.class).autoStartManager();
                autoStart.getClass();
                AppServices.get().preferences.putBoolean("AUTO_START_PERMISSION_SHOWING", true);
                autoStart.available = null;
                MainActivity mainActivity = MainActivity.this;
                mainActivity.getClass();
                AutoStartManager manager = Core.component(AppComponent.class).autoStartManager();
                // Errors from the launch below reach the user through this listener, which builds
                // an error dialog on this activity.
                manager.listener = new AutoStartErrorListener(mainActivity);
                Context applicationContext = mainActivity.getApplicationContext();
                // With no launcher chosen for this device, nothing is launched and no error is
                // shown.
                if (manager.launcher != null) {
                    Context appContext = applicationContext.getApplicationContext();
                    try {
                        AutoStartLauncher launcher = manager.launcher;
                        if (launcher.canLaunch(appContext)) {
                            launcher.launch(appContext);
                        } else {
                            throw new RuntimeException("The launch package for this device was not found");
                        }
                    } catch (Throwable th) {
                        AutoStartManager.Listener listener = manager.listener;
                        if (listener != null) {
                            AutoStartErrorListener errorListener = (AutoStartErrorListener) listener;
                            errorListener.activity.errorDialog(th).show();
                        }
                    }
                }
            }
        };
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending hint animation so it does not keep driving views of a destroyed
        // activity.
        AnimatorSet animatorSet2 = this.animatorSet;
        if (animatorSet2 != null) {
            animatorSet2.cancel();
        }
        cancelAnimators(new ArrayList());
        cancelAnimators(new ArrayList());
        cancelAnimators(new ArrayList());
    }

    /**
     * Also changes the window's soft input mode and clears keyboardShown, which toggleKeyboard
     * reads on its next call.
     */
    public void hideKeyboard(View view) {
        getWindow().setSoftInputMode(2);
        UiUtils.hideKeyboard(view);
        this.keyboardShown = false;
    }

    /**
     * Toggles the soft input 100 ms later on the main thread; keyboardShown is left unchanged.
     */
    public void showKeyboard(final View view) {
        MainThread.handler.postDelayed(new Runnable() {
            public final void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) Core.get().context.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(2, 0);
                }
            }
        }, 100L);
    }

    @Override
    public final void showBackupDialog() {
        AppDialog.Builder builder = dialogBuilder();
        StringProvider strings = this.strings;
        builder.title = strings.getString(R.string.backup_title);
        builder.message = strings.getString(R.string.archive_dialog_details);
        builder.positiveText = strings.getString(R.string.yes);
        builder.negativeText = strings.getString(R.string.later);
        builder.icon(R.drawable.cloud_storage);
        // The tag identifies this dialog instance and is passed back to the callback methods.
        builder.tag = "BACKUP_MESSAGE";
        AppDialog dialog = builder.build();
        dialog.callback = new AppDialog.Callback() {
            @Override
            public final void onNegative(Object source, String tag) {
                NotesSettings settings = Core.component(AppComponent.class).settings();
                settings.getClass();
                settings.backupReminderAt = TimeUnit.DAYS.toMillis(20L) + System.currentTimeMillis();
                settings.save();
            }

            @Override
            public final void onPositive(Object source, String tag) {
                ActivityUtil activityUtil = Core.component(AppComponent.class).activityUtil;
                MainActivity mainActivity = MainActivity.this;
                int i = mainActivity.widgetId;
                activityUtil.getClass();
                if (ActivityGuard.canProceed(mainActivity)) {
                    Intent intent = new Intent(mainActivity, BackupActivity.class);
                    intent.putExtra("appWidgetId", i);
                    ContextCompat.startActivity(mainActivity, intent, ActivityOptionsCompat.makeCustomAnimation(mainActivity, R.anim.push_left_in, R.anim.push_left_out).toBundle());
                }
                NotesSettings settings = Core.component(AppComponent.class).settings();
                settings.getClass();
                settings.backupReminderAt = TimeUnit.DAYS.toMillis(20L) + System.currentTimeMillis();
                settings.save();
            }
        };
        dialog.show();
    }

    @Override
    public final void startLaunchActivity() {
        AppConfig.getInstance();
        // The launch screen is started only while this activity is alive; its result comes back
        // under request code 331.
        if (!isFinishing() && !isDestroyed()) {
            Intent intent = new Intent(this, LaunchActivity.class);
            ActivityCompat.startActivityForResult(this, intent, 331, null);
        }
    }

    @Override
    public final void showFeatureNavigationDialog(int i) {
        // Only the value 100 shows the dialog; any other value does nothing.
        if (i == 100) {
            AppDialog.Builder builder = new AppDialog.Builder();
            builder.title(R.string.dialog_title);
            builder.message(R.string.feature_navigation);
            builder.positive(R.string.ok);
            builder.negative(R.string.no);
            AppDialog dialog = builder.build();
            // The callback stores an answer under "nvBtm", after which buildItems stops adding the
            // navigation checker.
            dialog.callback = new FeatureNavigationCallback();
            dialog.showIn(this);
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    /**
     * Wraps the terms-of-service text in an HTML anchor whose href comes from the configured terms
     * object, formats it into banned_details, and shows the result in this activity.
     */
    public final void showBannedDialog() {
        StringProvider strings = this.strings;
        String string = strings.getString(R.string.error_title);
        androidx.work.l_2 terms = AppConfig.getInstance().settings().terms();
        String tosText = strings.getString(R.string.notes_tos_value);
        messageDialog(string, strings.format(R.string.banned_details, "<a href=\"" + terms.e() + "\">" + tosText + "</a>")).showIn(this);
    }

    /**
     * Moves the single hintView into relativeLayout at full width and the container's measured
     * height, then slides it in from an offset of dialog_width while it fades in, starting after
     * delay ms.
     */
    public final void showAnimatedHint(RelativeLayout relativeLayout, String text, int gravity, long delay) {
        this.hintContainer = relativeLayout;
        if (this.hintView == null) {
            this.hintView = new TextView(this);
        }
        TextView textView = this.hintView;
        int color = this.accentColor;
        this.viewHelper.getClass();
        textView.setLayerType(1, null);
        textView.setGravity(gravity);
        // Measuring with UNSPECIFIED gives the container's natural height, which the hint copies
        // so it covers the whole container.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        relativeLayout.measure(unspecified, unspecified);
        int measuredHeightAndState = relativeLayout.getMeasuredHeight();
        float dimension = Core.get().context.getResources().getDimension(R.dimen.dialog_width);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, measuredHeightAndState);
        try {
            // A view that still has a parent makes addView throw IllegalStateException, so the
            // hint is detached from any earlier container first.
            ViewGroup viewGroup = (ViewGroup) textView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            relativeLayout.addView(textView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextStyle.applyText(textView, text, 200.0f, UiUtils.adjustAlpha(color, 30));
        // Any running slide-in is cancelled first so two animations never drive the same view.
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        // This zero-duration set moves the hint to translationX = dialog_width at once; with a 300
        // px width, the text sits 300 px to the right during the delay.
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(new Animator[]{ObjectAnimator.ofFloat(textView, "translationX", new float[]{0.0f, dimension})});
        animatorSet2.setDuration(0L);
        animatorSet2.start();
        // The visible animation then fades alpha from 0 to 1 and slides back to 0 over 1000 ms
        // with deceleration; only this set is stored for later cancellation.
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(new Animator[]{ObjectAnimator.ofFloat(textView, "alpha", new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(textView, "translationX", new float[]{dimension, 0.0f})});
        animatorSet3.setDuration(1000L);
        animatorSet3.setInterpolator(new DecelerateInterpolator());
        animatorSet3.setStartDelay(delay);
        this.animatorSet = animatorSet3;
        animatorSet3.start();
    }

    /**
     * Acts only once a hint animation exists. Listeners are removed before cancel so that cancel's
     * end callbacks do not fire, and then the hint view is detached from its container.
     */
    public final void removeHint() {
        Animator animator = this.animatorSet;
        if (animator != null) {
            animator.removeAllListeners();
            this.animatorSet.cancel();
            ViewGroup viewGroup = this.hintContainer;
            if (viewGroup != null) {
                if (this.hintView == null) {
                    this.hintView = new TextView(this);
                }
                viewGroup.removeView(this.hintView);
            }
        }
    }

    /**
     * Starts the system speech recognizer with a free-form language model under request code 123;
     * if no app handles the intent, the exception is caught and a message dialog explains it.
     */
    public final void startVoiceRecognition() {
        try {
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.PROMPT", "Voice recognition...");
            startActivityForResult(intent, 123);
        } catch (Exception e) {
            e.printStackTrace();
            messageDialog("Voice", "Voice recognizer is not available on your device, please install it").show();
        }
    }

    public static class NotesCheckerViewModel extends CheckerViewModel.Main {
        /**
         * A weak reference keeps the view model from holding the activity alive; once it is
         * collected, get() returns null and both instanceof tests below are false.
         */
        public final WeakReference<Activity> activityRef;

        public NotesCheckerViewModel(CheckerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final Checker createExtraItem() {
            return new Checker(8) {
                @Override
                public final Boolean check() {
                    Activity activity = NotesCheckerViewModel.this.activityRef.get();
                    boolean show = false;
                    if (!(activity instanceof BackupActivity) && !(activity instanceof HelpActivity)) {
                        AutoStartManager autoStart = Core.component(AppComponent.class).autoStartManager();
                        if (autoStart.available == null) {
                            if (!AppServices.get().preferences.getBoolean("AUTO_START_PERMISSION_SHOWING")) {
                                // The first launcher that supports this device is remembered
                                for (AutoStartLauncher launcher : new ArrayList<>(Arrays.asList(new AutoStartLauncher[]{new FirstVendorLauncher(), new SecondVendorLauncher(),
                                        new ThirdVendorLauncher(), new FourthVendorLauncher(), new FifthVendorLauncher(), new SixthVendorLauncher(), new SeventhVendorLauncher(),
                                        new EighthVendorLauncher(), new NinthVendorLauncher(), new TenthVendorLauncher()}))) {
                                    if (launcher.isSupported()) {
                                        autoStart.launcher = launcher;
                                        break;
                                    }
                                }
                                // Availability follows the launcher field, which the loop only
                                // sets and never clears; when no launcher is supported, the field
                                // keeps its previous value.
                                autoStart.available = autoStart.launcher != null;
                            } else {
                                autoStart.available = Boolean.FALSE;
                            }
                        }
                        // By this point available has been assigned, so unboxing it cannot meet
                        // null.
                        if (autoStart.available) {
                            show = true;
                        }
                    }
                    return show;
                }
            };
        }

        @Override
        public final Checker createSecondaryItem() {
            return new Checker(10) {
                @Override
                public final Boolean check() {
                    boolean show = false;
                    if (NotesCheckerViewModel.this.activityRef.get() instanceof ItemActivity) {
                        PurchaseState purchase = BillingManager.getInstance().purchase;
                        // A purchase counts only when it is active and carries at least one
                        // non-empty token; an active purchase with both tokens empty still counts
                        // as not purchased.
                        boolean purchased = purchase.active && (!TextUtils.isEmpty(purchase.subscriptionToken) || !TextUtils.isEmpty(purchase.purchaseToken));
                        if (!purchased) {
                            NotesSettings settings = Core.component(AppComponent.class).settings();
                            if (System.currentTimeMillis() > settings.backupReminderAt) {
                                show = true;
                            }
                        }
                    }
                    return show;
                }
            };
        }

        @Override
        public final void buildItems(ArrayList list) {
            super.buildItems(list);
            if (!Core.component(AppComponent.class).settings().preferences.sharedPreferences.contains("nvBtm")) {
                list.add(new Checker.NavigationChecker());
            }
        }
    }
}
