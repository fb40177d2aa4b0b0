/*
 * Provides the shared base for a dialog-like screen that edits one note item, with side panels for
 * reminders, translation, voice recording, sharing and rating; subclasses finish each panel
 * through the abstract setup...Extras hooks. handleExtras reads the item id and a mark_intent code
 * from the launch bundle and loads the item and its note. onCreate then copies item fields, builds
 * the main views, creates the audio controller and sets up the alarm panel, in that order, and
 * finishes instead when no item was loaded. Each panel's init method looks up its views only while
 * its layout field is still null, so those fields stay null until it runs. Typing in either text
 * field sets the shared modified flag, and validate writes text, translation and dates back to the
 * item and saves it. Translation, alarm and recording changes are stored straight away through the
 * item, NoteRepository or the audio controller, and most of them ask MyProvider to refresh all
 * widget lists.
 */
package com.lorsalin.notewidget.ui.activity.item;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AnimationCallback;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.Translator;
import com.lorsalin.notewidget.tools.audio.AudioPlaybackController;
import com.lorsalin.notewidget.tools.rx.RxUtils;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.tools.drawing.ViewHelper;
import com.lorsalin.notewidget.ui.activity.BaseActivity;
import com.lorsalin.notewidget.ui.activity.InfoActivity;
import com.lorsalin.notewidget.ui.activity.TrashActivity;
import com.lorsalin.notewidget.ui.adapters.SpinnerAdapter;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.StarRatingController;
import com.lorsalin.notewidget.ui.views.TitleView;
import com.lorsalin.notewidget.ui.views.ToastBuilder;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;
import com.lorsalin.notewidget.widget_classes.MarkService;
import com.fenlavo.view.dialog.MessageDialog;
import com.sdk.model.Frequency;
import com.sdk.model.SDKAlarm;
import com.sdk.util.AlarmLogger;
import com.sdk.view.AlarmView;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for both the audio controller and the star rating control, so their
 * callbacks arrive in the onRecording, onPlayback, onReset, showStatus and onRatingChanged methods
 * below.
 */
public abstract class BaseItemActivity extends BaseActivity
        implements AudioPlaybackController.StatusListener,
        StarRatingController.StarRatingListener {

    public final String logTag = "myLogs";
    /**
     * Set in handleExtras from the loaded item's note, so it is only valid once item is non-null.
     */
    protected long noteId;
    protected long itemId;
    protected Note note;
    protected Item item;
    /**
     * Copied from item.rating in loadItemData; onRatingChanged writes to item.rating directly, not
     * to this field.
     */
    protected int rating;
    protected Alarm alarm;
    int selectedIndex = 0;

    /**
     * Attached to an animator outside this class; when that animation ends it hands the recording
     * panel and the dictophone icon to showMessage.
     */
    AnimationCallback recordAnimationListener = new AnimationCallback() {
        @Override
        public void onAnimationEnd(Animator animation) {
            showMessage(recordLayout, Font.getInstance().dictophoneIcon);
        }
    };

    /**
     * Drives the translate button while a request is running: on start the button is disabled and
     * shows a progress icon, and on end a rotation back to zero is run and the button's icon and
     * label are restored.
     */
    AnimationCallback translateAnimationListener = new AnimationCallback() {
        @Override
        public void onAnimationStart(Animator animation) {
            translateNoteButton.setEnabled(false);
            translateNoteButton.setTopText(Font.getInstance().getIconTypeface(), Font.getInstance().progressIcon);
        }

        // This also runs when translate() cancels the spin, because Android's Animator.cancel()
        // calls onAnimationCancel and then onAnimationEnd, so both the success and the error path
        // restore the button.
        @Override
        public void onAnimationEnd(Animator animation) {
            AnimationHelper.rotateAnimator(translateNoteButton, false, true, 0, 0).start();
            translateNoteButton.setEnabled(true);
            translateNoteButton
                    .setTwoLines(Font.getInstance().getIconTypeface(), Font.getInstance().translateNoteIcon,
                            TextHelper.getString(R.string.translate));
        }
    };

    /**
     * Chains animations: when the animation it is attached to ends, the reminder checkbox starts
     * shaking.
     */
    AnimationCallback alarmAnimationListener = new AnimationCallback() {
        @Override
        public void onAnimationEnd(Animator animation) {
            startCheckboxAnimation();
        }
    };

    protected String text;
    protected String translation;
    private String language;

    /**
     * Set to true by the text watchers of both the main and the translation field, on every change
     * made after the watcher is attached, including programmatic setText calls.
     */
    protected boolean modified = false;
    protected Intent resultIntent;
    private AnimatorSet animatorSet2;
    private SpinnerAdapter languageAdapter;

    /**
     * Must run before initTranslateViews, because setupLanguageSpinners matches the language
     * stored here against the language codes.
     */
    private void loadItemData() {
        text = item.text;
        translation = item.translate;
        rating = item.rating;
        language = Locale.getDefault().getLanguage();
    }

    /**
     * Returns a single-element list holding the spin animator made by the most recent translate()
     * call; before any translation the element is null.
     */
    @Override
    protected List<ObjectAnimator> getObjectAnimators() {
        return Arrays.asList(animatorSet3);
    }

    @BindView(R.id.title_view)
    TitleView titleView;

    protected LinearLayout mainButtonsLayout, paymentActionsLayout;
    protected LinearLayout editTextLayout, container;
    protected RelativeLayout rootLayout;
    protected EditText textEdit;

    protected SquareButton photoButton, deleteButton, cancelButton,
            replacePositionButton, okButton, shareButton;
    protected SquareButton recordButton, translateButton, ratingButton, notifyButton;


    /**
     * Builds the main item screen. It lays out the window, binds the title view, looks up every
     * main button and styles it, loads the current reminder into the remind button, sets up the
     * text field, and then applies the activation level and the subclass hook.
     */
    @TargetApi(16)
    private void initViews() {
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window go to the windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH makes the activity still get an ACTION_OUTSIDE event for them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        setContentView(R.layout.activity_item);
        ButterKnife.bind(this);

        if (item == null) {
            finish();
        }

        titleView.setColors(accentColor, backgroundColor);
        // Uses only the first two entries of getDetailLines, so that method must return at least
        // two strings or this line throws.
        String[] text = item.getDetailLines();
        titleView.setLeftTitle(text[0], text[1]);
        titleView.setLeftTitleGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // Clears the title; the recording and alarm paths set it again later through setTitle.
        showLoading();

        editTextLayout = findViewById(R.id.edit_text_layout);

        rootLayout = findViewById(R.id.root_layout);
        rootLayout.setBackgroundColor(backgroundColor);
        container = findViewById(R.id.container);
        ViewHelper.enableLayoutAnimation(container);

        mainButtonsLayout = findViewById(R.id.main_buttons_layout);
        photoButton = findViewById(R.id.photo_button);
        notifyButton = findViewById(R.id.notify_button);
        deleteButton = findViewById(R.id.delete_button);
        cancelButton = findViewById(R.id.cancel_button);
        okButton = findViewById(R.id.ok_button);
        recordButton = findViewById(R.id.record_button);
        translateButton = findViewById(R.id.translate_button);
        shareButton = findViewById(R.id.share_button);
        ratingButton = findViewById(R.id.rating_button);
        replacePositionButton = findViewById(R.id.replace_position_button);

        photoButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().galleryIcon,
                TextHelper.getString(R.string.gallery), 25, accentColor);
        notifyButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().remindIcon,
                TextHelper.getString(R.string.remind), 25, accentColor);
        deleteButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().deleteIcon,
                TextHelper.getString(R.string.delete), 25, accentColor);
        cancelButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().backIcon,
                TextHelper.getString(R.string.back), 25, accentColor);
        okButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().doneIcon,
                TextHelper.getString(R.string.done), 25, accentColor);
        recordButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().dictophoneIcon,
                TextHelper.getString(R.string.dictophone), 25, accentColor);
        translateButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().translateIcon,
                TextHelper.getString(R.string.translate), 25, accentColor);
        shareButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().shareIcon,
                TextHelper.getString(R.string.share), 25, accentColor);
        // The rating button's colour comes from the style, based on the stored rating;
        // onRatingChanged recomputes it the same way when the user picks a new value.
        int ratingColor = style.getRatingColor(item.rating);
        ratingButton
                .setTwoLinesColored(Font.getInstance().getIconTypeface(), Font.getInstance().ratingIcon,
                        TextHelper.getString(R.string.rating), 25, ratingColor, accentColor);
        replacePositionButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().transferIcon,
                TextHelper.getString(R.string.transfer), 25, accentColor);

        // Must come after notifyButton is looked up above, because showRemindTime writes the
        // reminder time into that button.
        loadAlarm();

        textEdit = findViewById(R.id.etText);

        ViewHelper.setupEditText(
                textEdit, item.text, TextHelper.getString(R.string.cell_text),
                accentColor, dimmedColor,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                        | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        // Registered after setupEditText has filled the field, so the initial item text does not
        // mark the screen as modified.
        textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                modified = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        paymentActionsLayout = findViewById(R.id.payment_actions_layout);

        // The level decides which paid features are shown; see updateButtonVisibility for how each
        // value is handled.
        updateButtonVisibility(NSettings.getInstance().getActivationLevel());

        setupExtraViews();
    }

    /**
     * Shows the reminder time on the notify button only when a stored alarm exists and its
     * alarmDate is non-zero; zero is treated as no reminder.
     */
    private void loadAlarm() {
        alarm = NoteRepository.getInstance().getAlarmForItem(item);
        if ((alarm != null) && (alarm.alarmDate != 0)) {
            showRemindTime(alarm.alarmDate);
        }
    }

    /**
     * Called as the last step of initViews, so subclass code here can rely on every main button
     * and the text field already being bound.
     */
    protected abstract void setupExtraViews();

    protected void onViewsCreated() {
    }

    /**
     * Level 0 hides the payment actions, photo and notify buttons, while levels 1 and 3 show them
     * along with the share button. Any other value, such as 2, leaves visibility unchanged, but
     * the widget refresh below is still requested.
     */
    protected void updateButtonVisibility(int level) {
        switch (level) {
            case 0:
                paymentActionsLayout.setVisibility(View.GONE);
                photoButton.setVisibility(View.GONE);
                notifyButton.setVisibility(View.GONE);
                rootLayout.invalidate();
                break;
            case 1:
            case 3:
                paymentActionsLayout.setVisibility(View.VISIBLE);
                photoButton.setVisibility(View.VISIBLE);
                notifyButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                rootLayout.invalidate();
                break;
        }
        // Runs for every level, including those the switch doesn't handle.
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
    }

    /**
     * Opens the photo gallery for this item, passing its id under the same item_id key that
     * handleExtras reads.
     */
    protected void openGallery() {
        Intent i = new Intent(BaseItemActivity.this, GalleryActivity.class);
        i.putExtra("item_id", itemId);
        startActivity(i);
    }

    protected abstract void setupAlarmExtras();

    protected RelativeLayout alarmLayout;
    protected AlarmView alarmView;
    protected SquareButton backAlarmButton, doneAlarmButton;
    protected CircleCheckBox okAlarmCheckBox, pinAlarmCheckBox;

    /**
     * Builds the reminder panel on first use only. It styles the back and done buttons and the
     * remind and pin checkboxes, makes the SDK alarm view read-only, fills the panel from the
     * stored alarm, and finally calls the subclass hook.
     */
    protected void initAlarmViews() {
        if (alarmLayout == null) {
            alarmLayout = findViewById(R.id.alarm_layout);
            alarmView = findViewById(R.id.alarm_view);
            backAlarmButton = findViewById(R.id.back_alarm_button);
            backAlarmButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().backIcon,
                    TextHelper.getString(R.string.back), 25, accentColor);
            doneAlarmButton = findViewById(R.id.done_alarm_button);
            doneAlarmButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().doneIcon,
                    TextHelper.getString(R.string.done), 25, accentColor);
            okAlarmCheckBox = findViewById(R.id.ok_alarm_checkbox);
            okAlarmCheckBox.setTextWithColors(Font.getInstance().remindIcon, Font.getInstance().remindIcon, 22,
                    0, accentColor, backgroundColor);
            okAlarmCheckBox.setShadowEnabled(false);
            pinAlarmCheckBox = findViewById(R.id.pin_alarm_checkbox);
            pinAlarmCheckBox.setTextWithColors(Font.getInstance().pinIcon, Font.getInstance().unpinIcon, 22, 0,
                    accentColor, backgroundColor);
            pinAlarmCheckBox.setShadowEnabled(false);
            // The embedded alarm view shows neither its own action buttons nor editable fields;
            // this screen's done and back buttons drive it instead.
            alarmView.setActionsVisible(false);
            alarmView.setFieldsEnabled(false);

            updateAlarmViews();
            setupAlarmExtras();
        }
    }

    /**
     * Reloads the alarm from the repository rather than trusting the cached field. A non-zero date
     * checks the remind box, shows the time and makes the done button visible, and the pin box
     * mirrors the fixed flag. With no alarm, the notify button goes back to its default label.
     */
    protected void updateAlarmViews() {
        alarm = NoteRepository.getInstance().getAlarmForItem(item);

        if (alarm != null) {
            long time = alarm.alarmDate;
            Calendar.getInstance().setTimeInMillis(time);
            if (time != 0) {
                okAlarmCheckBox.setCheckedAndColored(true);
                showRemindTime(time);
                ViewHelper.setVisible(doneAlarmButton, true);
            }
            boolean fixed = alarm.fixed;
            pinAlarmCheckBox.setCheckedAndColored(fixed);
        } else {
            showRemindTime(0);
        }
    }

    /**
     * Replaces the cached alarm with the one from getOrCreateAlarm, so alarm is non-null
     * afterwards. It resets the notify button label, asks for a widget refresh, and shows the
     * result in the alarm view.
     */
    protected void removeAlarm() {
        alarm = NoteRepository.getInstance().getOrCreateAlarm(item);
        showRemindTime(0);
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
        showAlarm();
    }

    protected void showAlarm() {
        // When no alarm is cached, a new SDK alarm is built from the note and item, so the alarm
        // view always gets a value.
        SDKAlarm sdkAlarm = (alarm != null) ? alarm.toSdkAlarm() : Alarm.createAlarm(note, item);
        boolean isLogcat = AlarmLogger.isLogcatEnabled();
        alarmView.setAlarm(sdkAlarm, isLogcat);
    }

    protected void setNotificationTitle() {
        titleView.setTitle(TextHelper.getString(R.string.notification));
    }

    /**
     * The shake animator is made once and then reused, so repeated calls restart the same
     * AnimatorSet rather than stacking new ones.
     */
    protected void startCheckboxAnimation() {
        if (animatorSet2 == null) {
            animatorSet2 = AnimationHelper.shakeRepeat(okAlarmCheckBox, false);
        }
        animatorSet2.start();
    }

    /**
     * Does nothing if the shake was never started. Calling end() before cancel() jumps the
     * animation to its final values before stopping it.
     */
    protected void cancelAnimation() {
        if (animatorSet2 != null) {
            animatorSet2.end();
            animatorSet2.cancel();
        }
    }

    protected RelativeLayout translateLayout;
    protected SquareButton translateBackButton, translateNoteButton,
            translateClearButton, readButton;
    protected EditText translateEditText;
    protected Spinner sourceLangSpinner, destinationLangSpinner;

    /**
     * Index into countries and countryCodes for the source language. It stays at 0 unless the
     * device language is found in setupLanguageSpinners or the user picks a different entry.
     */
    protected int sourceLangIndex;

    /**
     * Builds the translation panel on first use only. The translation field is filled from
     * item.translate, and language lists are loaded before the spinner listeners and selections
     * are applied.
     */
    protected void initTranslateViews() {
        if (translateLayout == null) {
            translateLayout = findViewById(R.id.translate_layout);
            translateBackButton = findViewById(R.id.translate_back_button);
            translateNoteButton = findViewById(R.id.translate_note_button);
            translateClearButton = findViewById(R.id.translate_clear_button);
            readButton = findViewById(R.id.read_button);

            translateBackButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().backIcon,
                    TextHelper.getString(R.string.back), 25, accentColor);
            translateNoteButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(),
                    Font.getInstance().translateNoteIcon,
                    TextHelper.getString(R.string.translate), 25, accentColor);
            translateClearButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().clearIcon,
                    TextHelper.getString(R.string.delete), 25, accentColor);
            readButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().readIcon,
                    TextHelper.getString(R.string.read), 25, accentColor);

            translateEditText = findViewById(R.id.translate_editText);

            ViewHelper.setupEditText(
                    translateEditText, item.translate,
                    TextHelper.getString(R.string.translate), accentColor,
                    dimmedColor,
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                            | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

            translateEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    modified = true;
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            sourceLangSpinner = findViewById(R.id.source_lang);
            destinationLangSpinner = findViewById(R.id.destination_lang);

            // Must run before setSelection below, because it fills countries and countryCodes and
            // may move sourceLangIndex to the device language.
            loadLanguages();

            languageAdapter = new SpinnerAdapter(this, countries, Gravity.CENTER);
            sourceLangSpinner.setAdapter(languageAdapter);

            sourceLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    sourceLangIndex = pos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Shows the index chosen by setupLanguageSpinners, or the one kept from an earlier
            // open of the panel.
            sourceLangSpinner.setSelection(sourceLangIndex);
            destinationLangSpinner.setAdapter(languageAdapter);
            destinationLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    destinationLangIndex = pos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            destinationLangSpinner.setSelection(destinationLangIndex);

            ViewHelper.tintBackground(sourceLangSpinner, accentColor);
            ViewHelper.tintBackground(destinationLangSpinner, accentColor);

            setupTranslateExtras();
        }
    }

    String[] countries;
    String[] countryCodes;

    /**
     * countries and countryCodes are parallel arrays: the label at position i belongs to the code
     * at i, so both resources must list the same number of entries in the same order.
     */
    protected void loadLanguages() {
        countries = TextHelper.getStringArray(R.array.countries_yandex);
        countryCodes = TextHelper.getStringArray(R.array.country_codes_yandex);

        setupLanguageSpinners();
    }

    protected abstract void setupTranslateExtras();

    /**
     * The destination defaults to the second entry of the language list, so the list needs at
     * least two entries.
     */
    private int destinationLangIndex = 1;

    /**
     * Looks for the first code that contains the device language as a substring. For example, if
     * the language is pt and the entry at index 4 is the first one containing pt, then
     * sourceLangIndex becomes 4. If no entry matches, the loop ends with i equal to the array
     * length and the index is left as it was.
     */
    private void setupLanguageSpinners() {
        languageAdapter = new SpinnerAdapter(this, countries, Gravity.CENTER);

        sourceLangSpinner.setAdapter(languageAdapter);
        destinationLangSpinner.setAdapter(languageAdapter);
        int i;
        for (i = 0; i < countryCodes.length; i++) {
            String code = countryCodes[i];
            if (code.contains(language)) {
                break;
            }
        }
        // Keep the current source language when the device language is not listed
        if (i < countryCodes.length) {
            sourceLangIndex = i;
        }
    }

    private Translator translator;
    private ObjectAnimator animatorSet3;

    /**
     * Translates the main text field, not the translation field, from the source to the
     * destination language. The translate button spins while the request runs, and the result is
     * saved through setTranslation.
     */
    protected final void translate() {
        animatorSet3 = AnimationHelper.spin(translateNoteButton, false);
        // Removing the listener before adding it keeps it attached only once, even if
        // AnimationHelper.spin hands back an animator that already carries it.
        animatorSet3.removeListener(translateAnimationListener);
        animatorSet3.addListener(translateAnimationListener);
        animatorSet3.start();
        String inputText = textEdit.getText().toString();
        // Indexes straight into the parallel code array; an index outside countryCodes would throw
        // before any request is sent.
        String sourceCode = countryCodes[sourceLangIndex];
        String destinationCode = countryCodes[destinationLangIndex];
        hideKeyboard(textEdit);
        if (translator == null) {
            translator = new Translator();
        }
        // Picks one of the two translation keys at random
        String apiKey = (Math.random() < 0.5) ?
                NData.getInstance().translateApiKeys[0] : NData.getInstance().translateApiKeys[1];
        translator.setApiKey(apiKey);
        // onNext saves each translated string it receives, and both onComplete and onError stop
        // the spin, which restores the button through translateAnimationListener.
        RxUtils.subscribe(translator.translate(
                inputText, sourceCode, destinationCode),
                new DisposableObserver<String>() {
                    @Override
                    public void onComplete() {
                        if (animatorSet3 != null) {
                            animatorSet3.cancel();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Each emitted string overwrites the stored translation, so if several
                        // strings arrive, only the last one remains.
                        setTranslation(s);
                    }

                    // On failure, a toast shows Translator.errorText and nothing is saved.
                    @Override
                    public void onError(Throwable throwable) {
                        Crashlytics.logException(throwable);
                        Logger.debug("Translation", throwable.toString());
                        if (animatorSet3 != null) {
                            animatorSet3.cancel();
                        }
                        new ToastBuilder().setMessage(Font.getInstance().translateIcon, Translator.errorText,
                                NData.getInstance().toastDuration).display();
                    }
                });
    }

    /**
     * Clears the field and sets the stored translation to null, saving the item at once rather
     * than waiting for validate. The field's text watcher also sets modified.
     */
    protected final void clearTranslation() {
        translateEditText.setText("");
        item.translate = null;
        item.save();
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
    }

    /**
     * Persists the translation at once and refreshes the widget, separately from validate. setText
     * also triggers the translation TextWatcher, so modified becomes true even when the text came
     * from the translator.
     */
    protected void setTranslation(String text) {
        item.translate = text;
        translateEditText.setText(text);
        item.save();
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
    }

    protected RelativeLayout recordLayout;
    protected SquareButton backRecordButton;
    protected SquareButton recordVoiceButton, playRecordButton, deleteVoiceButton;
    protected SeekBar recorderPlayerSeekBar;
    protected Spinner frequencySpinner;

    /**
     * Created in initRecorder during onCreate; initRecordViews and every recording method below
     * dereference it.
     */
    protected AudioPlaybackController audioRecorder;
    /**
     * Built in initRecorder from the note and item ids; shareItem reads it to attach the
     * recording.
     */
    private String audioFilePath;

    /**
     * Builds the recording panel on first use only. It needs audioRecorder to exist already,
     * because the seek bar is bound through it.
     */
    protected void initRecordViews() {
        if (recordLayout == null) {
            recordLayout = findViewById(R.id.record_layout);
            backRecordButton = findViewById(R.id.back_record_button);
            recordVoiceButton = findViewById(R.id.record_voice_button);
            playRecordButton = findViewById(R.id.play_record_button);
            deleteVoiceButton = findViewById(R.id.delete_voice_button);

            backRecordButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().backIcon,
                    TextHelper.getString(R.string.back), 25, accentColor);
            recordVoiceButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().recordIcon,
                    TextHelper.getString(R.string.record), 25, accentColor);
            playRecordButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().playIcon,
                    TextHelper.getString(R.string.play), 25, accentColor);
            deleteVoiceButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().deleteIcon,
                    TextHelper.getString(R.string.delete), 25, accentColor);

            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, NData.getInstance().sampleRates, Gravity.CENTER);
            recorderPlayerSeekBar = audioRecorder.bindSeekBar(R.id.recorder_player_spinner, accentColor);
            frequencySpinner = findViewById(R.id.frequency_spinner);
            frequencySpinner.setAdapter(spinnerAdapter);
            frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    view.setBackgroundColor(getResources().getColor(android
                            .R.color.transparent));
                    // Removes the unit text from the chosen label and parses what is left as an
                    // integer rate. For example, a label of 22050 followed by the unit becomes
                    // 22050. A label that isn't a whole number once the unit is removed throws
                    // NumberFormatException.
                    int rate = Integer.parseInt(NData.getInstance().sampleRates[pos]
                            .replace(NData.getInstance().sampleRateUnit, ""));
                    audioRecorder.setSampleRate(rate);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            ViewHelper.tintBackground(frequencySpinner, accentColor);

            // Preselects the second sample rate, which also sends that rate to the recorder
            // through the listener above.
            frequencySpinner.setSelection(1);
            setupRecordExtras();
        }
    }

    protected abstract void setupRecordExtras();

    /**
     * Releases the player before deleting the file, then refreshes the panel title, the dictophone
     * button's size label and the widgets.
     */
    protected void resetRecording() {
        audioRecorder.releasePlayer();
        audioRecorder.deleteRecording();
        updateRecorderTitle();
        updateDictophoneButton();
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
    }

    protected void updateRecorderTitle() {
        String text = audioRecorder.describeFile(TextHelper.getString(R.string.dictophone_text));
        titleView.setTitle(text);
    }

    /**
     * toggleRecording returns true when recording is finished; only then is the recorded toast
     * shown. The button label is refreshed in both cases.
     */
    protected void showRecordedMessage() {
        boolean recorded = audioRecorder.toggleRecording();
        updateDictophoneButton();
        if (recorded) {
            ToastBuilder t = new ToastBuilder()
                    .setMessage(Font.getInstance().recordedIcon, TextHelper.getString(R.string.recorded),
                            NData.getInstance().toastDuration);
            t.display();
        }
    }

    /**
     * Removes every space from the size label so it fits on the button, for example 12 KB becomes
     * 12KB.
     */
    private void updateDictophoneButton() {
        String title = audioRecorder.getFileSizeText(TextHelper.getString(R.string.dictophone));
        title = title.replace(" ", "");
        recordButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().dictophoneIcon,
                title, 25, accentColor);
    }

    /**
     * Calls reset before pause on the controller; the StatusListener onReset callback is where the
     * recording buttons are re-enabled.
     */
    protected void pauseRecording() {
        audioRecorder.reset();
        audioRecorder.pause();
    }

    protected void playAudio() {
        audioRecorder.togglePlayback();
    }

    protected RelativeLayout shareItemLayout;
    protected SquareButton goShareButton, shareBackButton;
    protected NoteCheckBox textShareCheckBox, translateShareCheckBox,
            dictophoneShareCheckBox, photoShareCheckBox;

    /**
     * Builds the share panel on first use only, with one checkbox each for text, translation,
     * audio and photos.
     */
    protected void initShareViews() {
        if (shareItemLayout == null) {
            shareItemLayout = findViewById(R.id.share_item_layout);
            goShareButton = findViewById(R.id.go_share_button);
            shareBackButton = findViewById(R.id.share_back_button);
            goShareButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().doneIcon,
                    TextHelper.getString(R.string.send), 25, accentColor);
            shareBackButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().backIcon,
                    TextHelper.getString(R.string.back), 25, accentColor);

            textShareCheckBox = findViewById(R.id.text_share);
            translateShareCheckBox = findViewById(R.id.translate_share);
            dictophoneShareCheckBox = findViewById(R.id.dictophone_share);
            photoShareCheckBox = findViewById(R.id.photo_share);

            textShareCheckBox.setStyledTitle(Font.getInstance().doneIcon, Font.getInstance().uncheckedIcon, 22, 0,
                    accentColor, backgroundColor,
                    TextHelper.getString(R.string.text_string));
            translateShareCheckBox
                    .setStyledTitle(Font.getInstance().doneIcon, Font.getInstance().uncheckedIcon, 22, 0,
                            accentColor, backgroundColor,
                            TextHelper.getString(R.string.translate_string));
            dictophoneShareCheckBox
                    .setStyledTitle(Font.getInstance().doneIcon, Font.getInstance().uncheckedIcon, 22, 0,
                            accentColor, backgroundColor,
                            TextHelper.getString(R.string.audio_string));
            photoShareCheckBox.setStyledTitle(Font.getInstance().doneIcon, Font.getInstance().uncheckedIcon, 22, 0,
                    accentColor, backgroundColor,
                    TextHelper.getString(R.string.photo_string));

            setupShareExtras();
        }
    }

    protected abstract void setupShareExtras();

    /**
     * Shares the checked parts in one ACTION_SEND_MULTIPLE chooser, with the note title as
     * subject. Text parts go in EXTRA_TEXT and files go in EXTRA_STREAM. If nothing is checked, no
     * intent is sent and the checkboxes animate instead.
     */
    public void shareItem() {
        boolean t = textShareCheckBox.isChecked();
        boolean tr = translateShareCheckBox.isChecked();
        boolean d = dictophoneShareCheckBox.isChecked();
        boolean p = photoShareCheckBox.isChecked();

        if (t || tr || d || p) {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            EventLogger.logAction(EventLogger.ActionEvent.SHARE_ITEM);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "text/*", "audio/*"});

            String noteText = textEdit.getText().toString();
            // Uses the live translation field if its panel was opened, and falls back to the
            // stored item.translate otherwise.
            String translateText = "";
            if (translateEditText != null) {
                translateText = translateEditText.getText().toString();
            } else {
                if ((item.translate != null) && !item.translate.isEmpty()) {
                    translateText = item.translate;
                }
            }

            File audioFile = null;

            ArrayList<Uri> uris = new ArrayList<>();

            if (audioFilePath != null) {
                audioFile = new File(audioFilePath);
            }

            // The parts are joined in order. With text hello and translation bonjour both checked,
            // the result is hello, a newline, then bonjour. With only the translation checked, the
            // text begins with a newline.
            String text = "";
            if (t) {
                text += noteText;
            }
            if (tr) {
                text += "\n" + translateText;
            }
            // The recording is attached only if its file exists on disk, so a checked audio box
            // with no recording adds nothing.
            if (d) {
                if ((audioFile != null) && audioFile.exists()) {
                    uris.add(Uri.fromFile(audioFile));
                }
            }
            // Each photo path is checked separately, and paths whose files no longer exist are
            // skipped.
            if (p) {
                if (item.getPhotos().size() > 0) {
                    List<String> paths = item.getPhotos();
                    for (String name : paths) {
                        File file = new File(name);
                        if (file.exists()) {
                            uris.add(Uri.fromFile(file));
                        }
                    }
                }
            }

            intent.putExtra(Intent.EXTRA_SUBJECT, note.title);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, TextHelper.getString(R.string.share_with)));
        } else {
            AnimationHelper.animateRotationToZero(textShareCheckBox);
            AnimationHelper.animateRotationToZero(translateShareCheckBox);
            AnimationHelper.animateRotationToZero(dictophoneShareCheckBox);
            AnimationHelper.animateRotationToZero(photoShareCheckBox);
        }
    }

    protected RelativeLayout ratingLayout;
    protected SquareButton ratingBackButton, okRatingButton;

    /**
     * Builds the rating panel on first use only. The StarRatingController gets this activity as
     * its listener, plus the stored rating and the style.
     */
    protected void initRatingViews() {
        if (ratingLayout == null) {
            ratingLayout = findViewById(R.id.rating_layout);
            ratingBackButton = findViewById(R.id.rating_back_button);
            okRatingButton = findViewById(R.id.ok_rating_button);

            ratingBackButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().backIcon,
                    TextHelper.getString(R.string.back), 25, accentColor);
            okRatingButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().doneIcon,
                    TextHelper.getString(R.string.done), 25, accentColor);

            new StarRatingController(this, item.rating, style);

            setupRatingExtras();
        }
    }

    protected abstract void setupRatingExtras();

    /**
     * Zero means no reminder and restores the default remind label. Any other value is read as
     * epoch milliseconds and formatted with remindDateFormat in the default locale.
     */
    protected void showRemindTime(long value) {
        if (value != 0) {
            String strTime;

            SimpleDateFormat df = new SimpleDateFormat(NData.getInstance().remindDateFormat, Locale.getDefault());
            Date date = new Date();
            date.setTime(value);
            strTime = df.format(date);
            notifyButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().remindIcon,
                    "" + strTime, 25, accentColor);
        } else {
            notifyButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().remindIcon,
                    TextHelper.getString(R.string.remind), 25, accentColor);
        }
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        super.handleExtras(bundle);
        if (bundle != null) {
            mode = bundle.getInt(NData.getInstance().widgetIdKey);
            itemId = bundle.getLong("item_id", 0);

            // mark_intent selects a special launch action: 1 marks through MarkService, 2 shows a
            // locked-note toast, 3 offers activation, and 4 forwards to the trash screen. 0 or a
            // missing key means a normal edit.
            int markIntent = bundle.getInt("mark_intent", 0);
            // Hands the item and widget id to MarkService and finishes. Execution then goes on to
            // load the item below, because there is no return here.
            if (markIntent == 1) {
                Intent intent = new Intent(this, MarkService.class);
                intent.putExtra("item_id", itemId);
                intent.putExtra(NData.getInstance().widgetIdKey, mode);
                startService(intent);
                finish();
            }

            // The toast is posted to the Handler, so it is shown after the current message, once
            // finish() has been requested.
            if (markIntent == 2) {
                finish();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        new ToastBuilder()
                                .setContent(Font.getInstance().lockIcon, TextHelper.getString(R.string.lock_note),
                                        backgroundColor, accentColor, NData.getInstance().lockToastDuration)
                                .display();
                    }
                });
            }

            // Shows the activation dialog. Both buttons finish the activity, and the positive one
            // also starts the base_version payment flow.
            if (markIntent == 3) {
                String prefix = TextHelper.getString(R.string.activation_message_2);
                String postfix = TextHelper.getString(R.string.activation_message_3);
                String message = prefix + " " + NData.getInstance().baseVersionTitle + " " + postfix;
                String title = TextHelper.getString(R.string.activation_str);

                MessageDialog messageDialog = createPaymentDialog(title, message, "base_version");
                messageDialog.setListener(new MessageDialog.NoOpActionListener() {
                    @Override
                    public void onPositive(String action, Object params) {
                        finish();
                        InfoActivity.startAutoPayment("base_version");
                    }

                    @Override
                    public void onNegative(String action, Object params) {
                        finish();
                    }
                }).showCurrent();
            }

            // The only branch that returns early: it forwards the whole bundle to TrashActivity,
            // so no item is loaded here.
            if (markIntent == 4) {
                Intent intent = new Intent(this, TrashActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                return;
            }

            // If the item no longer exists, only a widget refresh is requested and item stays
            // null; onCreate then takes its not-found branch.
            item = NoteRepository.getInstance().getItemById(itemId);
            if (item == null) {
                MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
                return;
            }
            note = item.note;
            noteId = note.getId();
        } else {
            finish();
        }
    }

    @Override
    public void showStatus(AudioPlaybackController.StatusType type, String message) {
        if (type == AudioPlaybackController.StatusType.RECORDER_TYPE) {
            titleView.setTitle(TextHelper.getString(R.string.dictophone_text) + " " + message);
        } else {
            titleView.setTitle(TextHelper.getString(R.string.player_text) + " " + message);
        }
    }

    /**
     * Returns false without saving when sdkAlarm is null, or when it is a one-time alarm whose
     * time is already past. In that case the remind box is unchecked and animated. A null date
     * counts as time 0, which is past, so a one-time alarm with no date is rejected. A repeating
     * one is saved, and the button shows the default label.
     */
    protected boolean updateAlarm(SDKAlarm sdkAlarm) {
        boolean result = false;
        if (sdkAlarm != null) {
            Date alarmDate = sdkAlarm.getDate();
            long time = (alarmDate == null) ? 0 : alarmDate.getTime();
            boolean isForPast = time < System.currentTimeMillis();
            if (isForPast && (sdkAlarm.getFrequency() == Frequency.ONCE)) {
                okAlarmCheckBox.setChecked(false);
                AnimationHelper.animateRotationToZero(okAlarmCheckBox);
            } else {
                // The repository stores the alarm; configureSdkAlarm then copies the stored state
                // back onto the SDK object the view holds.
                alarm = NoteRepository.getInstance().updateAlarm(item, sdkAlarm);
                alarm.configureSdkAlarm(sdkAlarm);
                showRemindTime(time);
                MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
                result = true;
            }
        }
        return result;
    }

    /**
     * Marks the item's alarm as pinned in the repository, copies the stored alarm back onto the
     * SDK object, and shows a pinned toast.
     */
    protected void fixAlarm(SDKAlarm sdkAlarm) {
        alarm = NoteRepository.getInstance().setAlarmEnabled(item, true);
        alarm.configureSdkAlarm(sdkAlarm);
        ToastBuilder.create()
                .setMessage(Font.getInstance().pinIcon, TextHelper.getString(R.string.fixed),
                        NData.getInstance().toastDuration)
                .display();
    }

    /**
     * Turns the pin off in the repository and gives the SDK alarm the stored alarm's id, narrowed
     * to int, before requesting a widget refresh.
     */
    protected void unfixAlarm(SDKAlarm sdkAlarm) {
        alarm = NoteRepository.getInstance().setAlarmEnabled(item, false);
        sdkAlarm.setId(alarm.getId().intValue());
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
        ToastBuilder.create()
                .setMessage(Font.getInstance().unpinIcon, TextHelper.getString(R.string.unfixed),
                        NData.getInstance().toastDuration)
                .display();
    }

    @Override
    public void onRecordingStart() {
        recordVoiceButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().stopIcon,
                TextHelper.getString(R.string.stop), 25, accentColor);
        playRecordButton.setEnabled(false);
        recorderPlayerSeekBar.setEnabled(false);
        frequencySpinner.setEnabled(false);
        deleteVoiceButton.setEnabled(false);
    }

    @Override
    public void onPlaybackStart() {
        playRecordButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().pauseIcon,
                TextHelper.getString(R.string.pause), 25, accentColor);

        frequencySpinner.setEnabled(false);
        recordVoiceButton.setEnabled(false);
        deleteVoiceButton.setEnabled(false);
    }

    @Override
    public void onPlaybackStopped() {
        playRecordButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().playIcon,
                TextHelper.getString(R.string.play), 25, accentColor);

        frequencySpinner.setEnabled(true);
        recordVoiceButton.setEnabled(true);
        deleteVoiceButton.setEnabled(true);
    }

    @Override
    public void onReset() {
        if (!isFinishing()) {
            if (recordVoiceButton != null) {
                recordVoiceButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().recordIcon,
                        TextHelper.getString(R.string.record), 25, accentColor);

                playRecordButton.setEnabled(true);
                recorderPlayerSeekBar.setEnabled(true);
                frequencySpinner.setEnabled(true);
                deleteVoiceButton.setEnabled(true);
                MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
            }
        }
    }

    @Override
    public void onRatingChanged(int value) {
        if (item != null) {
            item.rating = value + 1;
        }
        int color = style.getRatingColor(item.rating);
        ratingButton
                .setTwoLinesColored(Font.getInstance().getIconTypeface(), Font.getInstance().ratingIcon,
                        TextHelper.getString(R.string.rating), 25, color, accentColor);
    }

    @Override
    public void onSeekFinished() {
    }

    @Override
    public void onSeekStart() {

    }

    /**
     * Makes the audio folder under the external cache directory (one level, only if missing) and
     * builds a per-item file name from prefix, note id, underscore, item id and extension. For
     * example, note 5 and item 42 give the prefix, then 5_42, then the extension. It then creates
     * the controller, binds the visualizer and registers this activity as listener.
     */
    private void initRecorder() {
        File dir = new File(getExternalCacheDir() + File.separator + NData.getInstance().audioFolder);
        if (!dir.exists()) {
            dir.mkdir();
        }
        audioFilePath = dir + File.separator + NData.getInstance().audioFilePrefix +
                note.getId() + "_" + item.getId() + NData.getInstance().audioFileExtension;
        audioRecorder = new AudioPlaybackController(this, null, audioFilePath);
        audioRecorder.bindVisualizer(R.id.visualizerView, accentColor);
        audioRecorder.setListener(this);
        updateDictophoneButton();
    }

    /**
     * Clears the title text while the screen is being filled.
     */
    protected void showLoading() {
        titleView.setTitle(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (item != null) {
            loadItemData();
            initViews();
            initRecorder();
            initAlarmViews();
            onViewsCreated();
        } else {
            Crashlytics.logException(new Exception("widgetID: " + mode + " itemID: " + itemId + " finish at onCreate() " +
                    "BaseChangeItemActivity"));
            MyProvider.requestUpdate(MyProvider.UpdateType.INITIAL, mode);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioRecorder != null) {
            audioRecorder.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int count = item.getPhotos().size();
        if (count > 0) {
            photoButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().galleryIcon,
                    count + " " + TextHelper.getString(R.string.photo), 25, accentColor);
        } else {
            photoButton.setTwoLinesStyled(Font.getInstance().getIconTypeface(), Font.getInstance().galleryIcon,
                    TextHelper.getString(R.string.gallery), 25, accentColor);
        }
    }

    /**
     * Saves only when the trimmed text isn't empty, and returns true in that case. The translation
     * is taken from its field only if that panel was opened, so an unopened panel keeps the stored
     * value. Empty text animates the field and returns false without saving.
     */
    protected boolean validate() {
        boolean saved = false;
        // Trimming means text made only of spaces or newlines counts as empty and is rejected.
        String inputText = textEdit.getText().toString().trim();
        if (inputText.length() > 0) {
            item.text = inputText;
            if (translateEditText != null) {
                Editable edit = translateEditText.getText();
                item.translate = (edit == null) ? null : edit.toString();
            }
            item.modifiedDate = new Date();
            // createDate is filled only once, with the first save's modifiedDate, and later saves
            // keep it.
            if (item.createDate == null) {
                item.createDate = item.modifiedDate;
            }

            // Called before save for its effect on the item; its return value is not used.
            item.getUniqueId();

            item.save();
            // After the save, the repository is asked to insert an empty item into the note, and
            // then all widget lists are refreshed and RESULT_OK is returned with resultIntent.
            NoteRepository.getInstance().insertEmptyItem(note);
            MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
            setResult(Activity.RESULT_OK, resultIntent);
            saved = true;
        } else {
            AnimationHelper.animateRotationToZero(textEdit);
        }
        return saved;
    }
}
