/*
 * Editor screen for one note item: it wires the buttons, title-bar actions and alarm callbacks set
 * up by the base class to handlers that open slide-in panels, gate features on the payment plan,
 * and confirm, sync or delete the item. Most click handlers call validate() and then setPanelMode,
 * which animates the matching panel in and stores its number in panelMode so that a later return
 * to mode 1 knows which panel to slide away. Confirming goes through loadItemData, which acts only
 * when text, translation or rating differ from the stored item, and always finishes the activity.
 * backupNote pushes the item to sync only for premium users.
 */
package com.lorsalin.notewidget.ui.activity.item;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;

import com.jalnelin.chat.push.PushSender;
import com.jalnelin.chat.push.SyncCallback;
import com.lorsalin.notewidget.MyProvider;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.Font;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.tools.AnimationCallback;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.tools.drawing.EventLogger;
import com.lorsalin.notewidget.tools.drawing.PermissionHelper;
import com.lorsalin.notewidget.tools.drawing.TextHelper;
import com.lorsalin.notewidget.ui.activity.draggable.DraggableActivity;
import com.lorsalin.notewidget.ui.views.SquareButton;
import com.lorsalin.notewidget.ui.views.TitleView;
import com.lorsalin.notewidget.ui.views.ToastBuilder;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;
import com.fenlavo.view.dialog.MessageDialog;
import com.fenlavo.view.utils.ViewUtils;
import com.sdk.alarm.AlarmHelper;
import com.sdk.alarm.EmptyAlarmListener;
import com.sdk.model.SDKAlarm;

import java.util.ArrayList;

/**
 * Implements both listener interfaces itself, so one onClick switch keyed on view id serves every
 * button registered in the setup methods below.
 */
public class ItemActivity extends BaseItemActivity implements SquareButton.ClickListener, TitleView.TitleViewListener {

    /**
     * Number of the panel that was opened last; it starts at 0, which no closing case handles.
     * Mode 1 means the main buttons, 2 read, 3 translate, 4 record, 5 rating, 6 alarm and 7 share.
     */
    private int panelMode;

    @Override
    protected void setupExtraViews() {
        // Every main-panel button shares this activity as its listener, so a new button needs a
        // case in onClick as well as a registration here.
        translateButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        notifyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        ratingButton.setOnClickListener(this);
        replacePositionButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        titleView.setTitleViewListener(this);
        // Gives the note editor focus when the screen opens, with the cursor placed after any
        // existing text.
        ViewUtils.focusAndSelectEnd(textEdit);
    }

    @Override
    protected void setupRatingExtras() {
        ratingBackButton.setOnClickListener(this);
        okRatingButton.setOnClickListener(this);
    }

    @Override
    protected void setupTranslateExtras() {
        translateBackButton.setOnClickListener(this);
        translateNoteButton.setOnClickListener(this);
        translateClearButton.setOnClickListener(this);
        readButton.setOnClickListener(this);
    }

    /**
     * Shared by both alarm checkboxes, which onCheckedChangeEnd tells apart by view id.
     */
    private final CircleCheckBox.OnCheckedChangeListener alarmCheckListener = new CircleCheckBox.NoOpCheckedChangeListener() {

        @Override
        public void onCheckedChangeEnd(CircleCheckBox checkBox, boolean isChecked) {
            // alarm options are not available in the lite plan
            if (Payment.getInstance().isLite() && isChecked) {
                // Only a change to checked is reverted. Unchecking still reaches the switch below,
                // so a lite user can always turn an alarm or pin off.
                checkBox.setChecked(false);
                showActivationDialog().show();
                return;
            }

            switch (checkBox.getId()) {
                case R.id.ok_alarm_checkbox:
                    if (isChecked) {
                        alarmView.enableAlarm();
                    } else {
                        alarmView.disableAlarm();
                    }
                    break;
                case R.id.pin_alarm_checkbox:
                    alarmView.setPinned(isChecked);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void setupAlarmExtras() {
        okAlarmCheckBox.setOnCheckedChangeListener(alarmCheckListener);
        pinAlarmCheckBox.setOnCheckedChangeListener(alarmCheckListener);
        backAlarmButton.setOnClickListener(this);
        doneAlarmButton.setOnClickListener(this);

        // The plan is read once during setup. Later handlers test isDisableClick() rather than
        // asking Payment again.
        final boolean isLite = Payment.getInstance().isLite();
        okAlarmCheckBox.setDisableClick(isLite);
        pinAlarmCheckBox.setDisableClick(isLite);

        alarmView.setAlarmCallback(new EmptyAlarmListener() {

            // Unchecks the alarm box and rotates it back to zero. It is used whenever scheduling
            // does not go ahead.
            private void resetAlarmCheck() {
                okAlarmCheckBox.setChecked(false);
                AnimationHelper.animateRotationToZero(okAlarmCheckBox);
            }

            @Override
            public void onAlarmShown(SDKAlarm sdkAlarm) {
                // Drops the alarm both from AlarmHelper and through the base-class removeAlarm,
                // then syncs and hides the done button, because no alarm is left to confirm.
                AlarmHelper.getInstance().removeAlarm(ItemActivity.this, sdkAlarm);
                removeAlarm();
                new ToastBuilder().setMessage(Font.getInstance().alarmIcon, TextHelper
                        .getString(R.string.deleted), NData.getInstance().toastDuration).display();
                backupNote(true);
                ViewUtils.setVisible(doneAlarmButton, false);
            }

            @Override
            public void onAlarmScheduled(SDKAlarm sdkAlarm, boolean isNeedFire) {
                // The notification is shown only when firing was requested and updateAlarm accepts
                // the alarm. Both failure paths uncheck the box, so the checkbox never shows an
                // alarm that was not stored.
                if (isNeedFire) {
                    if (updateAlarm(sdkAlarm)) {
                        AlarmHelper.getInstance().showAlarmNotification(ItemActivity.this, sdkAlarm, true);
                        backupNote(true);
                        ViewUtils.setVisible(doneAlarmButton, true);
                    } else {
                        resetAlarmCheck();
                    }
                } else {
                    resetAlarmCheck();
                }
            }

            @Override
            public void onAlarmCancelled(SDKAlarm sdkAlarm, boolean isRepeat) {
                // The editor stops taking focus while the cancelled alarm is handled.
                textEdit.setFocusable(false);
                // A repeating alarm is fixed again through fixAlarm and a one-off alarm is
                // released through unfixAlarm, before AlarmHelper decides whether to notify or
                // cancel.
                if (isRepeat) {
                    fixAlarm(sdkAlarm);
                } else {
                    unfixAlarm(sdkAlarm);
                }
                AlarmHelper.getInstance().notifyOrCancel(ItemActivity.this, sdkAlarm);
                if (okAlarmCheckBox.isChecked() && !okAlarmCheckBox.isDisableClick()) {
                    // On a paid plan a still-checked, enabled box reschedules at once by calling
                    // onAlarmScheduled with isNeedFire true. That call syncs only when updateAlarm
                    // succeeds, so on this branch nothing is pushed if the update fails. Every
                    // other branch pushes the item directly.
                    if (Payment.getInstance().isPaidPlan()) {
                        onAlarmScheduled(sdkAlarm, true);
                    } else {
                        backupNote(true);
                    }
                } else {
                    backupNote(true);
                }
            }
        });
    }

    @Override
    protected void setupRecordExtras() {
        // These four buttons are visible only inside the record panel that setPanelMode(4) slides
        // out.
        backRecordButton.setOnClickListener(this);
        recordVoiceButton.setOnClickListener(this);
        playRecordButton.setOnClickListener(this);
        deleteVoiceButton.setOnClickListener(this);
    }

    @Override
    protected void setupShareExtras() {
        goShareButton.setOnClickListener(this);
        shareBackButton.setOnClickListener(this);
    }

    @Override
    protected void applySlideTransition() {
        //ignore for this activity
    }

    @Override
    public void onTitleAction(TitleView.TitleAction action) {
        // CLEAR, CUT, COPY and PASTE act on the translation field when it has focus and on the
        // note editor otherwise. KEYBOARD always targets the note editor.
        switch (action) {
            case CLEAR: {
                if (isViewFocused(translateEditText)) {
                    // setText("") is called only when the field holds text, so an empty field is
                    // left untouched.
                    if (!TextUtils.isEmpty(translateEditText.getText().toString())) {
                        translateEditText.setText("");
                    }
                } else {
                    if (!TextUtils.isEmpty(textEdit.getText().toString())) {
                        textEdit.setText("");
                    }
                }
                break;
            }
            case CUT: {
                if (isViewFocused(translateEditText)) {
                    TextHelper.cutTextView(translateEditText);
                } else {
                    TextHelper.cutTextView(textEdit);
                }
                break;
            }
            case VOICE: {
                startVoiceRecognition();
                break;
            }
            case COPY: {
                if (isViewFocused(translateEditText)) {
                    TextHelper.copyTextViewText(translateEditText);
                } else {
                    TextHelper.copyTextViewText(textEdit);
                }
                break;
            }
            case PASTE: {
                if (isViewFocused(translateEditText)) {
                    TextHelper.pasteText(translateEditText);
                } else {
                    TextHelper.pasteText(textEdit);
                }
                break;
            }
            case KEYBOARD: {
                toggleKeyboard(textEdit);
                break;
            }
            case LITE: {
                updateButtonVisibility(0);
                break;
            }
            case BASIC: {
                updateButtonVisibility(1);
                break;
            }
            case PREMIUM: {
                updateButtonVisibility(3);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 123 with resultCode -1 (Activity.RESULT_OK) is handled here. Every
        // result is still passed to super afterwards.
        if (requestCode == 123 && resultCode == -1) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first and most likely match is appended after a space and the result is trimmed.
            // For example, an empty field plus "buy milk" gives " buy milk", which is stored as
            // "buy milk".
            if (matches != null && matches.size() > 0) {
                if (isViewFocused(translateEditText)) {
                    String text = translateEditText.getText().toString() + " " + matches.get(0);
                    translateEditText.setText(text.trim());
                } else {
                    String text = textEdit.getText().toString() + " " + matches.get(0);
                    textEdit.setText(text.trim());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPositive(String tag, Object data) {
        // Any dialog tagged PAYMENT_DIALOG (compared ignoring case) ends after the base handling.
        // Any other confirmed dialog is treated as an alarm confirmation: it stores alarmView's
        // alarm, syncs if that worked, and returns to the main buttons.
        super.onPositive(tag, data);
        if (tag.equalsIgnoreCase("PAYMENT_DIALOG")) {
            return;
        }
        if (updateAlarm(alarmView.getAlarm())) {
            backupNote(true);
        }
        setPanelMode(1);
    }

    @Override
    public void onNegative(String tag, Object data) {
        super.onNegative(tag, data);
        setPanelMode(1);
    }

    @Override
    public void onBackPressed() {
        final String newTitle = textEdit.getText().toString().trim();
        final String currentTitle = item.text;
        // Asks before leaving only when the trimmed editor text is non-empty and either the stored
        // text is empty or differs ignoring case. For example, "Milk" against a stored "milk"
        // leaves without asking, and an empty editor never asks.
        boolean isNeedSave = TextHelper.isNotEmpty(newTitle) && (TextHelper.isEmpty(currentTitle) ||
                TextHelper.isNotEmpty(currentTitle) && !newTitle.equalsIgnoreCase(currentTitle));

        if (isNeedSave) {
            createDialogBuilder()
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.save_changes)
                    .setPositiveText(R.string.yes)
                    .setNegativeText(R.string.no)
                    .setNeutralText(R.string.cancel)
                    .build()
                    .setListener(new MessageDialog.NoOpActionListener() {
                        // Yes confirms through loadItemData, which may stay open if validate()
                        // fails. No leaves without confirming. Cancel uses the no-op default and
                        // keeps the screen open.
                        @Override
                        public void onPositive(String tag, Object data) {
                            loadItemData();
                        }

                        @Override
                        public void onNegative(String tag, Object data) {
                            ItemActivity.super.onBackPressed();
                        }
                    }).showCurrent();
        } else {
            super.onBackPressed();
        }
    }

    private void loadItemData() {
        // A failed validate() aborts without finishing. Otherwise the activity finishes whether or
        // not anything changed.
        if (!validate()) {
            return;
        }
        if (nameChangedOrModified()) {
            new ToastBuilder().setMessage(Font.getInstance().saveIcon, TextHelper.getString(R.string.saved),
                    NData.getInstance().toastDuration).display();
            backupNote(true);
            // Only an item that has an alarm gets it pinned and notified again after the change.
            if (alarm != null) {
                final SDKAlarm sdkAlarm = alarm.toSdkAlarm();
                AlarmHelper.getInstance().pinAndNotify(this, sdkAlarm);
            }
        }
        finish();
    }

    private void backupNote(boolean isForced) {
        // All calls here pass true, so in practice only the premium check decides whether the item
        // is pushed.
        if (isForced && Payment.getInstance().isPremium()) {
            PushSender.sendItem(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.translate_button: {
                // initTranslateViews runs before validate(), so the translate views are prepared
                // even when the panel then stays closed. The rating button below follows the same
                // order.
                initTranslateViews();
                if (validate()) {
                    EventLogger.logView(EventLogger.ViewEvent.TRANSLATE_VIEW);
                    setPanelMode(3);
                }
                break;
            }
            case R.id.photo_button: {
                // Lite users get the activation dialog in place of the gallery, and validate() is
                // not called for them.
                if (Payment.getInstance().isLite()) {
                    showActivationDialog().show();
                } else if (validate()) {
                    openGallery();
                }
                break;
            }
            case R.id.go_share_button: {
                shareItem();
                break;
            }
            case R.id.play_record_button: {
                if (Payment.getInstance().isLite()) {
                    showActivationDialog().show();
                    // return and break are equivalent here because nothing follows the switch.
                    return;
                }
                playAudio();
                break;
            }
            case R.id.share_back_button: {
                setPanelMode(1);
                break;
            }
            case R.id.record_button: {
                // Without both storage and audio permissions the record panel is not opened. The
                // user is asked for the permissions and has to press the button again.
                if (!PermissionHelper.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO)) {
                    PermissionHelper.requestAudioPermissions(this);
                    return;
                }
                if (validate()) {
                    EventLogger.logView(EventLogger.ViewEvent.AUDIO_RECORD_VIEW);
                    initRecordViews();
                    hideKeyboard(textEdit);
                    setPanelMode(4);
                }
                break;
            }
            case R.id.record_voice_button: {
                if (Payment.getInstance().isLite()) {
                    showActivationDialog().show();
                    return;
                }
                showRecordedMessage();
                break;
            }
            case R.id.share_button: {
                if (validate()) {
                    initShareViews();
                    setPanelMode(7);
                }
                break;
            }
            case R.id.notify_button: {
                if (validate()) {
                    EventLogger.logView(EventLogger.ViewEvent.ALARM_VIEW);
                    hideKeyboard(textEdit);
                    setPanelMode(6);
                }
                break;
            }
            case R.id.delete_button: {
                // For premium users the local deletion waits for the remote delete to complete. If
                // onComplete never fires, the item stays and the screen stays open.
                if (Payment.getInstance().isPremium()) {
                    PushSender.deleteItem(item, new SyncCallback() {
                        @Override
                        public void onComplete() {
                            initViews();
                        }
                    });
                } else {
                    initViews();
                }
                break;
            }
            case R.id.cancel_button: {
                onBackPressed();
                break;
            }
            case R.id.translate_clear_button: {
                clearTranslation();
                break;
            }
            case R.id.replace_position_button: {
                if (validate()) {
                    // Hands the current mode and noteId to the reordering screen under the NData
                    // keys, then closes this editor.
                    Intent intent = new Intent(this, DraggableActivity.class);
                    intent.putExtra(NData.getInstance().modeKey, mode);
                    intent.putExtra(NData.getInstance().noteIdKey, noteId);
                    startActivity(intent);
                    finish();
                }
                break;
            }
            case R.id.ok_button: {
                loadItemData();
                break;
            }
            case R.id.ok_rating_button: {
                loadItemData();
                break;
            }
            case R.id.read_button: {
                if (validate()) {
                    // Mode 2 has no opening case in setPanelMode, so this only records it. Closing
                    // from 2 is then handled the same way as closing the translate panel.
                    setPanelMode(2);
                }
                break;
            }
            case R.id.translate_note_button: {
                if (Payment.getInstance().isLite()) {
                    showActivationDialog().show();
                } else if (validate()) {
                    translate();
                }
                break;
            }
            case R.id.translate_back_button: {
                setPanelMode(1);
                break;
            }
            case R.id.back_alarm_button: {
                // On leaving the alarm panel, a checked and enabled box turns the alarm on, unless
                // the plan is lite, in which case the activation dialog is shown. The panel closes
                // in every case.
                if (okAlarmCheckBox.isChecked() && !okAlarmCheckBox.isDisableClick()) {
                    if (Payment.getInstance().isLite()) {
                        showActivationDialog().show();
                    } else {
                        alarmView.enableAlarm();
                    }
                }
                setPanelMode(1);
                break;
            }
            case R.id.rating_back_button: {
                setPanelMode(1);
                break;
            }
            case R.id.rating_button: {
                if (Payment.getInstance().isLite()) {
                    showActivationDialog().show();
                } else {
                    initRatingViews();
                    if (validate()) {
                        setPanelMode(5);
                    }
                }
                break;
            }
            case R.id.back_record_button: {
                pauseRecording();
                setPanelMode(1);
                break;
            }
            case R.id.delete_voice_button: {
                if (Payment.getInstance().isLite()) {
                    showActivationDialog().show();
                } else {
                    resetRecording();
                }
                break;
            }
            case R.id.done_alarm_button: {
                // The alarm is enabled only on a paid plan, but loadItemData runs either way, so
                // the done button always tries to confirm and finish.
                if (okAlarmCheckBox.isChecked() && !okAlarmCheckBox.isDisableClick() && Payment.getInstance().isPaidPlan()) {
                    alarmView.enableAlarm();
                }
                loadItemData();
                break;
            }
            default:
                break;
        }
    }

    private void initViews() {
        if (alarm != null) {
            // Removes any alarm through the repository before the item is handed to
            // saveOrRemoveItem, so the alarm does not outlive the item. All widget lists are then
            // refreshed, a deleted toast is shown and the screen closes.
            NoteRepository.getInstance().cancelAndDeleteAlarm(alarm);
        }
        NoteRepository.getInstance().saveOrRemoveItem(item);
        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS);
        new ToastBuilder().setMessage(Font.getInstance().deleteIcon, TextHelper.getString(R.string
                .deleted), NData.getInstance().toastDuration).display();
        finish();
    }

    private boolean nameChangedOrModified() {
        // Each field counts as changed when exactly one side is null or the text differs ignoring
        // case. For example, "Buy milk" against a stored "buy milk" is not a change. Rating is
        // compared with !=. Later checks run only while nothing has changed yet.
        boolean isChanged = text == null && item.text != null || text != null && !text.equalsIgnoreCase(item.text);
        if (!isChanged) {
            isChanged = translation == null && item.translate != null || translation != null && !translation.equalsIgnoreCase(item.translate);
        }
        if (!isChanged) {
            isChanged = rating != item.rating;
        }
        return isChanged;
    }

    // 1 returns from the currently open panel to the main buttons, other values open a panel
    private void setPanelMode(int panel) {
        // Opening modes 3 to 7 each have their own case. Mode 1 closes whatever panelMode names,
        // and the new value is always stored at the end, including 1 itself and 2, which has no
        // case.
        switch (panel) {
            case 1: {
                // Closing depends on which panel was last opened (Read, 2, is on the translate
                // panel); a panelMode with no case here, such as the initial 0, changes nothing.
                switch (this.panelMode) {
                    case 2:
                    case 3:
                        // The translation field is hidden before the slide, so it does not show
                        // while the main buttons come back.
                        translateEditText.setVisibility(View.GONE);
                        AnimationHelper.slideViewsIn(mainButtonsLayout, true, true, translateLayout);
                        stopAnimation();
                        showKeyboard(textEdit);
                        break;
                    case 4:
                        // The record panel slides back with the same slideOutPanel call that
                        // opened it, with the flag flipped to true.
                        showLoading();
                        animationBuilder.slideOutPanel(rootLayout, mainButtonsLayout, textEdit, true, 0, recordLayout);
                        stopAnimation();
                        showKeyboard(textEdit);
                        break;
                    case 5:
                        AnimationHelper.slideViewsIn(mainButtonsLayout, true, true, ratingLayout);
                        stopAnimation();
                        showKeyboard(textEdit);
                        break;
                    case 6: {
                        // Closing the alarm panel waits 200 ms, then refreshes the alarm views and
                        // stops running animations before sliding the panel back. Focusing the
                        // editor at 300 ms lands after that slide has started.
                        showAlarm();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateAlarmViews();
                                showLoading();
                                cancelAnimation();
                                stopAnimation();
                                animationBuilder.slideOutPanel(rootLayout, mainButtonsLayout, textEdit, true, 0, alarmLayout);
                            }
                        }, 200);
                        focusViewDelayed(textEdit, 300);
                        break;
                    }
                    case 7:
                        AnimationHelper.slideViewsIn(mainButtonsLayout, true, true, shareItemLayout);
                        stopAnimation();
                        showKeyboard(textEdit);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 3: {
                // The translation field is hidden when the slide starts and fades in only when it
                // ends, so it appears after the panel is in place.
                AnimationHelper.slideViewsIn(mainButtonsLayout, false, true, translateLayout).addListener(new AnimationCallback() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        translateEditText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationBuilder.fadeViews(true, NData.getInstance().fadeDuration, translateEditText);
                        showMessage(translateLayout, Font.getInstance().translateIcon);
                    }
                });
                break;
            }
            case 4: {
                // Opening is delayed by NData.panelDelay. Removing the listener before adding it
                // means recordAnimationListener is attached at most once to the returned set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateRecorderTitle();
                        AnimatorSet set = animationBuilder.slideOutPanel(rootLayout, mainButtonsLayout, textEdit, false, 0, recordLayout);
                        set.removeListener(recordAnimationListener);
                        set.addListener(recordAnimationListener);
                    }
                }, NData.getInstance().panelDelay);
                break;
            }
            case 5: {
                AnimationHelper.slideViewsIn(mainButtonsLayout, false, true, ratingLayout);
                showMessage(ratingLayout, Font.getInstance().ratingIcon);
                break;
            }
            case 6: {
                // Same delay and listener pattern as the record panel, here with
                // alarmAnimationListener and the notification title.
                showAlarm();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setNotificationTitle();
                        AnimatorSet set = animationBuilder.slideOutPanel(rootLayout, mainButtonsLayout, textEdit, false, 0, alarmLayout);
                        set.removeListener(alarmAnimationListener);
                        set.addListener(alarmAnimationListener);
                    }
                }, NData.getInstance().panelDelay);
                break;
            }
            case 7:
                AnimationHelper.slideViewsIn(mainButtonsLayout, false, true, shareItemLayout);
                showMessage(shareItemLayout, Font.getInstance().shareIcon);
                break;
        }
        this.panelMode = panel;
    }

    @Override
    protected void prepareContent() {
        // The window behind the layout is transparent, so only the activity's own views are drawn
        // over what lies beneath.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }
}
