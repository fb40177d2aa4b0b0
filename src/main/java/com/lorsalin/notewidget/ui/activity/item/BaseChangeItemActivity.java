/*
 * Abstract activity that edits one item of a note, with a main text panel and separate panels for
 * rating, alarm, translation, voice recording and sharing. readExtras resolves the item from the
 * bundle or finishes early. onCreate then loads fields, builds the main views, prepares audio and
 * builds the alarm views. The rating, translate, record and share panels are built lazily on first
 * use, and each init ends by calling an abstract bind hook where subclasses attach listeners. The
 * panels share the item, note, alarm, edit texts, language indexes and audio controller through
 * fields. Most changes are persisted through the item or DbManager and then call
 * MyProvider.requestUpdate so the lists are redrawn.
 */
package com.lorsalin.notewidget.ui.activity.item;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.googlecode.android.widgets.DateSlider.ScrollLayout;
import com.googlecode.android.widgets.DateSlider.SliderContainer;
import com.googlecode.android.widgets.DateSlider.b_2;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.alarm.AlarmReceiver;
import com.lorsalin.notewidget.alarm.NotificationService;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.db.Alarm;
import com.lorsalin.notewidget.model.db.DbManager;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.tools.AnimHelper;
import com.lorsalin.notewidget.tools.SimpleAnimatorListener;
import com.lorsalin.notewidget.tools.TranslateListener;
import com.lorsalin.notewidget.tools.Translator;
import com.lorsalin.notewidget.tools.audio.AudioController;
import com.lorsalin.notewidget.tools.audio.AudioStateListener;
import com.lorsalin.notewidget.tools.audio.AudioType;
import com.lorsalin.notewidget.tools.utils.Analytics;
import com.lorsalin.notewidget.tools.utils.AnalyticsEvent;
import com.lorsalin.notewidget.tools.utils.NoteBitmapFactory;
import com.lorsalin.notewidget.tools.utils.SpannableUtils;
import com.lorsalin.notewidget.ui.activity.BaseActivity;
import com.lorsalin.notewidget.ui.activity.TrashActivity;
import com.lorsalin.notewidget.ui.adapters.TextSpinnerAdapter;
import com.lorsalin.notewidget.ui.views.RatingDialog;
import com.lorsalin.notewidget.ui.views.RatingListener;
import com.lorsalin.notewidget.ui.views.RepeatDialog;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.TitleView;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;
import com.lorsalin.notewidget.ui.views.checkbox.NoteCheckBox;
import com.lorsalin.notewidget.ui.views.message.InfoMessage;
import com.lorsalin.notewidget.widget_classes.MarkService;
import com.reporting.crash.CrashReporter;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class BaseChangeItemActivity extends BaseActivity implements AudioStateListener, TranslateListener, RatingListener {
    public final String logTag = "myLogs";

    protected RelativeLayout rootLayout;
    protected LinearLayout container;

    protected boolean saveRequested = false;
    /**
     * When true, showAlarmMode animates between the date scrolls and the weekday panel. When false
     * it only flips visibility. setWeekdayChecks resets it to false, and subclasses turn it on
     * through setCheckDaysVisible.
     */
    private boolean checkDaysVisible = false;
    /**
     * Set back to false at the start of every saveAlarm call; otherwise it changes only through
     * setAlarmActive.
     */
    private boolean alarmActive = false;

    //MainButtonsLayout
    protected EditText textEditText;
    /**
     * Shown for main-buttons modes 1 and 3 and hidden with GONE for mode 0 by setMainButtonsMode.
     */
    protected LinearLayout paymentActionsLayout;
    protected SquareButton photoButton, notifyButton, recordButton, translateButton, shareButton, deleteButton, ratingButton, replacePositionButton;
    protected SquareButton cancelButton, okButton;
    protected LinearLayout mainButtonsLayout, editTextLayout;
    /**
     * Package-private so the generated ViewBinder in the same package can assign it when
     * initMainViews calls ButterKnife.bind.
     */
    @Bind(R.id.title_view)
    TitleView titleView;

    //Rating views
    protected RelativeLayout ratingLayout;
    protected SquareButton ratingBackButton, okRatingButton;
    /**
     * Built once, in the first initRatingViews call, starting from the item's rating at that
     * moment.
     */
    private RatingDialog ratingDialog;

    //Alarm views
    protected RelativeLayout alarmDelayedContainerLayout,
    alarmLayout;
    /**
     * Created on the first showRepeatDialog call and reused afterwards, so its default picker
     * values come from the alarm as it was then.
     */
    protected RepeatDialog repeatDialog;
    protected SquareButton backAlarmButton;
    protected CircleCheckBox okAlarmCheckBox, repeatAlarmCheckBox, pinAlarmCheckBox, delayedAlarmCheckBox;
    protected ScrollLayout minuteScroll, hourScroll, dayScroll, monthScroll;
    protected SliderContainer timeSliderContainer;
    CircleCheckBox mondayCheckBox, tuesdayCheckBox, wednesdayCheckBox,
            thursdayCheckBox, fridayCheckBox, saturdayCheckBox, sundayCheckBox;
    private RelativeLayout checkDaysLayout;
    /**
     * alarmTime is the calendar last pushed into the time slider. minAlarmTime is two years before
     * the moment initAlarmViews ran and is given to the slider as its lower bound.
     */
    private Calendar alarmTime,
            minAlarmTime;
    /**
     * Step of the minute slider, fixed at 1 in initAlarmViews.
     */
    protected int minuteInterval;
    /**
     * Created on the first startAlarmBlink call and reused, so stopAlarmBlink only has something
     * to cancel after a start.
     */
    private AnimatorSet blinkAnimatorSet;
    
    //Translate tab views
    protected RelativeLayout translateLayout;
    protected Spinner sourceLangSpinner, destinationLangSpinner;
    protected EditText translateEditText;
    protected SquareButton translateBackButton, translateNoteButton, translateClearButton, readButton;
    /**
     * Replaced by setupLanguageSpinners, which installs a new adapter on both spinners.
     */
    private TextSpinnerAdapter languageAdapter;
    /**
     * Indexes into countryCodes, kept current by the spinner listeners. The destination index
     * starts at 1. The source index is set from the device language by setupLanguageSpinners and
     * keeps its previous value when no code matches.
     */
    protected int sourceLangIndex;
    int destinationLangIndex = 1;
    protected RadioButton yandexButton, googleButton;
    protected SegmentedGroup translateServiceTab;
    /**
     * Passed unchanged to Translator. loadCountries sets it to 1 together with the arrays for that
     * service.
     */
    private int translateService = 1;
    /**
     * Parallel arrays: the name at index i in the spinners belongs to the code at index i passed
     * to Translator.
     */
    String countryNames[], countryCodes[];
    /**
     * Progress animation on the translate button while a request is pending. It is cancelled by
     * onTranslated, or when the main text is emptied with the translate panel open.
     */
    private ObjectAnimator translateAnimator;

    //Record views
    protected RelativeLayout recordLayout;
    protected SquareButton backRecordButton, recordVoiceButton, playRecordButton, deleteVoiceButton;
    protected SeekBar recorderPlayerSpinner;
    protected Spinner frequencySpinner;
    /**
     * Built in initAudio from the note and item ids, so each item has its own recording file.
     */
    private String audioFilePath;
    /**
     * Device default language. setupLanguageSpinners uses it to preselect the source language.
     */
    private String languageCode;
    protected AudioController audioController;

    //Share views
    protected RelativeLayout shareItemLayout;
    protected NoteCheckBox textShareCheckBox, translateShareCheckBox, dictophoneShareCheckBox, photoShareCheckBox;
    protected SquareButton goShareButton, shareBackButton;

    //Main
    protected long noteId, itemId;
    protected String itemText, itemTitle;
    protected Note note;
    protected int rating;
    protected Item item;
    protected Alarm alarm;
    /**
     * Passed to setResult after a successful saveItemText. Nothing in this class assigns it.
     */
    protected Intent resultIntent;
    int pendingAction = 0;

    //Alarm
    protected AlarmReceiver alarmReceiver = new AlarmReceiver();

    /**
     * The bundle passed in carries the widget id, the item id and a mark_intent code. Code 1
     * starts MarkService for the item and finishes. Code 2 finishes and then shows a cannot-mark
     * message. Code 3 finishes and shows the activation dialog. Code 4 forwards the same extras to
     * TrashActivity. A null bundle finishes at once.
     */
    @Override
    protected void readExtras(Bundle savedInstanceState) {
        super.readExtras(savedInstanceState);
        if (savedInstanceState != null) {
            widgetId = savedInstanceState.getInt(NData.getInstance().widgetIdKey);
            itemId = savedInstanceState.getLong("item_id", 0);
            int markIntent = savedInstanceState.getInt("mark_intent", 0);

            // Codes 1 to 3 and any other value also reach the item lookup in the else branch
            // below; only code 4 skips it.
            if (markIntent == 1) {
                Intent intent = new Intent(this, MarkService.class);
                intent.putExtra("item_id", itemId);
                intent.putExtra(NData.getInstance().widgetIdKey, widgetId);
                startService(intent);
                finish();
            }
            if (markIntent == 2) {
                finish();
                // Posting runs the message after the current call returns, so it is shown after
                // finish has been requested.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        new InfoMessage(false).setMessage(Font.getInstance().messageIcon,
                                SpannableUtils.getString(R.string.cant_mark), NData.getInstance().messageDuration).show();
                    }
                });
            }
            if (markIntent == 3) {
                finish();
                buildDialog(SpannableUtils.getString(R.string.activation_str), SpannableUtils.getString(R.string.activation_message_2)
                        + NData.getInstance().activationInfo + SpannableUtils.getString(R.string.activation_message_3), null, "base_version").show();
            }
            if (markIntent == 4) {
                Intent intent = new Intent(this, TrashActivity.class);
                intent.putExtras(savedInstanceState);
                startActivity(intent);
                finish();
            } else {
                // A missing item only triggers a list refresh here. onCreate then sees item as
                // null, logs the ids and finishes.
                item = DbManager.getInstance().getItem(itemId);
                if (item == null) {
                    MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
                } else {
                    note = item.note;
                    noteId = note.getId();
                }
            }
        } else finish();
    }

    /**
     * item is set only by readExtras in this class, so it must have been loaded before
     * super.onCreate returns. The order of the calls below matters. initAudio needs note and item
     * ids from the loaded item. initAlarmViews looks up views from the layout that initMainViews
     * sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (item != null) {
            loadItemFields();
            initMainViews();
            initAudio();
            initAlarmViews();
        } else {
            // Logs both ids so the failed lookup can be traced, and asks for an INITIAL update of
            // this widget before closing.
            CrashReporter.logException(new Exception("widgetID: " + widgetId + " itemID: " + itemId + " finish at onCreate() BaseChangeItemActivity"));
            MyProvider.requestUpdate(MyProvider.UpdateType.INITIAL, widgetId);
            finish();
        }
    }

    /**
     * Copies the item's text into itemTitle and its translation into itemText, and takes the
     * rating. The device language is captured here for later source-language preselection.
     */
    private void loadItemFields() {
        itemTitle = item.text;
        itemText = item.translation;
        rating = item.rating;

        languageCode = Locale.getDefault().getLanguage();
    }

    /**
     * FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it.
     * FLAG_WATCH_OUTSIDE_TOUCH still delivers an ACTION_OUTSIDE event for them.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initMainViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // The layout must be set before ButterKnife.bind and every findViewById call below, or the
        // lookups find nothing.
        setContentView(R.layout.activity_item);
        ButterKnife.bind(this);

        if (item == null) finish();

        titleView.setColors(fontColor, backgroundColor);
        // Element 0 goes to the title view's first date slot and element 1 to its second.
        String dateAndTime[] = item.getDateAndTime();
        titleView.setDates(dateAndTime[0], dateAndTime[1]);
        titleView.setLeftTitleGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        editTextLayout = (LinearLayout) findViewById(R.id.edit_text_layout);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        rootLayout.setBackgroundColor(backgroundColor);

        container = (LinearLayout) findViewById(R.id.container);
        NoteBitmapFactory.styleContainer(container);
        mainButtonsLayout = (LinearLayout) findViewById(R.id.main_buttons_layout);
        photoButton = (SquareButton) findViewById(R.id.photo_button);
        notifyButton = (SquareButton) findViewById(R.id.notify_button);
        deleteButton = (SquareButton) findViewById(R.id.delete_button);
        cancelButton = (SquareButton) findViewById(R.id.cancel_button);
        okButton = (SquareButton) findViewById(R.id.ok_button);
        recordButton = (SquareButton) findViewById(R.id.record_button);
        translateButton = (SquareButton) findViewById(R.id.translate_button);
        shareButton = (SquareButton) findViewById(R.id.share_button);
        ratingButton = (SquareButton) findViewById(R.id.rating_button);
        replacePositionButton = (SquareButton) findViewById(R.id.replace_position_button);

        photoButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().galleryIcon, SpannableUtils.getString(R.string.gallery), 25F, fontColor);
        notifyButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().bellIcon, SpannableUtils.getString(R.string.remind), 25F, fontColor);
        deleteButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().deleteIcon, SpannableUtils.getString(R.string.delete), 25F, fontColor);
        cancelButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().backIcon, SpannableUtils.getString(R.string.back), 25F, fontColor);
        okButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().doneIcon, SpannableUtils.getString(R.string.done), 25F, fontColor);
        recordButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().micIcon, SpannableUtils.getString(R.string.dictophone), 25F, fontColor);
        translateButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().translateIcon, SpannableUtils.getString(R.string.translate), 25F, fontColor);
        shareButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().shareIcon, SpannableUtils.getString(R.string.share), 25F, fontColor);
        // The rating button is tinted with the scheme color for the item's current rating.
        int color = colorScheme.getRatingColor(item.rating);
        ratingButton.setContentWithColor(Font.getInstance().getTypeface(), Font.getInstance().ratingIcon, SpannableUtils.getString(R.string.rating), 25F, color, fontColor);
        replacePositionButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().transferIcon, SpannableUtils.getString(R.string.transfer), 25F, fontColor);

        // Must run after notifyButton is found, because showAlarmTime writes the saved alarm time
        // into that button.
        initAlarmChecks();

        textEditText = (EditText) findViewById(R.id.etText);
        NoteBitmapFactory.setupEditText(textEditText, item.text, SpannableUtils.getString(R.string.cell_text), fontColor, hintColor,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Non-empty text shows the main buttons. Empty text while the translate panel is open
        // disables the translate button and stops its progress animation instead of hiding
        // anything. Empty text otherwise makes the buttons INVISIBLE, so they keep their space in
        // the layout.
        textEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mainButtonsLayout.setVisibility(View.VISIBLE);
                } else {
                    if (translateLayout != null && translateLayout.getVisibility() == View.VISIBLE) {
                        translateNoteButton.setEnabled(false);
                        translateNoteButton.clearAnimation();
                        if (translateAnimator != null) translateAnimator.cancel();
                    } else mainButtonsLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        paymentActionsLayout = (LinearLayout) findViewById(R.id.payment_actions_layout);
        // The mode stored in settings decides which optional buttons are visible.
        setMainButtonsMode(NSettings.getInstance().getMainButtonsMode());

        // Called last so subclasses can attach listeners to views that already exist.
        bindMainViews();
    }

    protected abstract void bindMainViews();

    /**
     * Trims the text and rejects an empty result with a shake, returning false; for example "
     * milk " is saved as "milk" and "   " is rejected. The translation is copied only if the
     * translate panel was built; otherwise the stored translation is left as is. Changes are
     * written through item.save, then the note is updated, the lists are refreshed and RESULT_OK
     * is set.
     */
    protected boolean saveItemText() {
        String text = textEditText.getText().toString().trim();

        if (text.length() > 0) {
            item.text = text;
            if (translateEditText != null) {
                Editable translateEdit = translateEditText.getText();
                item.translation = translateEdit == null ? null : translateEdit.toString();
            }
            item.changeDate = new Date();
            // createDate is filled only on the first save and takes the same instant as
            // changeDate.
            if (item.createDate == null) item.createDate = item.changeDate;
            item.prepareForSave();
            item.save();
            
            DbManager.getInstance().updateNote(note);
            MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
            setResult(RESULT_OK, resultIntent);
            return true;
        } else {
            AnimHelper.shake(textEditText);
            return false;
        }
    }

    /**
     * The gallery receives only the item id and loads the item itself. onResume refreshes the
     * photo count when the user comes back.
     */
    protected void openGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("item_id", itemId);
        startActivity(intent);
    }

    //Rating ___________________________________________________________________________________________
    protected void initRatingViews() {
        if (ratingLayout == null) {
            ratingLayout = (RelativeLayout) findViewById(R.id.rating_layout);
            ratingBackButton = (SquareButton) findViewById(R.id.rating_back_button);
            okRatingButton = (SquareButton) findViewById(R.id.ok_rating_button);
            ratingBackButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().backIcon, SpannableUtils.getString(R.string.back), 25F, fontColor);
            okRatingButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().doneIcon, SpannableUtils.getString(R.string.done), 25F, fontColor);
            ratingDialog = new RatingDialog(this, item.rating, colorScheme);

            bindRatingViews();
        }
    }

    protected abstract void bindRatingViews();

    //Alarm ____________________________________________________________________________________________
    protected void initAlarmViews() {
        if (alarmLayout == null) {
            alarmLayout = (RelativeLayout) findViewById(R.id.alarm_layout);
            alarmDelayedContainerLayout = (RelativeLayout) findViewById(R.id.alarm_delayed_container_layout);
            checkDaysLayout = (RelativeLayout) findViewById(R.id.check_days_layout);
            backAlarmButton = (SquareButton) findViewById(R.id.back_alarm_button);

            backAlarmButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().backIcon, SpannableUtils.getString(R.string.back), 25F, fontColor);
            okAlarmCheckBox = (CircleCheckBox) findViewById(R.id.ok_alarm_checkbox);
            okAlarmCheckBox.setIcons(Font.getInstance().bellIcon, Font.getInstance().bellIcon, 22F, 0, fontColor, backgroundColor);

            repeatAlarmCheckBox = (CircleCheckBox) findViewById(R.id.repeat_alarm_checkbox);
            repeatAlarmCheckBox.setIcons(Font.getInstance().repeatIcon, Font.getInstance().repeatIcon, 22F, 0, fontColor, backgroundColor);

            pinAlarmCheckBox = (CircleCheckBox) findViewById(R.id.pin_alarm_checkbox);
            pinAlarmCheckBox.setIcons(Font.getInstance().pinIcon, Font.getInstance().unpinIcon, 22F, 0, fontColor, backgroundColor);

            delayedAlarmCheckBox = (CircleCheckBox) findViewById(R.id.delayed_alarm_checkbox);
            delayedAlarmCheckBox.setIcons(Font.getInstance().delayIcon, Font.getInstance().delayIcon, 22F, 0, fontColor, backgroundColor);

            int left = getResources().getColor(R.color.transparent);
            minuteScroll = (ScrollLayout) findViewById(R.id.minute_scroll);
            hourScroll = (ScrollLayout) findViewById(R.id.hour_scroll);
            dayScroll = (ScrollLayout) findViewById(R.id.day_scroll);
            monthScroll = (ScrollLayout) findViewById(R.id.month_scroll);

            minuteScroll.a(fontColor, accentColor, left,  20);
            hourScroll.a(fontColor, accentColor, left, 20);
            dayScroll.a(fontColor, accentColor, left, 20);
            monthScroll.a(fontColor, accentColor, left, 20);

            timeSliderContainer = (SliderContainer) findViewById(R.id.timeSliderContainer);
            minAlarmTime = Calendar.getInstance();
            // The slider's lower bound lies two years before now. The time-change listener
            // separately pulls any past pick up to the current time.
            minAlarmTime.add(Calendar.YEAR, -2);

            minuteInterval = 1;

            timeSliderContainer.setOnTimeChangeListener(timeChangeListener);
            timeSliderContainer.setMinuteInterval(minuteInterval);

            mondayCheckBox = (CircleCheckBox) findViewById(R.id.monday_checkbox);
            tuesdayCheckBox = (CircleCheckBox) findViewById(R.id.tuesday_checkbox);
            wednesdayCheckBox = (CircleCheckBox) findViewById(R.id.wednesday_checkbox);
            thursdayCheckBox = (CircleCheckBox) findViewById(R.id.thursday_checkbox);
            fridayCheckBox = (CircleCheckBox) findViewById(R.id.friday_checkbox);
            saturdayCheckBox = (CircleCheckBox) findViewById(R.id.saturday_checkbox);
            sundayCheckBox = (CircleCheckBox) findViewById(R.id.sunday_checkbox);

            // The array is read as Monday at index 0 through Sunday at index 6, the same order
            // that setWeekdayChecks and saveAlarm use for the weekday list.
            String[] days = SpannableUtils.getStringArray(R.array.days_array);
            mondayCheckBox.setLabels(days[0], days[0], Font.getInstance().doneIcon, Font.getInstance().emptyIcon, 18F, 3, fontColor, backgroundColor);
            tuesdayCheckBox.setLabels(days[1], days[1], Font.getInstance().doneIcon, Font.getInstance().emptyIcon, 18F, 3, fontColor, backgroundColor);
            wednesdayCheckBox.setLabels(days[2], days[2], Font.getInstance().doneIcon, Font.getInstance().emptyIcon, 18F, 3, fontColor, backgroundColor);
            thursdayCheckBox.setLabels(days[3], days[3], Font.getInstance().doneIcon, Font.getInstance().emptyIcon, 18F, 3, fontColor, backgroundColor);
            fridayCheckBox.setLabels(days[4], days[4], Font.getInstance().doneIcon, Font.getInstance().emptyIcon, 18F, 3, fontColor, backgroundColor);
            saturdayCheckBox.setLabels(days[5], days[5], Font.getInstance().doneIcon, Font.getInstance().emptyIcon, 18F, 3, fontColor, backgroundColor);
            sundayCheckBox.setLabels(days[6], days[6], Font.getInstance().doneIcon, Font.getInstance().emptyIcon, 18F, 3, fontColor, backgroundColor);

            updateAlarmViews();
            setupAlarmListeners();
        }
    }

    protected abstract void setupAlarmListeners();

    /**
     * Any slider time earlier than now is moved to the current time. For example, picking 08:00 at
     * 09:30 resets the slider to 09:30. The title shows the time only while the alarm panel is
     * visible and is cleared otherwise.
     */
    private b_2 timeChangeListener = new b_2() {
        public void a(Calendar newTime) {
            Calendar currentTime = Calendar.getInstance();

            if (newTime.before(currentTime)) {
                newTime.setTime(currentTime.getTime());
                timeSliderContainer.setTime(newTime);
            }
            updateAlarmTitle(alarmLayout.getVisibility() == View.VISIBLE);
        }
    };

    /**
     * Defaults are the first entries of repeatIntervals and repeatCounts, overridden by the
     * alarm's non-zero delay minutes and delay times. The size is read from alarmLayout when the
     * dialog is first built, so alarmLayout must already be laid out; before layout getWidth and
     * getHeight return 0.
     */
    protected void showRepeatDialog() {
        if (repeatDialog == null) {
            int defaultOffset = NData.getInstance().repeatIntervals[0];
            int defaultTimes = NData.getInstance().repeatCounts[0];
            if (alarm != null) {
                if (alarm.delayMinutes != 0) defaultOffset = alarm.delayMinutes;
                if (alarm.delayTimes != 0) defaultTimes = alarm.delayTimes;
            }
            int viewWidth = alarmLayout.getWidth();
            int viewHeight = alarmLayout.getHeight();

            repeatDialog = new RepeatDialog(this)
                    .setContainer(alarmDelayedContainerLayout)
                    .setSize(viewWidth, viewHeight)
                    .setColors(backgroundColor, fontColor)
                    .addPicker(NData.getInstance().repeatIntervals,
                            defaultOffset, SpannableUtils.getString(R.string.min), 0.75f)
                    .addPicker(NData.getInstance().repeatCounts,
                            defaultTimes, SpannableUtils.getString(R.string.times), 0.5f)
                    .setHeader(SpannableUtils.getString(R.string.set_rep_times), 20F, 150)
                    .build();
        }
        repeatDialog.show();
    }

    //___________________________________________________________
    // state 1: date scrolls, state 2: week day checks
    public void showAlarmMode(int state) {
        if (state == 1) {
            resetAlarmChecks();

            // Animated switching happens only after checkDaysVisible was turned on; otherwise
            // visibility is flipped directly.
            if (checkDaysVisible)
                AnimHelper.toggleViews(checkDaysLayout, false, true, new View[]{monthScroll, dayScroll});
            else {
                dayScroll.setVisibility(View.VISIBLE);
                monthScroll.setVisibility(View.VISIBLE);
                checkDaysLayout.setVisibility(View.INVISIBLE);
            }
        } else if (state == 2) {
            if (checkDaysVisible) AnimHelper.toggleViews(checkDaysLayout, true, true, new View[]{monthScroll, dayScroll});
            else {
                dayScroll.setVisibility(View.INVISIBLE);
                monthScroll.setVisibility(View.INVISIBLE);
                checkDaysLayout.setVisibility(View.VISIBLE);
            }
        }
        updateAlarmTitle(alarmLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Only updates the notify button label. The alarm panel views do not exist yet at this point
     * in initMainViews.
     */
    private void initAlarmChecks() {
        alarm = DbManager.getInstance().getAlarm(item);
        if (alarm != null) {
            long alarmTimeMillis = alarm.time;
            if (alarmTimeMillis != 0) showAlarmTime(alarmTimeMillis);
        }
    }

    /**
     * Reloads the alarm and pushes it into the views. A missing alarm or a stored time of 0 puts
     * the slider at now. Delay counts as on only when both delay times and delay minutes are
     * non-zero.
     */
    protected void updateAlarmViews() {
        alarm = DbManager.getInstance().getAlarm(item);
        if (alarm != null) {
            long alarmTimeMillis = alarm.time;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(alarmTimeMillis);
            if (alarmTimeMillis != 0) {
                // setWeekdayChecks can reach showAlarmMode(1), which resets alarmTime to now. The
                // stored time is assigned after that call so the slider ends on the saved time.
                setWeekdayChecks();
                alarmTime = c;
                okAlarmCheckBox.setCheckedAndColored(true);
                showAlarmTime(alarmTimeMillis);
            } else alarmTime = Calendar.getInstance();

            boolean isPinned = alarm.pinned;
            pinAlarmCheckBox.setCheckedAndColored(isPinned);
            
            boolean delayed = (alarm.delayTimes != 0) && (alarm.delayMinutes != 0);
            delayedAlarmCheckBox.setCheckedAndColored(delayed);
        } else alarmTime = Calendar.getInstance();

        timeSliderContainer.setTime(alarmTime);
        if (minAlarmTime != null) timeSliderContainer.setMinTime(minAlarmTime);
    }

    /**
     * Index 0 is Monday through 6 Sunday. With no alarm, the all-false week is used. The repeat
     * checkbox is on when any day is set, and that picks weekday mode (2) or date mode (1).
     */
    protected void setWeekdayChecks() {
        ArrayList<Boolean> weekdays;
        if (alarm == null) weekdays = Alarm.FALSE_WEEK_DAYS;
        else weekdays = alarm.getWeekDays();
        mondayCheckBox.setCheckedAndColored(weekdays.get(0));
        tuesdayCheckBox.setCheckedAndColored(weekdays.get(1));
        wednesdayCheckBox.setCheckedAndColored(weekdays.get(2));
        thursdayCheckBox.setCheckedAndColored(weekdays.get(3));
        fridayCheckBox.setCheckedAndColored(weekdays.get(4));
        saturdayCheckBox.setCheckedAndColored(weekdays.get(5));
        sundayCheckBox.setCheckedAndColored(weekdays.get(6));

        boolean someOneEnabled = AlarmReceiver.isAnyDayEnabled(weekdays);
        repeatAlarmCheckBox.setCheckedAndColored(someOneEnabled);
        int state = repeatAlarmCheckBox.isOn() ? 2
                : 1;
        checkDaysVisible = false;   //защита от входного анимирования, если ранее не нажималось переключение
        showAlarmMode(state);
    }

    /**
     * The seven flags are read Monday to Sunday. The slider time has its seconds and milliseconds
     * zeroed. The alarm is stored and scheduled only if some weekday is checked or the time is
     * still in the future. For example, a one-shot 10:15 chosen at 10:15:40 becomes 10:15:00,
     * which is already past, so it is rejected and the hour and minute scrolls shake. The method
     * returns true on every path.
     */
    protected boolean saveAlarm() {
        setAlarmActive(false);

        ArrayList<Boolean> weekdays = new ArrayList<>();
        weekdays.add(mondayCheckBox.isOn());
        weekdays.add(tuesdayCheckBox.isOn());
        weekdays.add(wednesdayCheckBox.isOn());
        weekdays.add(thursdayCheckBox.isOn());
        weekdays.add(fridayCheckBox.isOn());
        weekdays.add(saturdayCheckBox.isOn());
        weekdays.add(sundayCheckBox.isOn());

        Calendar time = timeSliderContainer.getTime();
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        long alarmTime = time.getTimeInMillis();

        int repeatState = repeatAlarmCheckBox.isOn() ? 2 : 1;
        boolean pinned = pinAlarmCheckBox.isOn();

        boolean someOneDayEnabled = AlarmReceiver.isAnyDayEnabled(weekdays);
        boolean alarmTimeAfterCurrentTime = alarmTime > System.currentTimeMillis();

        if (someOneDayEnabled || alarmTimeAfterCurrentTime) {

            alarm = DbManager.getInstance().saveAlarm(item, weekdays, alarmTime, repeatState, pinned);
            // The database id is narrowed to int for AlarmReceiver; the same cast is used in
            // cancelAlarm so both address the same alarm.
            int alarmId = (int) alarm.getId().longValue();
            alarmReceiver.setAlarm(this, weekdays, alarmId, alarmTime);
            showAlarmTime(alarmTime);
            MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
        } else if (repeatState == 2) {
            okAlarmCheckBox.setChecked(false);
            AnimHelper.shake(okAlarmCheckBox);
            AnimHelper.shake(checkDaysLayout);
        } else if (repeatState == 1) {
            okAlarmCheckBox.setChecked(false);
            AnimHelper.shake(okAlarmCheckBox);
            AnimHelper.shake(minuteScroll);
            AnimHelper.shake(hourScroll);
        }
        return true;
    }

    /**
     * Updates the stored active flag and hands the returned alarm to NotificationService with the
     * same flag.
     */
    protected void toggleAlarmService(boolean alarmActive) {
        alarm = DbManager.getInstance().setAlarmActive(item, alarmActive);
        NotificationService.startAlarmService(alarm, alarmActive);
    }

    /**
     * A time of 0 restores the plain remind label. Any other value is formatted with the full date
     * pattern in the default locale.
     */
    protected void showAlarmTime(long alarmTime) {
        if (alarmTime != 0) {
            DateFormat dateFormat = new SimpleDateFormat(NData.getInstance().fullDateFormat, Locale.getDefault());
            Date date = new Date();
            date.setTime(alarmTime);
            String alarmDateAndTime = dateFormat.format(date);
            notifyButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().bellIcon, "" + alarmDateAndTime, 25F, fontColor);
        } else {
            notifyButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().bellIcon, SpannableUtils.getString(R.string.remind), 25F, fontColor);
        }

    }

    /**
     * The alarm deleted here lives in a local variable that shadows the field, so the alarm field
     * keeps its previous value. A null result means nothing was stored, so nothing is cancelled
     * with AlarmReceiver.
     */
    protected void cancelAlarm() {
        resetAlarmChecks();
        Alarm alarm = DbManager.getInstance().deleteAlarm(item);
        if (alarm != null) {
            int alarmId = (int) alarm.getId().longValue();
            alarmReceiver.cancelAlarm(this, alarmId);
        }

        showAlarmTime(0);
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
    }

    /**
     * Only checked boxes are turned off, and the slider and alarmTime are reset to the current
     * time.
     */
    private void resetAlarmChecks() {
        if (mondayCheckBox.isOn()) mondayCheckBox.setChecked(false);
        if (tuesdayCheckBox.isOn()) tuesdayCheckBox.setChecked(false);
        if (wednesdayCheckBox.isOn()) wednesdayCheckBox.setChecked(false);
        if (thursdayCheckBox.isOn()) thursdayCheckBox.setChecked(false);
        if (fridayCheckBox.isOn()) fridayCheckBox.setChecked(false);
        if (saturdayCheckBox.isOn()) saturdayCheckBox.setChecked(false);
        if (sundayCheckBox.isOn()) sundayCheckBox.setChecked(false);

        alarmTime = Calendar.getInstance();
        timeSliderContainer.setTime(alarmTime);
    }

    /**
     * The full date pattern is used when repeating is on and the short pattern otherwise. Passing
     * false clears the title.
     */
    protected void updateAlarmTitle(boolean setTitle) {
        if (setTitle) {
            String pattern = repeatAlarmCheckBox.isOn() ? NData.getInstance().fullDateFormat : NData.getInstance().shortDateFormat;
            Calendar calendar = timeSliderContainer.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            String alarmDateAndTime = dateFormat.format(calendar.getTime());
            titleView.setTitle(SpannableUtils.getString(R.string.notification_text) + alarmDateAndTime);
        } else titleView.setTitle(null);
    }

    /**
     * The blink animator is created once and then restarted on each call.
     */
    protected void startAlarmBlink() {
        if (blinkAnimatorSet == null) {
            blinkAnimatorSet = AnimHelper.createBlinkAnimator(okAlarmCheckBox, true);
        }
        blinkAnimatorSet.start();
    }

    protected void stopAlarmBlink() {
        if (blinkAnimatorSet != null) {
            blinkAnimatorSet.cancel();
        }
    }

    public void setAlarmActive(boolean alarmActive) {
        this.alarmActive = alarmActive;
    }

    public boolean isAlarmActive() {
        return alarmActive;
    }

    public void setCheckDaysVisible(boolean checkDaysVisible) {
        this.checkDaysVisible = checkDaysVisible;
    }

    //TranslateViews ____________________________________________________________________________________________________________________
    protected void initTranslateViews() {
        if (translateLayout == null) {
            translateLayout = (RelativeLayout) findViewById(R.id.translate_layout);
            translateBackButton = (SquareButton) findViewById(R.id.translate_back_button);
            translateNoteButton = (SquareButton) findViewById(R.id.translate_note_button);
            translateClearButton = (SquareButton) findViewById(R.id.translate_clear_button);
            readButton = (SquareButton) findViewById(R.id.read_button);

            translateBackButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().backIcon, SpannableUtils.getString(R.string.back), 25F, fontColor);
            translateNoteButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().translateGoIcon, SpannableUtils.getString(R.string.translate), 25F, fontColor);
            translateClearButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().clearIcon, SpannableUtils.getString(R.string.delete), 25F, fontColor);
            readButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().readIcon, SpannableUtils.getString(R.string.read), 25F, fontColor);

            translateEditText = (EditText) findViewById(R.id.translate_editText);
            NoteBitmapFactory.setupEditText(translateEditText, item.translation, SpannableUtils.getString(R.string.translate),
                    fontColor, hintColor, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            translateEditText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {
                    // The clear button is enabled only while the translation field has text.
                    translateClearButton.setEnabled(s.length() > 0);
                }
            });
            translateServiceTab = (SegmentedGroup) findViewById(R.id.translate_service_tab);
            translateServiceTab.a(fontColor, backgroundColor);
            yandexButton = (RadioButton) findViewById(R.id.yandex_button);
            googleButton = (RadioButton) findViewById(R.id.google_button);
            sourceLangSpinner = (Spinner) findViewById(R.id.source_lang);
            destinationLangSpinner = (Spinner) findViewById(R.id.destination_lang);

            loadCountries();

            languageAdapter = new TextSpinnerAdapter(this, countryNames, Gravity.CENTER | Gravity.CENTER_VERTICAL);

            sourceLangSpinner.setAdapter(languageAdapter);
            sourceLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    sourceLangIndex = position;
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            sourceLangSpinner.setSelection(sourceLangIndex);

            destinationLangSpinner.setAdapter(languageAdapter);
            destinationLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    destinationLangIndex = position;
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            destinationLangSpinner.setSelection(destinationLangIndex);

            animHelper.styler.styleSpinner(sourceLangSpinner, fontColor);
            animHelper.styler.styleSpinner(destinationLangSpinner, fontColor);

            bindTranslateViews();
        }
    }

    /**
     * Service 1 is paired with its own name and code arrays; the spinners are rebuilt to match
     * them.
     */
    protected void loadCountries() {
        translateService = 1;
        countryNames = SpannableUtils.getStringArray(R.array.countries_yandex);
        countryCodes = SpannableUtils.getStringArray(R.array.country_codes_yandex);
        setupLanguageSpinners();
    }

    /**
     * Picks the first code that contains the device language as a substring. For example, with
     * "en", the first code containing "en" wins in array order. With no match, sourceLangIndex
     * stays unchanged.
     */
    private void setupLanguageSpinners() {
        languageAdapter = new TextSpinnerAdapter(this, countryNames, Gravity.CENTER | Gravity.CENTER_VERTICAL);
        sourceLangSpinner.setAdapter(languageAdapter);
        destinationLangSpinner.setAdapter(languageAdapter);

        for (int i = 0; i < countryCodes.length; i++) {
            if (countryCodes[i].contains(languageCode)) {
                sourceLangIndex = i;
                break;
            }
        }
    }

    protected abstract void bindTranslateViews();

    /**
     * Starts the progress animation, then sends the main text with the codes at the current
     * spinner indexes. The result arrives asynchronously through onTranslated. The listener is
     * removed before it is added, so it is registered only once.
     */
    protected final void translate() {
        translateAnimator = AnimHelper.createProgressAnimator(translateNoteButton, false);
        translateAnimator.removeListener(animatorListener);
        translateAnimator.addListener(animatorListener);
        translateAnimator.start();

        String textSource = textEditText.getText().toString();
        String languageFrom = countryCodes[sourceLangIndex];
        String languageTo = countryCodes[destinationLangIndex];
        int translateService = this.translateService;

        new Translator().translate(this, textSource, languageFrom, languageTo, translateService);

        hideKeyboard(textEditText);
    }

    /**
     * Clears both the field and the stored translation, then saves the item and refreshes the
     * lists.
     */
    protected final void clearTranslation() {
        translateEditText.setText("");
        item.translation = null;
        item.save();
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
    }

    //Translated text callback___________________________________________________
    @Override
    public void onTranslated(String translatedText) {
        if (translatedText != null && !translatedText.equalsIgnoreCase("")) {
            item.translation = translatedText;
            translateEditText.setText(translatedText);
            item.save();
            MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
        }
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
    }

    SimpleAnimatorListener showAnimatorListener = new SimpleAnimatorListener() {
    };

    SimpleAnimatorListener hideAnimatorListener = new SimpleAnimatorListener() {
    };

    /**
     * onAnimationEnd also runs after cancel, so the translate button is re-enabled whether the
     * request finished or the animation was stopped.
     */
    SimpleAnimatorListener animatorListener = new SimpleAnimatorListener() {
        public void onAnimationEnd(Animator animation) {
            translateNoteButton.setEnabled(true);
        }
    };

    //Record________________________________________________________________________________________________________________________________________
    private void initAudio() {
        //создание папки и файла для записи
        File outputFile = new File(this.getExternalCacheDir() + File.separator + NData.getInstance().audioFolder);
        if (!outputFile.exists()) {
            outputFile.mkdir();
        }
        audioFilePath = outputFile + File.separator + NData.getInstance().audioPrefix
                + note.getId() + "_" + item.getId() + NData.getInstance().audioExtension;

        audioController = new AudioController(this, null, audioFilePath);
        audioController.initVisualizer(R.id.visualizerView, fontColor);
        audioController.setListener(this);

        // The dictophone button label comes from the controller's state for this file.
        updateRecordButtonText();
    }

    protected abstract void bindRecordViews();

    /**
     * Built once, guarded by recordLayout. It needs audioController from initAudio for the seek
     * bar. The selection of frequency index 1 is made after the listener is attached, so the
     * listener passes it to the controller.
     */
    protected void initRecordViews() {
        if (recordLayout == null) {
            recordLayout = (RelativeLayout) findViewById(R.id.record_layout);
            backRecordButton = (SquareButton) findViewById(R.id.back_record_button);
            recordVoiceButton = (SquareButton) findViewById(R.id.record_voice_button);
            playRecordButton = (SquareButton) findViewById(R.id.play_record_button);
            deleteVoiceButton = (SquareButton) findViewById(R.id.delete_voice_button);

            backRecordButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().backIcon, SpannableUtils.getString(R.string.back), 25F, fontColor);
            recordVoiceButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().recordIcon, SpannableUtils.getString(R.string.record), 25F, fontColor);
            playRecordButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().playIcon, SpannableUtils.getString(R.string.play), 25F, fontColor);
            deleteVoiceButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().deleteIcon, SpannableUtils.getString(R.string.delete), 25F, fontColor);

            TextSpinnerAdapter frequencyAdapter = new TextSpinnerAdapter(this, NData.getInstance().frequencies, Gravity.CENTER | Gravity.CENTER_VERTICAL);
            recorderPlayerSpinner = audioController.initSeekBar(R.id.recorder_player_spinner, fontColor);

            frequencySpinner = (Spinner) findViewById(R.id.frequency_spinner);
            frequencySpinner.setAdapter(frequencyAdapter);
            frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    audioController.setFrequencyIndex(position);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            animHelper.styler.styleSpinner(frequencySpinner, fontColor);
            frequencySpinner.setSelection(1);

            bindRecordViews();
        }
    }

    /**
     * Stops recording and playback, resets the controller, then refreshes the title, the button
     * label and the lists.
     */
    protected void stopRecording() {
        audioController.stopAll();
        audioController.reset();
        showRecordingTitle();
        updateRecordButtonText();
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
    }

    protected void showRecordingTitle() {
        String titleText = audioController.getProgressTitle(SpannableUtils.getString(R.string.dictophone_text));
        titleView.setTitle(titleText);
    }

    private void updateRecordButtonText() {
        // Spaces are stripped from the controller's label before it goes on the button.
        String buttonText = audioController.getButtonTitle(SpannableUtils.getString(R.string.dictophone)).replace(" ", "");
        recordButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().micIcon, buttonText, 25F, fontColor);
    }

    /**
     * Playback, seeking, frequency change and delete are disabled while recording.
     */
    @Override
    public void onRecordingStarted() {
        recordVoiceButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().stopIcon, SpannableUtils.getString(R.string.stop), 25F, fontColor);
        playRecordButton.setEnabled(false);
        recorderPlayerSpinner.setEnabled(false);
        frequencySpinner.setEnabled(false);
        deleteVoiceButton.setEnabled(false);
    }

    /**
     * Nothing is done once the activity is finishing. A null recordVoiceButton means the record
     * panel was never built, so there are no controls to re-enable.
     */
    @Override
    public void onRecordingStopped() {
        if (isFinishing()) return;
        if (recordVoiceButton != null) {
            recordVoiceButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().recordIcon, SpannableUtils.getString(R.string.record), 25F, fontColor);
            playRecordButton.setEnabled(true);
            recorderPlayerSpinner.setEnabled(true);
            frequencySpinner.setEnabled(true);
            deleteVoiceButton.setEnabled(true);
            
            MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
        }
    }

    /**
     * The title prefix tells recording apart from playback; any type other than RECORDER_TYPE is
     * shown as playback.
     */
    @Override
    public void onProgressUpdate(AudioType recorder, String progressText) {
        if (recorder == AudioType.RECORDER_TYPE) {
            titleView.setTitle(SpannableUtils.getString(R.string.dictophone_text) + " " + progressText);
        } else {
            titleView.setTitle(SpannableUtils.getString(R.string.player_text) + " " + progressText);
        }

    }

    @Override
    public void onPlaybackStarted() {
        // Recording, frequency change and delete stay disabled until onPlaybackStopped re-enables
        // them.
        playRecordButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().pauseIcon, SpannableUtils.getString(R.string.pause), 25F, fontColor);
        frequencySpinner.setEnabled(false);
        recordVoiceButton.setEnabled(false);
        deleteVoiceButton.setEnabled(false);
    }

    @Override
    public void onPlaybackStopped() {
        playRecordButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().playIcon, SpannableUtils.getString(R.string.play), 25F, fontColor);
        frequencySpinner.setEnabled(true);
        recordVoiceButton.setEnabled(true);
        deleteVoiceButton.setEnabled(true);
    }

    /**
     * A confirmation message is shown only when toggleRecording reports that a recording finished.
     */
    protected void finishRecording() {
        boolean recordFinished = audioController.toggleRecording();
        updateRecordButtonText();
        if (recordFinished) {
            new InfoMessage(false).setMessage(Font.getInstance().messageIcon, SpannableUtils.getString(R.string.recorded), NData.getInstance().messageDuration).show();
        }
    }

    protected void pauseRecording() {
        audioController.stopRecorder();
        audioController.stopPlayer();
    }

    protected void stopPlayback() {
        audioController.togglePlayer();
    }

    //Share ____________________________________________________________________________________________________________________
    protected abstract void bindShareViews();

    /**
     * Built once, guarded by shareItemLayout, with one checkbox each for text, translation, audio
     * and photos.
     */
    protected void initShareViews() {
        if (shareItemLayout == null) {
            shareItemLayout = (RelativeLayout) findViewById(R.id.share_item_layout);
            goShareButton = (SquareButton) findViewById(R.id.go_share_button);
            shareBackButton = (SquareButton) findViewById(R.id.share_back_button);

            goShareButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().doneIcon, SpannableUtils.getString(R.string.send), 25F, fontColor);
            shareBackButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().backIcon, SpannableUtils.getString(R.string.back), 25F, fontColor);

            textShareCheckBox = (NoteCheckBox) findViewById(R.id.text_share);
            translateShareCheckBox = (NoteCheckBox) findViewById(R.id.translate_share);
            dictophoneShareCheckBox = (NoteCheckBox) findViewById(R.id.dictophone_share);
            photoShareCheckBox = (NoteCheckBox) findViewById(R.id.photo_share);

            textShareCheckBox.setup(Font.getInstance().doneIcon, Font.getInstance().emptyIcon, 22F, 0,
                    fontColor, backgroundColor, SpannableUtils.getString(R.string.text_string));

            translateShareCheckBox.setup(Font.getInstance().doneIcon, Font.getInstance().emptyIcon, 22F, 0,
                    fontColor, backgroundColor, SpannableUtils.getString(R.string.translate_string));

            dictophoneShareCheckBox.setup(Font.getInstance().doneIcon, Font.getInstance().emptyIcon, 22F, 0,
                    fontColor, backgroundColor, SpannableUtils.getString(R.string.audio_string));

            photoShareCheckBox.setup(Font.getInstance().doneIcon, Font.getInstance().emptyIcon, 22F, 0,
                    fontColor, backgroundColor, SpannableUtils.getString(R.string.photo_string));

            bindShareViews();
        }
    }

    /**
     * With no box checked, every box shakes and nothing is sent. The translation is taken from the
     * field if the translate panel exists, and from the item otherwise. The text is the main text
     * plus "\n" and the translation; for example text only gives "milk", and translation only
     * gives "\nlait". Audio and photos are attached only for files that exist.
     */
    public void shareItem() {
        boolean shareText = textShareCheckBox.isOn();
        boolean shareTranslate = translateShareCheckBox.isOn();
        boolean shareAudio = dictophoneShareCheckBox.isOn();
        boolean sharePhotos = photoShareCheckBox.isOn();

        if (shareText || shareTranslate || shareAudio || sharePhotos) {
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

            Analytics.logEvent(AnalyticsEvent.SHARE_ITEM);
            
            String[] mimeTypes = {"image/*", "text/*", "audio/*"};
            sendIntent.setType("*/*");
            sendIntent.putExtra(android.content.Intent.EXTRA_MIME_TYPES, mimeTypes);

            String mainText = textEditText.getText().toString();
            String translatedText = "";
            if (translateEditText != null) {
                translatedText = translateEditText.getText().toString();
            } else {
                if (item.translation != null && !item.translation.isEmpty()) {
                    translatedText = item.translation;
                }
            }
            File audioFile = null;
            String fullText = "";
            ArrayList<Uri> uris = new ArrayList<>();
            if (audioFilePath != null) {
                audioFile = new File(audioFilePath);
            }

            if (shareText) fullText += mainText;
            if (shareTranslate) fullText += "\n" + translatedText;
            if (shareAudio && audioFile != null && audioFile.exists())
                uris.add(Uri.fromFile(audioFile));
            if (sharePhotos && item.getPhotoPaths().size() > 0) {
                for (String photoPath : item.getPhotoPaths()) {
                    File photoFile = new File(photoPath);
                    if (photoFile.exists()) {
                        uris.add(Uri.fromFile(photoFile));
                    }
                }
            }

            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, note.title);
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, fullText);
            startActivity(Intent.createChooser(sendIntent, SpannableUtils.getString(R.string.share_with)));

        } else {
            AnimHelper.shake(textShareCheckBox);
            AnimHelper.shake(translateShareCheckBox);
            AnimHelper.shake(dictophoneShareCheckBox);
            AnimHelper.shake(photoShareCheckBox);
        }
    }

    /**
     * Modes 1 and 3 show the optional buttons. Mode 0 hides the payment actions, photo and notify
     * buttons and leaves the share button as it is. Any other value changes no views, but the
     * lists are still refreshed.
     */
    protected void setMainButtonsMode(int mode) {
        switch (mode) {
            case 1:
            case 3: {
                paymentActionsLayout.setVisibility(View.VISIBLE);
                photoButton.setVisibility(View.VISIBLE);
                notifyButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                rootLayout.invalidate();
                break;
            }
            case 0: {
                paymentActionsLayout.setVisibility(View.GONE);
                photoButton.setVisibility(View.GONE);
                notifyButton.setVisibility(View.GONE);
                rootLayout.invalidate();
                break;
            }
        }
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioController != null) {
            audioController.release();
        }
    }

    /**
     * Refreshes the photo label on each return, for example after the gallery. Three photos show
     * "3 " followed by the photo word; none shows the gallery label.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int photoCount = item.getPhotoPaths().size();
        if (photoCount > 0) {
            photoButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().galleryIcon, (photoCount) + " " + SpannableUtils.getString(R.string.photo), 25F, fontColor);
        } else {
            photoButton.setContent(Font.getInstance().getTypeface(), Font.getInstance().galleryIcon, SpannableUtils.getString(R.string.gallery), 25F, fontColor);
        }
    }

    //Rating___________________________________________________________________________________________
    @Override
    public void onRatingSelected(int rating) {
        if (item != null) {
            item.rating = (rating + 1);
        }
        int color = colorScheme.getRatingColor(item.rating);
        ratingButton.setContentWithColor(Font.getInstance().getTypeface(), Font.getInstance().ratingIcon, SpannableUtils.getString(R.string.rating), 25F, color, fontColor);
    }

    @Override
    public void onRatingOpened() {

    }

    @Override
    public void onRatingClosed() {

    }

    /**
     * The list holds one entry, translateAnimator, which stays null until the first translate
     * call.
     */
    @Override
    protected List<ObjectAnimator> getAnimators() {
        return Arrays.asList(translateAnimator);
    }
}
