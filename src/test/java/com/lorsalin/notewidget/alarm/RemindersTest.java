package com.lorsalin.notewidget.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnelin.chat.gcmclient.MessagingService;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.model.data.PaymentTest;
import com.lorsalin.notewidget.model.db.Item;
import com.lorsalin.notewidget.model.db.Note;
import com.lorsalin.notewidget.model.db.NoteRepository;
import com.lorsalin.notewidget.ui.activity.item.ItemActivity;
import com.lorsalin.notewidget.ui.activity.item.WidgetRow;
import com.lorsalin.notewidget.ui.views.checkbox.CircleCheckBox;
import com.sdk.alarm.AlarmLoader;
import com.sdk.alarm.SDKAlarmDismissedReceiver;
import com.sdk.alarm.SDKAlarmLoaderServiceOreo;
import com.sdk.model.Frequency;
import com.sdk.model.SDKAlarm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Reminders as a user sets them in ItemActivity's alarm panel, as AlarmManager fires them and as
 * the phone's restart re-arms them.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private Context context;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;
    private WidgetRow widget;
    private Note note;
    private Item item;
    private final TimeZone zone = TimeZone.getDefault();

    /** A new install on the unpaid plan, its widget on the home screen; note "Shop" holds "Buy milk". */
    @Before
    public void boot() {
        // A new process: JobIntentService keeps the last test's JobScheduler in a static map.
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        context = WidgetRow.boot();
        widget = new WidgetRow(context);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        note = NoteRepository.getInstance().findNoteByPosition(1);
        note.setTitle("Shop");
        note.save();
        item = NoteRepository.getInstance().getItemsOfNote(note).get(0);
        item.text = "Buy milk";
        item.save();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void alarmSetInThePanelIsScheduledAndRings() throws Exception {
        PaymentTest.buy("base_version");
        ItemActivity screen = openItem();
        screen.findViewById(R.id.notify_button).performClick();
        WidgetRow.play(1000);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 20);
        at.set(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH), 9, 30, 0);
        at.set(Calendar.MILLISECOND, 0);

        screen.findViewById(R.id.alarm_date_edit_text).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WidgetRow.play(100);
        screen.findViewById(R.id.alarm_time_edit_text).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.alarm_frequency_edit_text).performClick();
        WidgetRow.play(100);
        ListPopupWindow frequencies = ShadowListPopupWindow.getLatestListPopupWindow();
        frequencies.setSelection(Frequency.WEEKLY.ordinal());
        WidgetRow.play(100);
        frequencies.performItemClick(Frequency.WEEKLY.ordinal());
        tap(screen.findViewById(R.id.ok_alarm_checkbox));

        // a weekly reminder starts on the chosen day
        ShadowAlarmManager.ScheduledAlarm set = alarms.getNextScheduledAlarm();
        assertEquals(at.getTimeInMillis(), set.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, set.type);

        set.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification rung = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Shop", rung.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Buy milk", rung.extras.getString(Notification.EXTRA_TEXT));
        // NOTIFY: the loud channel; a plain reminder goes away when tapped or swiped
        assertEquals("notification_high", rung.getChannelId());
        assertEquals(Notification.FLAG_AUTO_CANCEL, rung.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));
        assertEquals((long) item.getId(), shadowOf(rung.contentIntent).getSavedIntent().getLongExtra("item_id", 0));

        // swiped away: the dismiss path runs and the reminder stays set
        assertEquals(SDKAlarmDismissedReceiver.class.getName(),
                shadowOf(rung.deleteIntent).getSavedIntent().getComponent().getClassName());
        rung.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(at.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void afterBootStoredAlarmsAreSetForTheirNextTimeAndRingAgain() throws Exception {
        PaymentTest.buy("base_version");
        long daily = store(item, Frequency.DAILY, 1, true);
        Item other = NoteRepository.getInstance().getItemsOfNote(note).get(1);
        other.text = "Water the plants";
        other.save();
        long weekly = store(other, Frequency.WEEKLY, 10, false);

        restartPhone();

        assertEquals(2, alarms.getScheduledAlarms().size());
        Notification pinned = shadowOf(notifications).getAllNotifications().get(0);
        // PIN: the silent channel, the pinned icon, and it stays
        assertEquals("notification_low", pinned.getChannelId());
        assertEquals(R.drawable.ic_unpin_white, pinned.getSmallIcon().getResId());
        assertEquals(Notification.FLAG_ONGOING_EVENT, pinned.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));

        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        assertEquals(daily + 2 * DAY, first.getTriggerAtMs());
        assertEquals(weekly + 14 * DAY, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        // the daily one rings and is set for the day after
        first.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals("notification_high", shadowOf(notifications).getAllNotifications().get(0).getChannelId());
        assertEquals(daily + 2 * DAY, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void dailyReminderKeepsItsHourAcrossDaylightSaving() {
        PaymentTest.buy("base_version");
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        // set for 8:00 on a day of the other half of the year, when the clock was an hour apart
        Calendar at = Calendar.getInstance();
        boolean summer = TimeZone.getDefault().inDaylightTime(at.getTime());
        at.set(at.get(Calendar.YEAR) - (summer ? 0 : 1), summer ? Calendar.JANUARY : Calendar.JULY, 15, 8, 0, 0);
        at.set(Calendar.MILLISECOND, 0);
        NoteRepository.getInstance().updateAlarm(item, new SDKAlarm("Shop", item.text, at.getTime(), Frequency.DAILY));

        restartPhone();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarms.getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(8, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, next.get(Calendar.MINUTE));
    }

    @Test
    public void unpaidPlanSetsNoAlarmAndThePanelAsksToBuy() {
        ItemActivity screen = openItem();
        // the plan label in the title previews the paid buttons
        tap(screen.findViewById(R.id.app_version_switcher));
        screen.findViewById(R.id.notify_button).performClick();
        WidgetRow.play(1000);
        CircleCheckBox remind = screen.findViewById(R.id.ok_alarm_checkbox);
        tap(remind);

        assertFalse(remind.isChecked());
        TextView prompt = ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_title);
        assertEquals(context.getString(R.string.activation_str), prompt.getText().toString());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // an alarm stored while the plan was paid is not set again either
        store(item, Frequency.DAILY, 1, false);
        restartPhone();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void weekdayReminderDueLaterTodayIsSetForItsHour() {
        PaymentTest.buy("base_version");
        clockAt(8);
        // set a week ago for 9:00 on today's weekday
        Calendar at = Calendar.getInstance();
        at.set(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH) - 7, 9, 0, 0);
        at.set(Calendar.MILLISECOND, 0);
        SDKAlarm alarm = new SDKAlarm("Shop", item.text, at.getTime(), Frequency.WEEK_DAYS);
        List<Boolean> days = new ArrayList<>(Collections.nCopies(7, false));
        days.set(Frequency.dayOfWeek(at) - 1, true);
        alarm.setWeekDays(days);
        NoteRepository.getInstance().updateAlarm(item, alarm);

        restartPhone();
        at.add(Calendar.DAY_OF_MONTH, 7);
        // today at 9:00 (the calendar keeps the milliseconds of now)
        assertEquals(at.getTimeInMillis() / 60000, alarms.getNextScheduledAlarm().getTriggerAtMs() / 60000);
    }

    @Test
    public void remindersDueAgainAfterTheirFirstYearOrWeekAreSetForTheirNextTime() {
        PaymentTest.buy("base_version");
        // set a week ago for this very second on today's weekday, so due again now, as when it rings
        Calendar weekday = Calendar.getInstance();
        weekday.set(Calendar.MILLISECOND, 0);
        weekday.add(Calendar.DAY_OF_MONTH, -7);
        SDKAlarm alarm = new SDKAlarm("Shop", item.text, weekday.getTime(), Frequency.WEEK_DAYS);
        List<Boolean> days = new ArrayList<>(Collections.nCopies(7, false));
        days.set(Frequency.dayOfWeek(weekday) - 1, true);
        alarm.setWeekDays(days);
        NoteRepository.getInstance().updateAlarm(item, alarm);
        // a yearly one first due last year, an hour from now
        Item other = NoteRepository.getInstance().getItemsOfNote(note).get(1);
        Calendar yearly = Calendar.getInstance();
        yearly.add(Calendar.YEAR, -1);
        yearly.add(Calendar.HOUR_OF_DAY, 1);
        NoteRepository.getInstance().updateAlarm(other, new SDKAlarm("Shop", other.text, yearly.getTime(), Frequency.YEARLY));

        restartPhone();
        yearly.add(Calendar.YEAR, 1);
        assertEquals(yearly.getTimeInMillis() / 60000, alarms.getNextScheduledAlarm().getTriggerAtMs() / 60000);
        weekday.add(Calendar.DAY_OF_MONTH, 14);
        assertEquals(weekday.getTimeInMillis() / 1000, alarms.getNextScheduledAlarm().getTriggerAtMs() / 1000);
    }

    @Test
    public void minutelyReminderWithoutIntervalRingsEveryMinuteAndOthersAreSet() {
        PaymentTest.buy("base_version");
        clockAt(12);
        // stored with interval 0, which DAILY reads as every day; the window is the whole day
        SDKAlarm alarm = new SDKAlarm("Shop", item.text, new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1)), Frequency.MINUTELY);
        Calendar window = Calendar.getInstance();
        window.set(Calendar.HOUR_OF_DAY, 0);
        alarm.setBeginDate(window.getTime());
        window.set(Calendar.HOUR_OF_DAY, 23);
        alarm.setEndDate(window.getTime());
        NoteRepository.getInstance().updateAlarm(item, alarm);
        store(NoteRepository.getInstance().getItemsOfNote(note).get(1), Frequency.DAILY, 1, false);

        restartPhone();
        assertEquals(2, alarms.getScheduledAlarms().size());
        long next = alarms.getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(next > 0 && next <= TimeUnit.MINUTES.toMillis(1));
    }

    @Test
    public void daytimeMessageAtNightIsPinned() {
        clockAt(3);
        Bundle data = new Bundle();
        data.putString("custom", "{\"a\":{\"ntd\":\"{\\\"type\\\":\\\"message\\\",\\\"title\\\":\\\"News\\\",\\\"alert\\\":\\\"Version 2 is out\\\"}\"}}");
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data));

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(R.drawable.ic_unpin_white, shown.getSmallIcon().getResId());
    }

    /** An alarm stored for the item, first due daysAgo days and an hour ago. Returns that time. */
    private static long store(Item item, Frequency frequency, int daysAgo, boolean pinned) {
        long due = (System.currentTimeMillis() - daysAgo * DAY - TimeUnit.HOURS.toMillis(1)) / 60000 * 60000;
        SDKAlarm alarm = new SDKAlarm("Shop", item.text, new Date(due), frequency);
        alarm.setOngoing(pinned);
        NoteRepository.getInstance().updateAlarm(item, alarm);
        return due;
    }

    /** The phone's time zone set so that it is now hour o'clock (and some minutes) here. */
    private static void clockAt(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", hour - utc)));
    }

    /** The widget's first row, tapped on the home screen. */
    private ItemActivity openItem() {
        return Robolectric.buildActivity(ItemActivity.class, widget.tap(0, R.id.lock_imageview)).setup().get();
    }

    /** BOOT_COMPLETED reaches a new process, which runs the loader job that the receiver enqueues. */
    private void restartPhone() {
        AlarmLoader.setLoaded(false);
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(SDKAlarmLoaderServiceOreo.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        Robolectric.setupService(SDKAlarmLoaderServiceOreo.class).onHandleWork(new Intent());
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap; a CircleCheckBox reports its new state when its release animation ends. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        WidgetRow.play(500);
    }
}
