/*
 * Provides a form view for creating or editing a single alarm. The constructor reads theme
 * colours, inflates the layout and routes every field and button click to onClick, which opens
 * date and time pickers or toggles dropdowns, while text watchers copy typed text into title and
 * details. The edit state lives in plain fields that refreshTexts pushes into the text fields and
 * updateFieldVisibility uses to decide which interval controls appear. On confirm, saveAlarm
 * validates the input, compares it with the held SDKAlarm to work out hasChanges, copies it into
 * that alarm and reports through AlarmCallback; delete and pin report through the same callback.
 */
package com.fenlavo.alarm.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import appearance.ThemeColors;

import com.google.android.material.textfield.TextInputLayout;
import com.lorsalin.notewidget.R;
import com.fenlavo.alarm.core.SDKAlarmController;
import com.fenlavo.alarm.model.Frequency;
import com.fenlavo.alarm.model.SDKAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import callbacks.AlarmCallback;

import entries.FrequencyItem;
import entries.SDKAlarmReference;

import graphics.DrawableTinting;

import utils.DateSetListener;
import utils.DebugLog;
import utils.TimePickerHelper;
import utils.ViewStyler;

import widgets.BeforeTimeSelectedListener;
import widgets.DateSelectedListener;
import widgets.FrequencyAdapter;
import widgets.FrequencyItemClickListener;
import widgets.FromTimeSelectedListener;
import widgets.IntervalItemClickListener;
import widgets.TimeSelectedListener;

import textutils.DateFormatter;
import textutils.DateTextFormat;
import textutils.TextWatcherAdapter;

public class AlarmView extends ConstraintLayout implements View.OnClickListener {
	public static final int ZERO = 0;
	
	public final androidx.constraintlayout.widget.c_2 constraints = new androidx.constraintlayout.widget.c_2();
	
	/**
	 * Colour used for the buttons, hints, highlights and the text of every input field.
	 */
	public final int hintColor;
	
	public TextView debugTextView;
	public AppCompatEditText titleEditText;
	public AppCompatEditText detailsEditText;
	public AppCompatEditText dateEditText;
	public AppCompatEditText timeEditText;
	public AppCompatEditText fromTimeEditText;
	public AppCompatEditText beforeTimeEditText;
	public AppCompatAutoCompleteTextView frequencyEditText;
	public AppCompatAutoCompleteTextView intervalEditText;
	public TextInputLayout titleInputLayout;
	public TextInputLayout detailsInputLayout;
	public TextInputLayout dateInputLayout;
	public TextInputLayout timeInputLayout;
	public TextInputLayout fromTimeInputLayout;
	public TextInputLayout beforeTimeInputLayout;
	public TextInputLayout frequencyInputLayout;
	public TextInputLayout intervalInputLayout;
	/**
	 * Holds both the calendar day and the time of day of the trigger; the date and time fields
	 * both format this one value.
	 */
	public Date date = new Date();
	/**
	 * Lower and upper time bounds, compared on save only for MINUTELY and HOURLY, where the form
	 * shows them.
	 */
	public Date fromTime = new Date();
	public Date beforeTime = new Date();
	public Frequency frequency = Frequency.ONCE;
	/**
	 * Raw list read by index 0 to 6 on save and stored into the alarm only when the frequency is
	 * WEEK_DAYS.
	 */
	public ArrayList weekDays;
	public long selectedInterval;// count of minutes, hours or days, depending on the frequency

	public SDKAlarm sdkAlarm;
	
	public AlarmCallback alarmCallback;
	public String title;
	public String details;
	/**
	 * Saved into the alarm's color field and compared against it when deciding whether anything
	 * changed.
	 */
	public int reminderMode;
	public boolean pinned;
	/**
	 * When false, saveAlarm leaves title and message out of the change check.
	 */
	public boolean compareTitle = true;
	/**
	 * Set by saveAlarm just before onAlarmChanged and cleared right after it, and also cleared by
	 * cancel and delete.
	 */
	public boolean hasChanges = false;
	/**
	 * Built lazily from Frequency.enumFields and indexed by Frequency.ordinal, so its order must
	 * match the enum's order.
	 */
	public List<FrequencyItem> frequencyItems;
	
	/**
	 * Builds dropdown items numbered from 1 to number minus one, each labelled by the given
	 * plurals resource. For example, number 60 yields 59 items, 1 through 59, and number 32 yields
	 * 1 through 31.
	 */
	public static ArrayList buildNumberItems(Context context, int number, int pluralId) {
		ArrayList buffer = new ArrayList();
		Resources resources = context.getResources();
		for (int i = 1; i < number; i++) {
			String label = resources.getQuantityString(pluralId, i, i);
			buffer.add(new FrequencyItem(1, label, i));
		}
		return buffer;
	}

    /**
     * Hides the soft keyboard first so it cannot cover the list, then flips the dropdown: an open
     * popup is dismissed and a closed one is shown.
     */
    public static void toggleDropDown(AutoCompleteTextView autoComplete) {
        InputMethodManager imm = (InputMethodManager)autoComplete.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(autoComplete.getApplicationWindowToken(), 0);
        if (autoComplete.isPopupShowing())
            autoComplete.dismissDropDown();
        else
            autoComplete.showDropDown();
    }
	
	public final int textColor;
	public final int accentColor;
	
	public final ImageButton pinButton;
	public final LinearLayout daysContainer;
	
	public final Drawable selectedBackground;
	public final Drawable unselectedBackground;
	
	public final Drawable pinnedIcon;
	public final Drawable unpinnedIcon;
	
	/**
	 * The colours and drawables are set before setupTextFields runs, because that method tints the
	 * fields with textColor, accentColor and hintColor. setupTextFields must also run after the
	 * layout is inflated, since it looks up children by id.
	 */
	public AlarmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		Context themedContext = getContext();
		// Colours come from the controller singleton's theme, not from attrs.
		ThemeColors theme = SDKAlarmController.getInstance().getTheme();
		
		textColor = theme.getTextColor();
		accentColor = theme.getAccentColor();
		hintColor = theme.getHintColor();
		
		// Filled and stroked circle backgrounds mark the selected and unselected states for the
		// pin button and for styleTextView.
		selectedBackground = ViewStyler.drawable(themedContext, R.drawable.circle_background_filled, textColor);
		unselectedBackground = ViewStyler.drawable(themedContext, R.drawable.circle_background_stroke, textColor);
		
		pinnedIcon = ViewStyler.drawable(themedContext, R.drawable.ic_pin, accentColor);
		unpinnedIcon = ViewStyler.drawable(themedContext, R.drawable.ic_unpin, textColor);
		
		View.inflate(themedContext, R.layout.sdk_view_alarm, this);
		setupTextFields(themedContext);
		
		pinButton = (ImageButton)findViewById(R.id.alarm_pin_button);
		
		AppCompatButton cancelButton = (AppCompatButton)findViewById(R.id.alarm_cancel_button);
		AppCompatButton deleteButton = (AppCompatButton)findViewById(R.id.alarm_delete_button);
		AppCompatButton confirmButton = (AppCompatButton)findViewById(R.id.alarm_confirm_button);
		
		cancelButton.setTextColor(hintColor);
		deleteButton.setTextColor(hintColor);
		confirmButton.setTextColor(hintColor);
		
		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		pinButton.setOnClickListener(this);
		
		constraints.d(this);
		
		daysContainer = (LinearLayout)findViewById(R.id.alarm_days_container);
	}
	
	/**
	 * The alarm time comes from the stored alarm's frequency and scheduledDate, falling back to -1
	 * when either is null. In that case remaining is negative: with now at 1,000,000 it is -1
	 * minus 1,000,000, or -1,000,001. The method calls getSdkAlarm, so it also creates an empty
	 * alarm when none is held.
	 */
	public SDKAlarmReference getSDKAlarmReference() {
		SDKAlarm alarm = getSdkAlarm();
		SDKAlarmReference alarmReference = new SDKAlarmReference();
		alarmReference.now = System.currentTimeMillis();
		alarmReference.alarmTime = (alarm.frequency != null && alarm.scheduledDate != null ?
									alarm.frequency.getTime(alarm) : ((long) - 1));
		alarmReference.remaining = (alarmReference.alarmTime - alarmReference.now);
		
		DateFormatter.format(new Date(alarmReference.alarmTime), DateFormatter.defaultFormat());
		DebugLog.log(alarmReference.remaining);
		
		Calendar calendar = Calendar.getInstance();
		Date currentDate = calendar.getTime();
		DateFormatter.format(currentDate, DateFormatter.defaultFormat());
		calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		return alarmReference;
	}
	
	/**
	 * Lazily creates the alarm, so every caller gets a non-null instance, and a fresh form edits a
	 * new SDKAlarm.
	 */
	public final SDKAlarm getSdkAlarm() {
		if (sdkAlarm == null)
			sdkAlarm = new SDKAlarm();
		return sdkAlarm;
	}
	
	/**
	 * MINUTELY and HOURLY show both the time bounds and the interval, DAILY shows the interval
	 * alone, and every other frequency hides all three. Only these three frequencies rebuild the
	 * interval items, so the adapter read below is the one just installed whenever hasInterval is
	 * true.
	 */
	public final void updateFieldVisibility() {
		boolean hasIntervalLimits = (frequency == Frequency.MINUTELY || frequency == Frequency.HOURLY);
		int intervalVisibility = (hasIntervalLimits ? View.VISIBLE : View.GONE);
		
		constraints.n(R.id.alarm_from_time_input_layout, intervalVisibility);
		constraints.n(R.id.alarm_before_time_input_layout, intervalVisibility);
		
		boolean hasInterval = (hasIntervalLimits || (frequency == Frequency.DAILY));
		intervalVisibility = (hasInterval ? View.VISIBLE : View.GONE);
		
		constraints.n(R.id.alarm_interval_input_layout, intervalVisibility);
		
		if (frequency == Frequency.MINUTELY)
			setFrequencyItems(buildNumberItems(getContext(), 60, R.plurals.minutes));
		else if (frequency == Frequency.HOURLY)
			setFrequencyItems(buildNumberItems(getContext(), 24, R.plurals.hours));
		else if (frequency == Frequency.DAILY)
			setFrequencyItems(buildNumberItems(getContext(), 32, R.plurals.days));
		
		// The current selectedInterval is kept if the new item list holds that value and otherwise
		// resets to the first item. For example, 45 minutes switched to HOURLY, whose values run 1
		// to 23, becomes 1. This relies on the list being non-empty.
		if (hasInterval) {
			FrequencyAdapter adapter = (FrequencyAdapter)intervalEditText.getAdapter();
			if (adapter != null) {
				Iterator iterator = adapter.items.iterator();
				FrequencyItem item = null;
				while (iterator.hasNext()) {
					FrequencyItem candidate = (FrequencyItem)iterator.next();
					if (candidate.value == selectedInterval) {
						item = candidate;
						break;
					}
				}
				
				if (item == null)
					item = adapter.items.get(0);
				selectedInterval = item.value;
				intervalEditText.setText(item.label);
			}
			
			// Field hints are turned on when the interval row is visible and off when it is
			// hidden.
			dateInputLayout.setHintEnabled(true);
			timeInputLayout.setHintEnabled(true);
			frequencyInputLayout.setHintEnabled(true);
			
			constraints.c();
			constraints.e(R.id.alarm_interval_input_layout, 6);
			constraints.a(this);//Apply the changes
			
		}
		else {
			dateInputLayout.setHintEnabled(false);
			timeInputLayout.setHintEnabled(false);
			frequencyInputLayout.setHintEnabled(false);
			
			constraints.c();
			constraints.e(getId(), 7);
			constraints.a(this);//Apply the changes
		}
	}
	
	/**
	 * Title and details must both be non-empty. They are read from the fields that the text
	 * watchers keep in sync, not from the EditTexts, and if either is empty the matching layout
	 * shakes and nothing is saved or reported.
	 */
	public final void saveAlarm() {
		if (TextUtils.isEmpty(title)) {
			ViewStyler.shake(titleInputLayout);
			return;
		}
		if (TextUtils.isEmpty(details)) {
			ViewStyler.shake(detailsInputLayout);
			return;
		}
		
		boolean hasChanges = true;
		// Leaving the block early keeps hasChanges set: some field differs from the stored alarm
		check:
		{
			// Two dates count as equal when both are null, or when both are non-null and compareTo
			// returns 0. When only one is null they differ.
			Date sourceDate = getSdkAlarm().scheduledDate;
			Date targetDate = date;
			
			if (targetDate != null && sourceDate != null) {
				if (targetDate.compareTo(sourceDate) != 0)
					break check;
			}
			else {
				if ((targetDate == null && sourceDate != null) || (targetDate != null && sourceDate == null))
					break check;
			}
			
			Frequency sourceFrequency = frequency;
			Frequency targetFrequency = getSdkAlarm().frequency;
			
			// A stored alarm with no frequency is treated as ONCE, and that default is written
			// back into it before the comparison.
			if (targetFrequency == null)
				getSdkAlarm().frequency = (targetFrequency = Frequency.ONCE);
			
			if (sourceFrequency != targetFrequency)
				break check;
			
			// The repeat interval only matters for the three frequencies that show the interval
			// field.
			if (frequency != null) {
				if ((frequency == Frequency.MINUTELY || frequency == Frequency.HOURLY || frequency == Frequency.DAILY)) {
					if (selectedInterval != getSdkAlarm().repeatInterval)
						break check;
				}
			}
			
			if (frequency != null && (frequency == Frequency.MINUTELY || frequency == Frequency.HOURLY)) {
				sourceDate = getSdkAlarm().beginDate;
				targetDate = fromTime;
				
				if (targetDate != null && sourceDate != null) {
					if (targetDate.compareTo(sourceDate) != 0)
						break check;
				}
				else if ((targetDate == null && sourceDate != null) || (targetDate != null && sourceDate == null))
					break check;
				
				sourceDate = getSdkAlarm().endDate;
				targetDate = beforeTime;
				
				if (targetDate != null && sourceDate != null) {
					if (targetDate.compareTo(sourceDate) != 0)
						break check;
				}
				else
				if ((targetDate == null && sourceDate != null) || (targetDate != null && sourceDate == null))
					break check;
			}
			
			if (pinned != getSdkAlarm().ongoing)
				break check;
			
			boolean checked = false;
			// Weekdays are compared only for WEEK_DAYS and only when both lists exist, which
			// requires each list to hold at least seven entries.
			if (frequency != null && frequency == Frequency.WEEK_DAYS) {
				List list = getSdkAlarm().getWeekDays();
				
				if (weekDays != null && list != null) {
					for (int i = 0; i < 7; i++) {
						if (weekDays.get(i) != list.get(i)) {
							checked = true;
							break;
						}
					}
				}
			}
			
			if (checked)
				break check;
			else if (reminderMode != getSdkAlarm().color)
				break check;
			
			if (compareTitle) {
				String targetTitle = title, sourceTitle = getSdkAlarm().title;
				// Two empty or null texts are equal, and one empty text differs from a non-empty
				// one. Otherwise the comparison ignores case, so changing only the case of a
				// letter does not count as a change.
				boolean equalTitles = ((TextUtils.isEmpty(targetTitle) || TextUtils.isEmpty(sourceTitle)) ?
									   (TextUtils.isEmpty(targetTitle) && TextUtils.isEmpty(sourceTitle)) : (targetTitle.equalsIgnoreCase(sourceTitle)));
				if (!equalTitles)
					break check;
				
				String targetMessage = details, sourceMessage = getSdkAlarm().message;
				boolean equalMessages = ((TextUtils.isEmpty(targetMessage) || TextUtils.isEmpty(sourceMessage)) ?
										 (TextUtils.isEmpty(targetMessage) && TextUtils.isEmpty(sourceMessage)) : (targetMessage.equalsIgnoreCase(sourceMessage)));
				if (!equalMessages)
					break check;
			}
			
			hasChanges = false;
		}
		this.hasChanges = hasChanges;
		
		// The form state is copied into the alarm whether or not anything changed, so the callback
		// always receives the current values.
		getSdkAlarm().title = title;
		getSdkAlarm().message = details;
		getSdkAlarm().color = reminderMode;
		
		getSdkAlarm().scheduledDate = date;
		getSdkAlarm().frequency = frequency;
		
		if (frequency == Frequency.WEEK_DAYS)
			getSdkAlarm().setWeekDays(weekDays);
		else getSdkAlarm().weekDays = null;
		
		// Interval alarms keep their bounds and interval; every other frequency has them cleared
		// to null and 0, so values left over from an earlier interval setting are not stored.
		if (frequency != null && (frequency == Frequency.MINUTELY || frequency == Frequency.HOURLY || frequency == Frequency.DAILY)) {
			getSdkAlarm().endDate = beforeTime;
			getSdkAlarm().beginDate = fromTime;
			getSdkAlarm().repeatInterval = selectedInterval;
		}
		else {
			getSdkAlarm().endDate = (getSdkAlarm().beginDate = null);
			getSdkAlarm().repeatInterval = 0;
		}
		
		if (alarmCallback != null)
			alarmCallback.onAlarmChanged(getSdkAlarm(), this.hasChanges);
		// Reset after the callback, so hasChanges is true only while onAlarmChanged runs.
		this.hasChanges = false;
	}
	
	public final void deleteAlarm() {
		if (alarmCallback != null)
			alarmCallback.onAlarmDeleted(getSdkAlarm());
		hasChanges = false;
	}
	
	/**
	 * Each call installs a new adapter and a click listener tied to that same adapter, replacing
	 * the previous pair.
	 */
	public final void setFrequencyItems(ArrayList buffer) {
		FrequencyAdapter adapter = new FrequencyAdapter(buffer, hintColor);
		intervalEditText.setAdapter(adapter);
		intervalEditText.setOnItemClickListener(new IntervalItemClickListener(this, adapter));
	}
	
	/**
	 * The DateFormatter formats are static and created on first use, so later calls reuse them.
	 * The date uses the dd.MM.yyyy pattern and the times follow the device's 24-hour setting, for
	 * example "14:05" or "02:05 PM".
	 */
	public final void refreshTexts() {
		boolean twentyFour = android.text.format.DateFormat.is24HourFormat(getContext());
		
		if (twentyFour == true) {
			if (DateFormatter.twentyFourHourFormat == null)
				DateFormatter.twentyFourHourFormat = new DateTextFormat("HH:mm", Locale.getDefault());
		} else {
			if (DateFormatter.twelveHourFormat == null)
				DateFormatter.twelveHourFormat = new DateTextFormat("hh:mm a", Locale.getDefault());
		}
		
		DateTextFormat timeFormat = (twentyFour ? DateFormatter.twentyFourHourFormat : DateFormatter.twelveHourFormat);
		Date date = this.date ;
		
		if (DateFormatter.dateFormat == null)
			DateFormatter.dateFormat = new DateTextFormat("dd.MM.yyyy", Locale.getDefault());
		
		String text = DateFormatter.format(date, DateFormatter.dateFormat);
		dateEditText.setText(text);
		
		text = DateFormatter.format(date, timeFormat);
		timeEditText.setText(text);
		
		text = DateFormatter.format(fromTime, timeFormat);
		fromTimeEditText.setText(text);
		
		text = DateFormatter.format(beforeTime, timeFormat);
		beforeTimeEditText.setText(text);
		
		titleEditText.setText(title);
		detailsEditText.setText(details);
		
		// Each text field gets focus with the cursor at the end of its text. Details is handled
		// second, so it holds focus when this method returns.
		AppCompatEditText editText = titleEditText;
		
		editText.requestFocusFromTouch();
		int size = editText.getText().length();
		editText.setSelection(size, size);
		
		editText = detailsEditText;
		editText.requestFocusFromTouch();
		
		size = editText.getText().length();
		editText.setSelection(size, size);
		
		if (frequencyItems == null)
			frequencyItems = Frequency.enumFields();
		
		// The frequency label is looked up by the enum's ordinal, so frequency must not be null
		// here.
		FrequencyItem item = frequencyItems.get(frequency.ordinal());
		text = item.label;
		frequencyEditText.setText(text);
	}
	
	@Override
	public final void onClick(View view) {
		int identifier = view.getId();
		
		// Cancel only clears hasChanges; it does not notify the callback.
		if (identifier == R.id.alarm_cancel_button) {
			hasChanges = (false);
			return;
		}
		else
		if (identifier == R.id.alarm_delete_button) {
			deleteAlarm();
			return;
		}
		else
		if (identifier == R.id.alarm_confirm_button) {
			saveAlarm();
			return;
		}
		else
		if (identifier == R.id.alarm_pin_button) {
			// Passes the opposite of the current pin state.
			togglePin(pinned == false);
			return;
		}
		else
		if (identifier == R.id.alarm_date_edit_text) {
			SDKAlarmController mainController = SDKAlarmController.getInstance();
			
			int dialogTheme = mainController.getTheme().getPickerStyle(getContext());
			Context context = getContext();
			// The minimum date is the current moment, so the picker cannot select a day in the
			// past.
			Date minDate = new Date();
			DateSelectedListener listener = new DateSelectedListener(this);
			
			// The picker opens on the current date value, or on today when date is null.
			Calendar calendar = Calendar.getInstance();
			if (date != null)
				calendar.setTime(date);
			
			if (calendar != null && context != null) {
				DatePickerDialog dateDialog = new DatePickerDialog(context, dialogTheme,
						new DateSetListener(calendar, listener),
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
                dateDialog.getDatePicker().setMinDate(minDate.getTime());
				dateDialog.getDatePicker().setCalendarViewShown(false);
				dateDialog.show();
			}
			
			return;
		}
		else
		if (identifier == R.id.alarm_time_edit_text) {
			SDKAlarmController mainController = SDKAlarmController.getInstance();
			
			int dialogTheme = mainController.getTheme().getPickerStyle(getContext());
			// The date, from and before time pickers all use the theme's picker style and open on
			// the Date field they edit.
			TimePickerHelper.show(getContext(), dialogTheme, date, new TimeSelectedListener(this));
			return;
		}
		else
		if (identifier == R.id.alarm_from_time_edit_text) {
			SDKAlarmController mainController = SDKAlarmController.getInstance();
			
			int dialogTheme = mainController.getTheme().getPickerStyle(getContext());
			TimePickerHelper.show(getContext(), dialogTheme, fromTime, new FromTimeSelectedListener(this));
			
			return;
		}
		else if (identifier == R.id.alarm_before_time_edit_text) {
			SDKAlarmController mainController = SDKAlarmController.getInstance();
			
			int dialogTheme = mainController.getTheme().getPickerStyle(getContext());
			TimePickerHelper.show(getContext(), dialogTheme, beforeTime, new BeforeTimeSelectedListener(this));
			
			return;
		}
		else if (identifier == R.id.alarm_frequency_edit_text) {
			AutoCompleteTextView autoComplete = (AutoCompleteTextView)view;
			toggleDropDown(autoComplete);
		}
		else if (identifier == R.id.alarm_interval_edit_text) {
			AutoCompleteTextView autoComplete = (AutoCompleteTextView)view;
			toggleDropDown(autoComplete);
		}
	}
	
	/**
	 * setPinned updates the field, the alarm and the button first, so the callback receives the
	 * new state.
	 */
	public final void togglePin(boolean pinned) {
		setPinned(pinned);
		
		if (alarmCallback != null)
			alarmCallback.onAlarmPinned(getSdkAlarm(), this.pinned);
	}
	
	public final void styleTextView(TextView textView, boolean selected, boolean bold) {
		int color;
		
		Drawable background = (selected ? selectedBackground : unselectedBackground);
		color = (selected ? accentColor : textColor);
		
		textView.setTextColor(color);
		textView.setBackground(background);
		// Typeface style 3 is Typeface.BOLD_ITALIC and 0 is Typeface.NORMAL.
		textView.setTypeface(null, (bold == true ? 3 : 0));
	}
	
	public void setAlarmCallback(AlarmCallback alarmCallback) {
		this.alarmCallback = alarmCallback;
	}
	

	
	/**
	 * Keeps the pinned field and the alarm's ongoing flag equal, then shows the filled background
	 * and pin icon when pinned, or the stroked background and unpin icon when not.
	 */
	public void setPinned(boolean pinned) {
		this.pinned = pinned;
		getSdkAlarm().ongoing = this.pinned;
		
		if (getSdkAlarm().ongoing == true) {
			pinButton.setBackground(selectedBackground);
			pinButton.setImageDrawable(pinnedIcon);
		}
		else {
			pinButton.setBackground(unselectedBackground);
			pinButton.setImageDrawable(unpinnedIcon);
		}
	}
	
	/**
	 * Looks up every input and its layout, tints them with the theme colours, and routes the
	 * picker and dropdown fields to onClick. It then installs the frequency adapter and attaches
	 * text watchers that keep title and details current.
	 */
	public void setupTextFields(Context themedContext) {
		debugTextView = (TextView)findViewById(R.id.debug_text_view);
		
		titleInputLayout = (TextInputLayout)findViewById(R.id.alarm_title_input_layout);
		detailsInputLayout = (TextInputLayout)findViewById(R.id.alarm_details_input_layout);
        intervalInputLayout = (TextInputLayout)findViewById(R.id.alarm_interval_input_layout);
		
		titleEditText = (AppCompatEditText)findViewById(R.id.alarm_title_edit_text);
		detailsEditText = (AppCompatEditText)findViewById(R.id.alarm_details_edit_text);
        intervalEditText = (AppCompatAutoCompleteTextView)findViewById(R.id.alarm_interval_edit_text);
		
		dateInputLayout = (TextInputLayout)findViewById(R.id.alarm_date_input_layout);
		dateEditText = (AppCompatEditText)findViewById(R.id.alarm_date_edit_text);
		
		timeInputLayout = (TextInputLayout)findViewById(R.id.alarm_time_input_layout);
		timeEditText = (AppCompatEditText)findViewById(R.id.alarm_time_edit_text);
		
		frequencyInputLayout = (TextInputLayout)findViewById(R.id.alarm_frequency_input_layout);
		frequencyEditText = (AppCompatAutoCompleteTextView)findViewById(R.id.alarm_frequency_edit_text);
		
		fromTimeInputLayout = (TextInputLayout)findViewById(R.id.alarm_from_time_input_layout);
		fromTimeEditText = (AppCompatEditText)findViewById(R.id.alarm_from_time_edit_text);
		
		beforeTimeInputLayout = (TextInputLayout)findViewById(R.id.alarm_before_time_input_layout);
		beforeTimeEditText = (AppCompatEditText)findViewById(R.id.alarm_before_time_edit_text);

        DrawableTinting.Api.setTint(frequencyEditText.getDropDownBackground(), accentColor);
        DrawableTinting.Api.setTint(intervalEditText.getDropDownBackground(), accentColor);

		debugTextView.setTextColor(textColor);

		ViewStyler.tintText(textColor, titleEditText);
		ViewStyler.tintText(textColor, detailsEditText);
		ViewStyler.tintText(textColor, fromTimeEditText);
		ViewStyler.tintText(textColor, beforeTimeEditText);
		ViewStyler.tintText(textColor, intervalEditText);
		ViewStyler.tintText(textColor, dateEditText);
		ViewStyler.tintText(textColor, timeEditText);
		ViewStyler.tintText(textColor, frequencyEditText);
		
		titleEditText.setHighlightColor(hintColor);
		detailsEditText.setHighlightColor(hintColor);

		fromTimeEditText.setHintTextColor(hintColor);
		beforeTimeEditText.setHintTextColor(hintColor);
        intervalEditText.setHintTextColor(hintColor);

		ViewStyler.tintHint(titleInputLayout, hintColor);
		ViewStyler.tintHint(detailsInputLayout, hintColor);

		ViewStyler.tintHint(dateInputLayout, hintColor);
		ViewStyler.tintHint(timeInputLayout, hintColor);
		ViewStyler.tintHint(frequencyInputLayout, hintColor);
        ViewStyler.tintHint(intervalInputLayout, hintColor);

		ViewStyler.tintHint(fromTimeInputLayout, hintColor);
		ViewStyler.tintHint(beforeTimeInputLayout, hintColor);


        titleEditText.setTextColor(hintColor);
		detailsEditText.setTextColor(hintColor);

        fromTimeEditText.setTextColor(hintColor);
        beforeTimeEditText.setTextColor(hintColor);
		intervalEditText.setTextColor(hintColor);

		dateEditText.setTextColor(hintColor);
		timeEditText.setTextColor(hintColor);
		frequencyEditText.setTextColor(hintColor);
		

		// These fields open pickers or dropdowns through onClick.
		dateEditText.setOnClickListener(this);
		timeEditText.setOnClickListener(this);
		frequencyEditText.setOnClickListener(this);
		fromTimeEditText.setOnClickListener(this);
		beforeTimeEditText.setOnClickListener(this);
        intervalEditText.setOnClickListener(this);
		
		dateEditText.setGravity(Gravity.CENTER);
		timeEditText.setGravity(Gravity.CENTER);
		frequencyEditText.setGravity(Gravity.CENTER);
        intervalEditText.setGravity(Gravity.CENTER);
		fromTimeEditText.setGravity(Gravity.CENTER);
		beforeTimeEditText.setGravity(Gravity.CENTER);

		// frequencyItems is still null during construction, so the list is built here and later
		// reused by refreshTexts.
		if (frequencyItems == null)
			frequencyItems = Frequency.enumFields();
        List<FrequencyItem> items = frequencyItems;
        int color = hintColor;
        FrequencyAdapter adapter = new FrequencyAdapter(items, color);

		frequencyEditText.setAdapter(adapter);
		frequencyEditText.setOnItemClickListener(new FrequencyItemClickListener(this,adapter));

		SDKAlarmController mainController = SDKAlarmController.getInstance();
		ThemeColors theme = mainController.getTheme();
		int tint = theme.getTextColor();
		
		Drawable drawable = ViewStyler.drawable(themedContext, R.drawable.ic_calendar, tint);
		dateEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		
		drawable = ViewStyler.drawable(themedContext, R.drawable.ic_time, tint);
		timeEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		
		drawable = ViewStyler.drawable(themedContext, R.drawable.ic_repeat, tint);
		frequencyEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        drawable = ViewStyler.drawable(themedContext, R.drawable.ic_interval, tint);
        intervalEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

		drawable = ViewStyler.drawable(themedContext, R.drawable.ic_starts, tint);
		fromTimeEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

		drawable = ViewStyler.drawable(themedContext, R.drawable.ic_ends, tint);
		beforeTimeEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		
        //Event Handlers
		titleEditText.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				title = charSequence.toString();
			}
		});
		
		detailsEditText.addTextChangedListener(new TextWatcherAdapter() {
			@Override
			public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				details = charSequence.toString();
			}
		});
	}
}
