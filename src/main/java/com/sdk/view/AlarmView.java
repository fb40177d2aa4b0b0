/*
 * Drives an editable form for one SDKAlarm: setAlarm copies the alarm into working fields and
 * redraws every view from them. Text watchers, picker dialogs, the two dropdowns and the day
 * toggles then change only those fields. The chosen frequency decides which rows are shown,
 * through one shared ConstraintSet that is cloned at the end of init and re-applied after each
 * change. Confirm checks the title and details, compares the fields with the alarm, writes them
 * back and reports to the AlarmListener. Cancel, delete and pin report to that listener as well,
 * so setAlarmCallback must be called before those events matter.
 */
package com.sdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlavo.util.DateFormatter;
import com.fenlavo.util.DateFormats;
import com.fenlavo.util.SimpleTextWatcher;
import com.fenlavo.sdk.R;
import com.sdk.alarm.AlarmHelper;
import com.sdk.alarm.AlarmIcons;
import com.sdk.alarm.AlarmListener;
import com.sdk.model.AlarmTiming;
import com.sdk.model.Frequency;
import com.sdk.model.FrequencyItem;
import com.sdk.model.SDKAlarm;
import com.sdk.util.PickerDialogs;
import com.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Editor for one SDKAlarm. Edits are held in the fields below and copied into the alarm only by
 * enableAlarm(). The exception is the pinned state, which setPinned writes through at once.
 */
public class AlarmView extends RelativeLayout implements View.OnClickListener {

	private TextView debugTextView;

	private TextInputLayout
			titleInputLayout,
			detailsInputLayout,
			intervalInputLayout,
			dateInputLayout,
			timeInputLayout,
			frequencyInputLayout,
			fromTimeInputLayout,
			beforeTimeInputLayout;

	private AppCompatEditText
			titleEditText,
			detailsEditText,
			dateEditText,
			timeEditText,
			fromTimeEditText,
			beforeTimeEditText;

	private AppCompatAutoCompleteTextView
			frequencyEditText,
			intervalEditText;

	private ImageButton pinButton;

	private AppCompatButton cancelButton;
	private AppCompatButton deleteButton;
	private AppCompatButton confirmButton;

	private LinearLayout daysContainer;

	/**
	 * The same instance given to setAlarm. enableAlarm() writes into it, so later change checks
	 * compare against what was last confirmed.
	 */
	private SDKAlarm sdkAlarm;

	private AlarmListener alarmCallback;

	/**
	 * Filled lazily by getFrequencyItems. Its order must follow the Frequency ordinals, because
	 * refreshTexts looks a label up by ordinal and the dropdown maps an item's index back through
	 * Frequency.values().
	 */
	private List<FrequencyItem> frequencyItems;

	/**
	 * date holds both the calendar day and the time of day that the date and time fields show.
	 * fromTime and beforeTime are shown only through the time formatter.
	 */
	private Date
			date = new Date(),
			fromTime = new Date(),
			beforeTime = new Date();

	/**
	 * Decides which rows are visible and which fields enableAlarm keeps or clears.
	 */
	private Frequency frequency = Frequency.ONCE;

	/**
	 * One Boolean per day in display order, starting at Monday. Day taps write into this list, and
	 * weekDaysChanged compares its first seven entries.
	 */
	private List<Boolean> weekDays;

	private Drawable
			pinIcon,
			unpinIcon,
			circleFilledBackground,
			circleStrokeBackground;

	private boolean pinned;
	/**
	 * Besides showing the buttons, this gates hasContentChanges: while it is false, title and
	 * details edits never count as changes.
	 */
	private boolean actionsVisible = true;
	private boolean fieldsEnabled = true;
	/**
	 * Set from hasChanges just before enableAlarm writes back, passed to onAlarmScheduled, then
	 * reset to false.
	 */
	private boolean changed = false;

	/**
	 * The count picked from the interval list, for example 5 for "5 hours" under HOURLY.
	 * enableAlarm stores it only for MINUTELY, HOURLY and DAILY and stores 0 otherwise.
	 */
	private long interval;

	private int normalColor;
	private int pinColor;
	private int accentColor;

	/**
	 * Copied from the alarm's color in setAlarm and written back in enableAlarm. No other code
	 * here assigns it, so reminderChanged can only differ if the alarm changes underneath.
	 */
	private int mode;

	/**
	 * Kept in step with the edit texts by the watchers added in init, so these hold what is on
	 * screen.
	 */
	private String title;
	private String details;

	public AlarmView(Context context) {
		super(context);
		// Field initializers such as the ConstraintSet run before this body, so init can use them
		// even though they are declared further down.
		init();
	}

	public AlarmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AlarmView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private ConstraintLayout constraintLayout;
	/**
	 * Holds the layout's constraints, cloned once in init. Every visibility or anchor change edits
	 * this set and applies it whole, so earlier changes survive later applyTo calls.
	 */
	private ConstraintSet constraintSet = new ConstraintSet();

	/**
	 * Shows the day-letter row only for WEEK_DAYS and hides it without leaving space otherwise.
	 */
	private void updateDaysVisibility() {
		int visibility = frequency == Frequency.WEEK_DAYS ? View.VISIBLE : View.GONE;

		constraintSet.setVisibility(R.id.alarm_days_container, visibility);
		constraintSet.applyTo(constraintLayout);
	}

	/**
	 * Shows the from/before time rows for MINUTELY and HOURLY, and the interval row for those plus
	 * DAILY. It rebuilds the interval list to match the frequency, snaps interval to a listed
	 * value, and moves the frequency field's end edge next to the interval field or out to the
	 * parent's end.
	 */
	private void updateFrequencyVisibility() {
		final boolean isSimpleList = frequency == Frequency.MINUTELY || frequency == Frequency.HOURLY;
		int collapsedSimpleState = isSimpleList ? View.VISIBLE : View.GONE;

		constraintSet.setVisibility(R.id.alarm_from_time_input_layout, collapsedSimpleState);
		constraintSet.setVisibility(R.id.alarm_before_time_input_layout, collapsedSimpleState);

		final boolean isExtendedList = isSimpleList || frequency == Frequency.DAILY;
		int visibility = isExtendedList ? View.VISIBLE : View.GONE;
		constraintSet.setVisibility(R.id.alarm_interval_input_layout, visibility);

		// createOptions stops one short of count, so the lists run 1 to 59 minutes, 1 to 23 hours
		// and 1 to 31 days.
		if (frequency == Frequency.MINUTELY) {
			setupIntervalDropdown(createOptions(getContext(), 60, R.plurals.minutes));
		}
		else if (frequency == Frequency.HOURLY) {
			setupIntervalDropdown(createOptions(getContext(), 24, R.plurals.hours));
		}
		else if (frequency == Frequency.DAILY) {
			setupIntervalDropdown(createOptions(getContext(), 32, R.plurals.days));
		}

		if (isExtendedList) {
			// Within this branch, one of the three calls above has just installed a fresh adapter
			// for the current frequency.
			EnumListAdapter<FrequencyItem> adapter = (EnumListAdapter<FrequencyItem>) intervalEditText.getAdapter();
			if (adapter != null) {
				List<FrequencyItem> entries = adapter.getEntries();

				FrequencyItem item = null;
				for (FrequencyItem anEntry : entries) {
					if (anEntry.getValue() == interval) {
						item = anEntry;
						break;
					}
				}

				// When the stored interval is not in the list, the first entry wins. For example,
				// interval 90 under MINUTELY finds no match in 1 to 59, so interval becomes 1 and
				// the field shows that entry's label.
				if (item == null) {
					item = entries.get(0);
				}
				interval = item.getValue();
				intervalEditText.setText(item.getLabel());
			}

			dateInputLayout.setHintEnabled(true);
			timeInputLayout.setHintEnabled(true);
			frequencyInputLayout.setHintEnabled(true);

			// The old END constraint is cleared first so that only one END anchor remains after
			// connect.
			constraintSet.clear(R.id.alarm_frequency_input_layout, ConstraintSet.END);
			constraintSet.connect(R.id.alarm_frequency_input_layout, ConstraintSet.END, R.id.alarm_interval_input_layout, ConstraintSet.START, 0);
			constraintSet.applyTo(constraintLayout);
		}
		else {
			dateInputLayout.setHintEnabled(false);
			timeInputLayout.setHintEnabled(false);
			frequencyInputLayout.setHintEnabled(false);

			constraintSet.clear(R.id.alarm_frequency_input_layout, ConstraintSet.END);
			constraintSet.connect(R.id.alarm_frequency_input_layout, ConstraintSet.END, R.id.alarm_constraint_layout, ConstraintSet.END, 0);

			constraintSet.applyTo(constraintLayout);
		}
	}

	/**
	 * Installs the frequency list once, from init. Picking an item updates frequency and then
	 * re-runs both visibility passes so the form matches at once.
	 */
	private void setupFrequencyDropdown() {
		final EnumListAdapter<FrequencyItem> adapter = new EnumListAdapter<>(getFrequencyItems(), accentColor);
		frequencyEditText.setAdapter(adapter);
		frequencyEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FrequencyItem anItem = adapter.getEntry(position);
				// The item's index is used directly as an enum ordinal, which relies on the order
				// of getFrequencyItems.
				frequency = Frequency.values()[anItem.getIndex()];
				frequencyEditText.setText(anItem.getLabel());

				updateDaysVisibility();
				updateFrequencyVisibility();
			}
		});
	}

	private void setupIconDrawables() {
		AlarmIcons registry = AlarmHelper.getInstance().getRegistry();

		Drawable date = registry.getCalendarIcon(getContext());
		dateEditText.setCompoundDrawablesWithIntrinsicBounds(date, null, null, null);

		Drawable time = registry.getTimeIcon(getContext());
		timeEditText.setCompoundDrawablesWithIntrinsicBounds(time, null, null, null);

		Drawable freq = registry.getRepeatIcon(getContext());
		frequencyEditText.setCompoundDrawablesWithIntrinsicBounds(freq, null, null, null);

		Drawable interval = registry.getIntervalIcon(getContext());
		intervalEditText.setCompoundDrawablesWithIntrinsicBounds(interval, null, null, null);

		Drawable from = registry.getStartsIcon(getContext());
		fromTimeEditText.setCompoundDrawablesWithIntrinsicBounds(from, null, null, null);

		Drawable before = registry.getEndsIcon(getContext());
		beforeTimeEditText.setCompoundDrawablesWithIntrinsicBounds(before, null, null, null);
	}

	/**
	 * Rewrites every text field from the working fields. The pickers call it after each selection,
	 * so title and details are also re-set and refocused each time a date or time is picked.
	 */
	private void refreshTexts() {
		DateFormatter timeFormatter;
		//check if 24 hour format is enabled for time view's
		if (DateFormat.is24HourFormat(getContext())) {
			timeFormatter = DateFormats.getTimeFormatter();
		}
		else {
			timeFormatter = DateFormats.getTimeAmPmFormatter();
		}

		String dateValue = DateFormats.formatDate(date, DateFormats.getDateFormatter());
		dateEditText.setText(dateValue);

		// The time field formats the same date as the date field, only with the time formatter.
		String timeValue = DateFormats.formatDate(date, timeFormatter);
		timeEditText.setText(timeValue);

		String fromTimeValue = DateFormats.formatDate(fromTime, timeFormatter);
		fromTimeEditText.setText(fromTimeValue);

		String beforeTimeValue = DateFormats.formatDate(beforeTime, timeFormatter);
		beforeTimeEditText.setText(beforeTimeValue);

		// Setting these texts fires the watchers from init, which store the same strings back into
		// title and details.
		titleEditText.setText(title);
		detailsEditText.setText(details);

		ViewUtils.focusAndSelectEnd(titleEditText);
		ViewUtils.focusAndSelectEnd(detailsEditText);

		// Looked up by ordinal, so a null frequency or a list shorter than the enum would fail
		// here.
		String freq = getFrequencyItems().get(frequency.ordinal()).getLabel();
		frequencyEditText.setText(freq);
	}

	/**
	 * Builds entries 1 to count-1. Each label comes from the plural resource chosen and formatted
	 * by i, and each value is i itself. For example, count 24 gives 23 entries with values 1 to
	 * 23.
	 */
	private List<FrequencyItem> createOptions(Context context, int count, int plurals) {
		List<FrequencyItem> frequencyItems = new ArrayList<>();

		Resources res = context.getResources();
		for (int i = 1; i < count; i++) {
			String title = res.getQuantityString(plurals, i, i);
			FrequencyItem frequencyItem = new FrequencyItem(1, title, i);

			frequencyItems.add(frequencyItem);
		}

		return frequencyItems;
	}

	/**
	 * A checked day gets the filled circle and pinColor text, an unchecked one gets the stroked
	 * circle and normalColor text. Today's letter is bold italic in either state.
	 */
	private void styleDayView(TextView view, boolean checked, boolean today) {
		Drawable background = checked ? circleFilledBackground : circleStrokeBackground;
		view.setTextColor(checked ? pinColor : normalColor);
		ViewUtils.setBackgroundCompat(view, background);
		view.setTypeface(null, today ? Typeface.BOLD_ITALIC : Typeface.NORMAL);
	}

	/**
	 * Each call replaces the previous adapter and listener, so only the newest list can set
	 * interval.
	 */
	private void setupIntervalDropdown(final List<FrequencyItem> items) {
		final EnumListAdapter<FrequencyItem> adapter = new EnumListAdapter<>(items, accentColor);

		intervalEditText.setAdapter(adapter);
		intervalEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FrequencyItem anItem = adapter.getEntry(position);
				interval = anItem.getValue();
				intervalEditText.setText(anItem.getLabel());
			}
		});
	}

	/**
	 * Runs from every constructor. Colors and tinted drawables come from the AlarmHelper registry
	 * first, then the layout is inflated, its views are found, styled and wired, and the
	 * ConstraintSet is cloned last.
	 */
	private void init() {
		Context context = getContext();
		AlarmIcons icons = AlarmHelper.getInstance().getRegistry();

		normalColor = icons.getPrimaryColor(context);
		pinColor = icons.getInverseColor(context);
		accentColor = icons.getShadowColor(context);

		circleFilledBackground = ViewUtils.tintedDrawable(context, R.drawable.circle_background_filled, normalColor);
		circleStrokeBackground = ViewUtils.tintedDrawable(context, R.drawable.circle_background_stroke, normalColor);
		pinIcon = ViewUtils.tintedDrawable(context, R.drawable.ic_pin, pinColor);
		unpinIcon = ViewUtils.tintedDrawable(context, R.drawable.ic_unpin, normalColor);

		// Must come before any findViewById below, since the child views exist only after
		// inflation.
		inflate(context, R.layout.sdk_view_alarm, this);

		debugTextView = findViewById(R.id.debug_text_view);

		titleInputLayout = findViewById(R.id.alarm_title_input_layout);
		titleEditText = findViewById(R.id.alarm_title_edit_text);

		detailsInputLayout = findViewById(R.id.alarm_details_input_layout);
		detailsEditText = findViewById(R.id.alarm_details_edit_text);

		intervalInputLayout = findViewById(R.id.alarm_interval_input_layout);
		intervalEditText = findViewById(R.id.alarm_interval_edit_text);

		dateInputLayout = findViewById(R.id.alarm_date_input_layout);
		dateEditText = findViewById(R.id.alarm_date_edit_text);

		timeInputLayout = findViewById(R.id.alarm_time_input_layout);
		timeEditText = findViewById(R.id.alarm_time_edit_text);

		frequencyInputLayout = findViewById(R.id.alarm_frequency_input_layout);
		frequencyEditText = findViewById(R.id.alarm_frequency_edit_text);

		fromTimeInputLayout = findViewById(R.id.alarm_from_time_input_layout);
		fromTimeEditText = findViewById(R.id.alarm_from_time_edit_text);

		beforeTimeInputLayout = findViewById(R.id.alarm_before_time_input_layout);
		beforeTimeEditText = findViewById(R.id.alarm_before_time_edit_text);

		pinButton = findViewById(R.id.alarm_pin_button);
		cancelButton = findViewById(R.id.alarm_cancel_button);
		deleteButton = findViewById(R.id.alarm_delete_button);
		confirmButton = findViewById(R.id.alarm_confirm_button);

		daysContainer = findViewById(R.id.alarm_days_container);

		// The dropdown popups get pinColor behind them, while their entries come from
		// EnumListAdapter with accentColor.
		Drawable frequencyDrawable = frequencyEditText.getDropDownBackground();
		DrawableCompat.setTint(frequencyDrawable, pinColor);

		Drawable intervalDrawable = intervalEditText.getDropDownBackground();
		DrawableCompat.setTint(intervalDrawable, pinColor);

		debugTextView.setTextColor(normalColor);

		ViewUtils.tintBackground(titleEditText, normalColor);
		ViewUtils.tintBackground(detailsEditText, normalColor);
		ViewUtils.tintBackground(fromTimeEditText, normalColor);
		ViewUtils.tintBackground(beforeTimeEditText, normalColor);
		ViewUtils.tintBackground(intervalEditText, normalColor);
		ViewUtils.tintBackground(dateEditText, normalColor);
		ViewUtils.tintBackground(timeEditText, normalColor);
		ViewUtils.tintBackground(frequencyEditText, normalColor);

		titleEditText.setHighlightColor(accentColor);
		detailsEditText.setHighlightColor(accentColor);
		fromTimeEditText.setHintTextColor(accentColor);
		beforeTimeEditText.setHintTextColor(accentColor);
		intervalEditText.setHintTextColor(accentColor);

		ViewUtils.setIndicatorColors(titleInputLayout, accentColor);
		ViewUtils.setIndicatorColors(detailsInputLayout, accentColor);
		ViewUtils.setIndicatorColors(dateInputLayout, accentColor);
		ViewUtils.setIndicatorColors(timeInputLayout, accentColor);
		ViewUtils.setIndicatorColors(frequencyInputLayout, accentColor);
		ViewUtils.setIndicatorColors(intervalInputLayout, accentColor);
		ViewUtils.setIndicatorColors(fromTimeInputLayout, accentColor);
		ViewUtils.setIndicatorColors(beforeTimeInputLayout, accentColor);

		titleEditText.setTextColor(accentColor);
		detailsEditText.setTextColor(accentColor);
		fromTimeEditText.setTextColor(accentColor);
		beforeTimeEditText.setTextColor(accentColor);
		intervalEditText.setTextColor(accentColor);
		dateEditText.setTextColor(accentColor);
		timeEditText.setTextColor(accentColor);
		frequencyEditText.setTextColor(accentColor);

		cancelButton.setTextColor(accentColor);
		deleteButton.setTextColor(accentColor);
		confirmButton.setTextColor(accentColor);

		dateEditText.setOnClickListener(this);
		timeEditText.setOnClickListener(this);
		frequencyEditText.setOnClickListener(this);
		fromTimeEditText.setOnClickListener(this);
		beforeTimeEditText.setOnClickListener(this);
		intervalEditText.setOnClickListener(this);

		cancelButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		pinButton.setOnClickListener(this);

		dateEditText.setGravity(Gravity.CENTER);
		timeEditText.setGravity(Gravity.CENTER);
		frequencyEditText.setGravity(Gravity.CENTER);
		intervalEditText.setGravity(Gravity.CENTER);
		fromTimeEditText.setGravity(Gravity.CENTER);
		beforeTimeEditText.setGravity(Gravity.CENTER);

		// Both calls need the frequency and interval views that were found above.
		setupFrequencyDropdown();
		setupIconDrawables();

		// These watchers are the only way typed text reaches title and details, which enableAlarm
		// then validates and stores.
		titleEditText.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				title = s.toString();
			}
		});

		detailsEditText.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				details = s.toString();
			}
		});

		constraintLayout = findViewById(R.id.alarm_constraint_layout);

		// Cloning last captures the inflated layout's constraints as the base that every later
		// applyTo starts from.
		constraintSet.clone(constraintLayout);
	}

	/**
	 * Rebuilds the day views from weekDays on each setAlarm. When weekDays is null, existing views
	 * are kept. The letters array needs at least weekDays.size() entries.
	 */
	private void createWeekDayViews() {
		if (weekDays != null) {
			daysContainer.removeAllViews();
		}
		if (daysContainer.getChildCount() == 0) {
			String[] letters = getResources().getStringArray(R.array.week_day_letters);
			float scale = getResources().getDisplayMetrics().density;

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
			// Two density-independent pixels on each side. On a density of 3.0 that is 6 px. The
			// same LayoutParams instance is handed to every day view.
			layoutParams.leftMargin = layoutParams.rightMargin = (int) (scale * 2);

			Calendar calendar = Calendar.getInstance();
			calendar.setFirstDayOfWeek(Calendar.MONDAY);

			// Frequency.dayOfWeek is reduced by one so it can be compared with the zero-based loop
			// index.
			int currentDay = Frequency.dayOfWeek(calendar) - 1;

			for (int i = 0; i < weekDays.size(); i++) {
				final boolean today = currentDay == i;
				final boolean checked = weekDays.get(i);
				final int index = i;
				final String letter = letters[i];
				final TextView dayView = new TextView(getContext());
				// The tag carries the day's current checked state between clicks, so the listener
				// can flip it without reading weekDays.
				dayView.setTag(checked);
				dayView.setGravity(Gravity.CENTER);
				dayView.setText(letter);
				styleDayView(dayView, checked, today);
				dayView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Flips the tag, restyles the letter and stores the new state in weekDays
						// at this day's position. The today styling captured at build time is
						// kept.
						boolean newChecked = !((boolean) dayView.getTag());
						dayView.setTag(newChecked);
						styleDayView(dayView, newChecked, today);
						weekDays.set(index, newChecked);
					}
				});

				daysContainer.addView(dayView, layoutParams);
			}
		}
	}

	/**
	 * Loads an alarm into the form and returns this for chaining. A null alarm leaves every field
	 * and view untouched. The instance is kept, not copied, so enableAlarm later writes into it.
	 */
	public AlarmView setAlarm(SDKAlarm sdkAlarm, boolean isDebug) {
		if (sdkAlarm == null) {
			return this;
		}
		this.sdkAlarm = sdkAlarm;

		changed = false;

		title = sdkAlarm.getTitle();
		details = sdkAlarm.getMessage();
		mode = sdkAlarm.getColor();
		interval = sdkAlarm.getRepeatInterval();

		details = sdkAlarm.getMessage();
		// A missing date falls back to the current moment.
		date = (sdkAlarm.getDate() == null) ? new Date() : sdkAlarm.getDate();

		final Calendar startOfDay = Calendar.getInstance();
		PickerDialogs.truncateToDay(startOfDay);

		// Missing begin or end times fall back to the Calendar after PickerDialogs.truncateToDay
		// has been applied to now.
		fromTime = (sdkAlarm.getBeginDate() == null) ? new Date(startOfDay.getTimeInMillis()) : sdkAlarm.getBeginDate();
		beforeTime = (sdkAlarm.getEndDate() == null) ? new Date(startOfDay.getTimeInMillis()) : sdkAlarm.getEndDate();

		frequency = sdkAlarm.getFrequency();
		weekDays = sdkAlarm.getWeekDays();

		pinned = sdkAlarm.isOngoing();

		// frequency and weekDays must be assigned before these calls, since refreshTexts reads the
		// frequency label, createWeekDayViews reads weekDays and the visibility passes read
		// frequency.
		setPinned(pinned);
		refreshTexts();
		createWeekDayViews();
		updateDaysVisibility();
		updateFrequencyVisibility();

		setDebugVisible(isDebug);
		if (isDebug) {
			updateDebugText();
		}

		return this;
	}

	/**
	 * Caches Frequency.enumFields() on first use. Both the frequency dropdown and refreshTexts
	 * read the same list.
	 */
	public List<FrequencyItem> getFrequencyItems() {
		if (frequencyItems == null) {
			frequencyItems = Frequency.enumFields();
		}
		return frequencyItems;
	}

	/**
	 * Hides the keyboard first, then opens the list if it is closed or closes it if it is open.
	 */
	public void toggleDropDown(AutoCompleteTextView anchor) {
		ViewUtils.hideKeyboard(anchor);

		if (anchor.isPopupShowing()) {
			anchor.dismissDropDown();
		}
		else {
			anchor.showDropDown();
		}
	}

	/**
	 * Also controls whether title and details edits count in hasContentChanges.
	 */
	public void setActionsVisible(boolean enabled) {
		actionsVisible = enabled;

		if (enabled) {
			constraintSet.setVisibility(R.id.alarm_actions_container, View.VISIBLE);
		}
		else {
			constraintSet.setVisibility(R.id.alarm_actions_container, View.GONE);
		}

		constraintSet.applyTo(constraintLayout);
	}

	/**
	 * Only notifies the listener and clears the change flag. The working fields keep their edits
	 * until setAlarm is called again.
	 */
	public void cancel() {
		if (alarmCallback != null) {
			alarmCallback.onAlarmsChanged();
		}

		changed = false;
	}

	public void setFieldsEnabled(boolean enabled) {
		fieldsEnabled = enabled;

		if (enabled) {
			constraintSet.setVisibility(R.id.alarm_title_input_layout, View.VISIBLE);
			constraintSet.setVisibility(R.id.alarm_details_input_layout, View.VISIBLE);
			constraintSet.setVisibility(R.id.alarm_pin_button, View.VISIBLE);

			titleEditText.setEnabled(true);
			detailsEditText.setEnabled(true);

			titleEditText.setFocusable(true);
			detailsEditText.setFocusable(true);
		}
		else {
			constraintSet.setVisibility(R.id.alarm_title_input_layout, View.GONE);
			constraintSet.setVisibility(R.id.alarm_details_input_layout, View.GONE);
			constraintSet.setVisibility(R.id.alarm_pin_button, View.GONE);

			titleEditText.setEnabled(false);
			detailsEditText.setEnabled(false);

			titleEditText.setFocusable(false);
			detailsEditText.setFocusable(false);
		}

		constraintSet.applyTo(constraintLayout);
	}

	/**
	 * Hands the current alarm to the listener's onAlarmShown and clears the change flag. Nothing
	 * is written into the alarm.
	 */
	public void disableAlarm() {
		if (alarmCallback != null) {
			alarmCallback.onAlarmShown(getAlarm());
		}
		changed = false;
	}

	/**
	 * Because setPinned has already written the new state into the alarm, the listener receives
	 * the updated alarm along with the new pinned value.
	 */
	public void setPinnedAndNotify(boolean value) {
		setPinned(value);
		if (alarmCallback != null) {
			alarmCallback.onAlarmCancelled(getAlarm(), pinned);
		}
	}

	public AlarmView setDebugVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		debugTextView.setVisibility(visibility);
		return this;
	}

	/**
	 * Writes the working fields into the alarm only when both title and details are non-empty.
	 * Otherwise the first empty field is shaken and nothing is stored or reported.
	 */
	public void enableAlarm() {
		if (TextUtils.isEmpty(title)) {
			ViewUtils.shake(titleInputLayout);
		}
		else if (TextUtils.isEmpty(details)) {
			ViewUtils.shake(detailsInputLayout);
		}
		else {
			// Must be computed before the setters below, since afterwards the alarm matches the
			// fields and every check would report no change.
			changed = hasChanges();

			getAlarm().setTitle(title);
			getAlarm().setMessage(details);
			getAlarm().setColor(mode);
			getAlarm().setDate(date);
			getAlarm().setFrequency(frequency);

			// Day flags are kept only for WEEK_DAYS, and any other frequency clears them in the
			// alarm.
			if (frequency == Frequency.WEEK_DAYS) {
				getAlarm().setWeekDays(weekDays);
			}
			else {
				getAlarm().setWeekDays((List<Boolean>) null);
			}

			// Begin time, end time and interval are kept for MINUTELY, HOURLY and DAILY. Any other
			// frequency clears both times and sets the interval to 0.
			final boolean minutesOrHours = (frequency != null) && (frequency == Frequency.MINUTELY || frequency == Frequency.HOURLY || frequency == Frequency.DAILY);
			if (minutesOrHours) {
				getAlarm().setEndDate(beforeTime);
				getAlarm().setBeginDate(fromTime);
				getAlarm().setRepeatInterval(interval);
			}
			else {
				getAlarm().setEndDate(null);
				getAlarm().setBeginDate((Date) null);
				getAlarm().setRepeatInterval(0L);
			}

			if (alarmCallback != null) {
				alarmCallback.onAlarmScheduled(getAlarm(), changed);
			}

			changed = false;
		}
	}

	/**
	 * Runs from the time field. It opens a time picker on date, so only the time of day changes,
	 * with seconds cleared.
	 */
	public void pickDate() {
		int baseColor = AlarmHelper.getInstance().getRegistry().getNoColor(getContext());
		PickerDialogs.showTimePickerFor(getContext(), baseColor, date, new PickerDialogs.OnDateTimeSelected() {
			@Override
			public void onSelected(Calendar calendar) {
				PickerDialogs.clearSeconds(calendar);
				date = calendar.getTime();
				refreshTexts();
			}
		});
	}

	public void pickDateWithMin() {
		int baseColor = AlarmHelper.getInstance().getRegistry().getNoColor(getContext());
		// Runs from the date field. The current moment and null are passed to showDatePickerFor
		// along with date, and the selection with seconds cleared replaces date.
		PickerDialogs.showDatePickerFor(getContext(), baseColor, date, new Date(), null, new PickerDialogs.OnDateTimeSelected() {
			@Override
			public void onSelected(Calendar calendar) {
				PickerDialogs.clearSeconds(calendar);
				date = calendar.getTime();
				refreshTexts();
			}
		});
	}

	public void pickFromTime() {
		int baseColor = AlarmHelper.getInstance().getRegistry().getNoColor(getContext());
		PickerDialogs.showTimePickerFor(getContext(), baseColor, fromTime, new PickerDialogs.OnDateTimeSelected() {
			@Override
			public void onSelected(Calendar calendar) {
				PickerDialogs.clearSeconds(calendar);
				fromTime = calendar.getTime();
				refreshTexts();
			}
		});
	}

	public void pickBeforeTime() {
		int baseColor = AlarmHelper.getInstance().getRegistry().getNoColor(getContext());
		PickerDialogs.showTimePickerFor(getContext(), baseColor, beforeTime, new PickerDialogs.OnDateTimeSelected() {
			@Override
			public void onSelected(Calendar calendar) {
				PickerDialogs.clearSeconds(calendar);
				beforeTime = calendar.getTime();
				refreshTexts();
			}
		});
	}

	/**
	 * Built from the stored alarm, so it reflects only what enableAlarm or setPinned has written,
	 * not unsaved edits.
	 */
	public AlarmTiming getSDKAlarmReference() {
		return AlarmTiming.create(getAlarm());
	}

	public void togglePinned() {
		setPinnedAndNotify(!pinned);
	}

	/**
	 * Creates an empty SDKAlarm on first use when none was set, so the change checks and setPinned
	 * work before setAlarm.
	 */
	public SDKAlarm getAlarm() {
		if (sdkAlarm == null) {
			sdkAlarm = new SDKAlarm();
		}
		return sdkAlarm;
	}

	/**
	 * Evaluated left to right and stops at the first true check. Each check compares one working
	 * field with the stored alarm.
	 */
	public boolean hasChanges() {
		return dateChanged()
				|| frequencyChanged()
				|| intervalChanged()
				|| hasTimeRangeChanges()
				|| pinnedChanged()
				|| weekDaysChanged()
				|| reminderChanged()
				|| hasContentChanges();
	}

	/**
	 * Null-aware comparison: it reports a change when both values exist with different millisecond
	 * values, or when exactly one is null. Two nulls count as unchanged.
	 */
	public boolean dateChanged() {
		Date value = getAlarm().getDate();
		boolean fromChanged = date != null && value != null && date.compareTo(value) != 0;
		boolean leftNoteNull = date == null && value != null;
		boolean rightNoteNull = date != null && value == null;
		return fromChanged || leftNoteNull || rightNoteNull;
	}

	/**
	 * Title and details count only while the action buttons are visible.
	 */
	public boolean hasContentChanges() {
		return actionsVisible && (titleChanged() || detailsChanged());
	}

	/**
	 * Case-insensitive, and null and empty are treated alike. For example, "Wake" against "wake"
	 * is unchanged, "" against null is unchanged, and "Wake" against null is changed.
	 */
	public boolean titleChanged() {
		String value = getAlarm().getTitle();
		boolean notEmpty = !TextUtils.isEmpty(title) && !TextUtils.isEmpty(value);
		boolean equalsIgnoreCase = notEmpty && !title.equalsIgnoreCase(value);
		boolean addedOrDeleted = TextUtils.isEmpty(title) && !TextUtils.isEmpty(value) || !TextUtils.isEmpty(title) && TextUtils.isEmpty(value);
		return equalsIgnoreCase || addedOrDeleted;
	}

	public boolean detailsChanged() {
		String value = getAlarm().getMessage();
		boolean notEmpty = !TextUtils.isEmpty(details) && !TextUtils.isEmpty(value);
		boolean equalsIgnoreCase = notEmpty && !details.equalsIgnoreCase(value);
		boolean addedOrDeleted = TextUtils.isEmpty(details) && !TextUtils.isEmpty(value) || !TextUtils.isEmpty(details) && TextUtils.isEmpty(value);
		return equalsIgnoreCase || addedOrDeleted;
	}

	/**
	 * Single handler for the buttons and the tappable fields. The date field opens the date
	 * picker, the time field opens the time picker on the same date, and the two list fields
	 * toggle their dropdowns.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.alarm_cancel_button) {
			cancel();
		}
		else if (viewId == R.id.alarm_delete_button) {
			disableAlarm();
		}
		else if (viewId == R.id.alarm_confirm_button) {
			enableAlarm();
		}
		else if (viewId == R.id.alarm_pin_button) {
			togglePinned();
		}
		else if (viewId == R.id.alarm_date_edit_text) {
			pickDateWithMin();
		}
		else if (viewId == R.id.alarm_time_edit_text) {
			pickDate();
		}
		else if (viewId == R.id.alarm_from_time_edit_text) {
			pickFromTime();
		}
		else if (viewId == R.id.alarm_before_time_edit_text) {
			pickBeforeTime();
		}
		else if (viewId == R.id.alarm_frequency_edit_text) {
			toggleDropDown((AutoCompleteTextView) view);
		}
		else if (viewId == R.id.alarm_interval_edit_text) {
			toggleDropDown((AutoCompleteTextView) view);
		}
	}

	/**
	 * Checks the begin and end times only for MINUTELY and HOURLY.
	 */
	public boolean hasTimeRangeChanges() {
		boolean minutesOrHours = frequency != null && (frequency == Frequency.MINUTELY || frequency == Frequency.HOURLY);
		return minutesOrHours && (fromTimeChanged() || beforeTimeChanged());
	}

	public boolean fromTimeChanged() {
		Date value = getAlarm().getBeginDate();
		boolean fromChanged = fromTime != null && value != null && fromTime.compareTo(value) != 0;
		boolean leftNoteNull = fromTime == null && value != null;
		boolean rightNoteNull = fromTime != null && value == null;
		return fromChanged || leftNoteNull || rightNoteNull;
	}

	public boolean beforeTimeChanged() {
		Date value = getAlarm().getEndDate();
		boolean fromChanged = beforeTime != null && value != null && beforeTime.compareTo(value) != 0;
		boolean leftNoteNull = beforeTime == null && value != null;
		boolean rightNoteNull = beforeTime != null && value == null;
		return fromChanged || leftNoteNull || rightNoteNull;
	}

	/**
	 * Checks only the frequencies that show an interval row, and compares against the alarm's
	 * stored repeat interval.
	 */
	public boolean intervalChanged() {
		boolean appropriate = frequency != null && (frequency == Frequency.MINUTELY || frequency == Frequency.HOURLY || frequency == Frequency.DAILY);
		return appropriate && interval != getAlarm().getRepeatInterval();
	}

	public void setAlarmCallback(AlarmListener alarmCallback) {
		this.alarmCallback = alarmCallback;
	}

	/**
	 * Writes through to the alarm immediately, unlike every other field, and swaps the button
	 * between filled background with pin icon and stroked background with unpin icon.
	 */
	public void setPinned(boolean value) {
		this.pinned = value;
		getAlarm().setOngoing(pinned);

		if (pinned) {
			ViewUtils.setBackgroundCompat(pinButton, circleFilledBackground);
			pinButton.setImageDrawable(pinIcon);
		}
		else {
			ViewUtils.setBackgroundCompat(pinButton, circleStrokeBackground);
			pinButton.setImageDrawable(unpinIcon);
		}
	}

	public boolean frequencyChanged() {
		return frequency != getAlarm().getFrequency();
	}

	public boolean pinnedChanged() {
		return pinned != getAlarm().isOngoing();
	}

	public boolean reminderChanged() {
		return mode != getAlarm().getColor();
	}

	/**
	 * Checks only for WEEK_DAYS, and only when both lists exist. A missing list on either side
	 * reports no change.
	 */
	public boolean weekDaysChanged() {
		boolean weekDays = frequency != null && frequency == Frequency.WEEK_DAYS;
		if (weekDays) {
			List<Boolean> value = getAlarm().getWeekDays();
			if (this.weekDays != null && value != null) {
				boolean anyChanged = false;
				// Expects at least seven entries in both lists and stops at the first position
				// where they differ.
				for (int i = 0; i < 7; i++) {
					Boolean item = this.weekDays.get(i);
					anyChanged = item != value.get(i);
					if (anyChanged) {
						break;
					}
				}
				return anyChanged;
			}
		}
		return false;
	}

	/**
	 * Shows the summary of the stored alarm, so it is refreshed from setAlarm when debug is on.
	 * Edits appear here only after they are written into the alarm.
	 */
	public AlarmView updateDebugText() {
		String summary = getSDKAlarmReference().getSummary(getContext());
		debugTextView.setText(summary);
		return this;
	}
}
