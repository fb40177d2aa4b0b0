/*
 * Enum of repeat rules. Each constant computes the next fire time in epoch milliseconds from the
 * alarm's saved date and the current time. It returns the saved time while that is still ahead,
 * and -1 (DEFAULT) when there is no next time. DAILY, WEEKLY, MINUTELY and HOURLY share
 * getAlarmTime, which keeps the saved time's phase within a fixed local-time period. MINUTELY and
 * HOURLY also limit firing to a begin–end window. WEEK_DAYS, MONTHLY and YEARLY step calendar
 * fields instead. The enum is parcelled by ordinal and listed as FrequencyItem entries with
 * localized titles.
 */
package com.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenlavo.alarm.R;
import com.fenlavo.util.DateFormats;
import com.sdk.alarm.AlarmHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public enum Frequency implements Parcelable {

	/**
	 * A saved time equal to now counts as not passed and is returned. Anything earlier gives -1.
	 */
	ONCE(R.string.frequency_once) {
		@Override
		public long getTime(SDKAlarm alarm) {
			Calendar savedCalendar = getSavedCalendar(alarm);
			Calendar currentCalendar = getCurrentCalendar();

			long savedTimeInMillis = savedCalendar.getTimeInMillis();
			long currentTimeInMillis = currentCalendar.getTimeInMillis();

			long alarmTime = savedTimeInMillis;

			if (alarmTime < currentTimeInMillis) {
				// alarm time already passed
				alarmTime = -1;
			}

			return alarmTime;
		}
	},
	/**
	 * Delegates with a one-minute unit. A repeat interval of 0 is treated as 1.
	 */
	MINUTELY(R.string.frequency_minutely) {
		@Override
		public long getTime(SDKAlarm alarm) {
			Calendar savedCalendar = getSavedCalendar(alarm);
			long savedTimeInMillis = savedCalendar.getTimeInMillis();

			Calendar currentCalendar = getCurrentCalendar();
			long currentTimeInMillis = currentCalendar.getTimeInMillis();

			return getPeriodicallyAlarmTime(alarm, savedTimeInMillis, currentTimeInMillis, currentCalendar, savedCalendar, TimeUnit.MINUTES);
		}
	},
	HOURLY(R.string.frequency_hourly) {
		@Override
		public long getTime(SDKAlarm alarm) {
			Calendar savedCalendar = getSavedCalendar(alarm);
			long savedTimeInMillis = savedCalendar.getTimeInMillis();

			Calendar currentCalendar = getCurrentCalendar();
			long currentTimeInMillis = currentCalendar.getTimeInMillis();

			return getPeriodicallyAlarmTime(alarm, savedTimeInMillis, currentTimeInMillis, currentCalendar, savedCalendar, TimeUnit.HOURS);
		}
	},
	/**
	 * Ignores begin and end dates. Example with interval 1: saved 08:00 local and now 10:00 give
	 * phases of 28,800,000 and 36,000,000. The delay is -7,200,000, so the result is now +
	 * 86,400,000 - 7,200,000, which is 08:00 the next day.
	 */
	DAILY(R.string.frequency_daily) {
		@Override
		protected long getTime(SDKAlarm alarm) {
			final long defaultInterval = 1;
			final TimeUnit defaultUnit = TimeUnit.DAYS;

			long interval = alarm.getRepeatInterval();

			Calendar savedCalendar = getSavedCalendar(alarm);

			long savedTimeInMillis = savedCalendar.getTimeInMillis();
			long alarmTime = savedTimeInMillis;
			long currentTimeInMillis = getCurrentCalendar().getTimeInMillis();

			if (savedTimeInMillis < currentTimeInMillis) {
				if (interval == 0) {
					interval = defaultInterval;
				}
				// The phase is measured against day periods of local time.
				alarmTime = getAlarmTime(defaultUnit, savedTimeInMillis, currentTimeInMillis, interval, interval);
			}
			return alarmTime;
		}
	},
	/**
	 * weekDays index i means day i + 1 in dayOfWeek numbering: index 0 is Monday and index 6 is
	 * Sunday. One candidate is built for each enabled day, and the earliest one is kept. With no
	 * enabled day the result is -1.
	 */
	WEEK_DAYS(R.string.frequency_week_days) {
		@Override
		protected long getTime(SDKAlarm alarm) {
			final int defaultInterval = 7;

			Calendar savedCalendar = getSavedCalendar(alarm);
			long savedTimeInMillis = savedCalendar.getTimeInMillis();
			long alarmTime = savedTimeInMillis;

			Calendar currentCalendar = getCurrentCalendar();
			long currentTimeInMillis = currentCalendar.getTimeInMillis();

			if (savedTimeInMillis < currentTimeInMillis) {
				int savedHour = savedCalendar.get(Calendar.HOUR_OF_DAY);
				int savedMinute = savedCalendar.get(Calendar.MINUTE);
				int savedSecond = savedCalendar.get(Calendar.SECOND);

				List<Long> alarms = new ArrayList<>();

				List<Boolean> weekDays = alarm.getWeekDays();
				for (int i = 0; i < weekDays.size(); ++i) {
					if (weekDays.get(i)) {
						int day = i + 1;
						// A copy of now with the saved hour, minute and second. Its milliseconds
						// stay those of now.
						Calendar calendar = (Calendar) currentCalendar.clone();
						calendar.set(Calendar.HOUR_OF_DAY, savedHour);
						calendar.set(Calendar.MINUTE, savedMinute);
						calendar.set(Calendar.SECOND, savedSecond);

						int calendarDay = calendar.get(Calendar.DAY_OF_WEEK);
						calendarDay = dayOfWeek(calendar);

						long d = 0;

						// Example: today is Wednesday (3). An enabled Monday (1) gives d = 7 - (3
						// - 1) = 5, so the next Monday. An enabled Friday (5) gives d = 2.
						if (day < calendarDay) {
							// should be next week for particular day
							d = defaultInterval - (calendarDay - day);
							// Adding to DAY_OF_WEEK moves the date forward by whole days and rolls
							// over month and year ends.
							calendar.add(Calendar.DAY_OF_WEEK, (int) d);

						} else if (day > calendarDay) {
							d = day - calendarDay;
							calendar.add(Calendar.DAY_OF_WEEK, (int) d);

						} else {
							// check the hours
							// if day is the same then check time
							int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
							int currentMinute = currentCalendar.get(Calendar.MINUTE);

							long currentTime = TimeUnit.HOURS.toMillis(currentHour) + TimeUnit.MINUTES.toMillis(currentMinute);
							long savedTime = TimeUnit.HOURS.toMillis(savedHour) + TimeUnit.MINUTES.toMillis(savedMinute);
							// The saved time on today's date is compared with now, seconds included.
							if (calendar.getTimeInMillis() > currentTimeInMillis) {
								// current day: the calendar is already at the saved time
							} else {
								// time already passed
								// should be next week for particular day
								calendar.add(Calendar.DAY_OF_WEEK, defaultInterval);
							}
						}

						long alarmDateTime = calendar.getTimeInMillis();
						// Keeps only candidates later than both the saved time and now, so a saved
						// date in the future is never undercut.
						if (alarmDateTime > savedTimeInMillis && alarmDateTime > currentTimeInMillis) {
							alarms.add(alarmDateTime);
						}
					}
				}

				// Ascending order, so index 0 is the soonest candidate.
				Collections.sort(alarms);
				if (!alarms.isEmpty()) {
					alarmTime = alarms.get(0);
				} else {
					alarmTime = -1;
				}
			}

			return alarmTime;
		}
	},
	/**
	 * Uses a 7-day period with no interval from the alarm, so the next fire lands on the saved
	 * weekday and local time. Example: saved Monday 09:00 gives the first Monday 09:00 after now.
	 */
	WEEKLY(R.string.frequency_weekly) {
		@Override
		protected long getTime(SDKAlarm alarm) {
			final long defaultInterval = 7;
			final TimeUnit defaultUnit = TimeUnit.DAYS;

			Calendar savedCalendar = getSavedCalendar(alarm);
			long savedTimeInMillis = savedCalendar.getTimeInMillis();

			Calendar calendar = getCurrentCalendar();
			long currentTimeInMillis = calendar.getTimeInMillis();

			// The saved time's phase within a 7-day period of local time sets the weekday.
			long alarmTime = savedTimeInMillis < currentTimeInMillis ? getAlarmTime(defaultUnit, savedTimeInMillis, currentTimeInMillis, defaultInterval, defaultInterval) : savedTimeInMillis;
			return alarmTime;
		}
	},
	/**
	 * Once the saved time has passed, its year is moved to the current year and then its month and
	 * day are chosen. The day is clamped to the length of the target month. Example: saved day 31,
	 * now 10 April: 10 < 31, so April, whose 30-day maximum gives 30 April at the saved time.
	 */
	MONTHLY(R.string.frequency_monthly) {
		@Override
		protected long getTime(SDKAlarm alarm) {
			Calendar savedCalendar = getSavedCalendar(alarm);

			long savedTimeInMillis = savedCalendar.getTimeInMillis();
			long alarmTime = savedTimeInMillis;
			int savedDayOfMonth = savedCalendar.get(Calendar.DAY_OF_MONTH);

			long currentTimeInMillis = 0;

			Calendar calendar = getCurrentCalendar();
			currentTimeInMillis = calendar.getTimeInMillis();

			int currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			int currentMonth = calendar.get(Calendar.MONTH);
			int currentYear = calendar.get(Calendar.YEAR);


			if (savedTimeInMillis < currentTimeInMillis) {

				savedCalendar.set(Calendar.YEAR, currentYear);

				// A day of the month still ahead this month means this month is used.
				if (currentDayOfMonth < savedDayOfMonth) {
					savedCalendar.set(Calendar.MONTH, currentMonth);

					int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
					if (actualMaximum < savedDayOfMonth) {
						savedCalendar.set(Calendar.DAY_OF_MONTH, actualMaximum);
					}

					// On the last day of a month that is shorter than the saved day, the clamped
					// date is today. Once the saved hour and minute have passed, the alarm moves
					// to the next month.
					if (currentDayOfMonth == actualMaximum) {
						if (countEqualDaysOfMonths(savedCalendar, calendar)) {
							savedCalendar.set(Calendar.MONTH, currentMonth + 1);
							savedCalendar.set(Calendar.DAY_OF_MONTH, 1);

							actualMaximum = savedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
							if (actualMaximum < savedDayOfMonth) {
								savedCalendar.set(Calendar.DAY_OF_MONTH, actualMaximum);
							} else {
								savedCalendar.set(Calendar.DAY_OF_MONTH, savedDayOfMonth);
							}
						}
					}
				} else if (currentDayOfMonth > savedDayOfMonth) {
					// Setting DAY_OF_MONTH to 1 first keeps a day such as 31 from overflowing the
					// next month before its maximum is read. In December, currentMonth + 1 is 12,
					// which the lenient calendar rolls into January of the next year.
					savedCalendar.set(Calendar.MONTH, currentMonth + 1);
					savedCalendar.set(Calendar.DAY_OF_MONTH, 1);

					int actualMaximum = savedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
					if (actualMaximum < savedDayOfMonth) {
						savedCalendar.set(Calendar.DAY_OF_MONTH, actualMaximum);
					} else {
						savedCalendar.set(Calendar.DAY_OF_MONTH, savedDayOfMonth);
					}
				} else if (currentDayOfMonth == savedDayOfMonth) {
					savedCalendar.set(Calendar.MONTH, currentMonth);

					// check if time passed
					boolean timePassed = countEqualDaysOfMonths(savedCalendar, calendar);
					if (timePassed) {
						savedCalendar.set(Calendar.MONTH, currentMonth + 1);
						savedCalendar.set(Calendar.DAY_OF_MONTH, 1);

						int actualMaximum = savedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
						if (actualMaximum < savedDayOfMonth) {
							savedCalendar.set(Calendar.DAY_OF_MONTH, actualMaximum);
						} else {
							savedCalendar.set(Calendar.DAY_OF_MONTH, savedDayOfMonth);
						}
					}
				}

				alarmTime = savedCalendar.getTimeInMillis();
			}

			return alarmTime;
		}
	},
	/**
	 * Moves the saved date into the current year. If that is not after now, it adds 364, 365 or
	 * 366 days, chosen from whether the saved, current and next years are leap years and whether
	 * the saved month is January or February.
	 */
	YEARLY(R.string.frequency_yearly) {
		@Override
		protected long getTime(SDKAlarm alarm) {
			Calendar savedCalendar = getSavedCalendar(alarm);

			long savedTimeInMillis = savedCalendar.getTimeInMillis();
			long alarmTime = savedTimeInMillis;

			Calendar calendar = getCurrentCalendar();

			long currentTimeInMillis = calendar.getTimeInMillis();

			if (savedTimeInMillis < currentTimeInMillis) {
				int daysToNextYearAlarm = 365;

				Calendar currentYearCal = Calendar.getInstance();
				currentYearCal.add(Calendar.YEAR, 1);

				boolean isSavedLeap = DateFormats.isLeapYear(savedCalendar);
				boolean isCurrentLeap = DateFormats.isLeapYear(calendar);
				boolean isNextLeap = DateFormats.isLeapYear(currentYearCal);

				int currentYear = calendar.get(Calendar.YEAR);
				int savedMonth = savedCalendar.get(Calendar.MONTH);
				int savedDayOfMonth = savedCalendar.get(Calendar.DAY_OF_MONTH);

				savedCalendar.set(Calendar.YEAR, currentYear);

				// leap year is 29 or Feb with 366 days
				if (isSavedLeap || isCurrentLeap || isNextLeap) {
					// alarm set in leap year
					if (isSavedLeap && !isCurrentLeap && isNextLeap) {
						if (savedMonth <= Calendar.FEBRUARY) {
							// if date was between Jan1... Feb29, next alarm on next year
							daysToNextYearAlarm = 365;
						} else {
							// if date was after Mar1...Dec31, next alarm after next year
							daysToNextYearAlarm = 366;
						}
					} else if (!isSavedLeap && !isCurrentLeap && isNextLeap) {
						if (savedMonth <= Calendar.FEBRUARY) {
							// if date was between Jan1... Feb29, next alarm on next year
							daysToNextYearAlarm = 365;
						} else {
							// if date was after Mar1...Dec31, next alarm after next year
							daysToNextYearAlarm = 366;
						}
					} else if (isSavedLeap && isCurrentLeap && !isNextLeap) {
						if (savedMonth <= Calendar.FEBRUARY) {
							// if date was between Jan1... Feb29, next alarm on next year
							daysToNextYearAlarm = 366;
						} else {
							// if date was after Mar1...Dec31, next alarm after next year
							daysToNextYearAlarm = 365;
						}
					} else if (isSavedLeap && !isCurrentLeap && !isNextLeap) {
						if (savedMonth <= Calendar.FEBRUARY) {
							// A saved 29 February moved into a non-leap current year becomes 1
							// March under the lenient calendar. Adding 364 days lands on 28
							// February of the following non-leap year.
							if (savedDayOfMonth == 29) {
								daysToNextYearAlarm = 364;
							} else {
								daysToNextYearAlarm = 365;
							}
						} else {
							// if date was after Mar1...Dec31, next alarm after next year
							daysToNextYearAlarm = 365;
						}
					} else if (!isSavedLeap && isCurrentLeap && !isNextLeap) {
						if (savedMonth <= Calendar.FEBRUARY) {
							daysToNextYearAlarm = 366;
						}
					}
				}

				// Added to the saved date after its year was replaced by the current year, unless
				// that date is still ahead.
				if (savedCalendar.getTimeInMillis() <= currentTimeInMillis) {
					savedCalendar.add(Calendar.DAY_OF_YEAR, daysToNextYearAlarm);
				}
				alarmTime = savedCalendar.getTimeInMillis();
			}

			return alarmTime;
		}
	};

	public static final String TAG = Frequency.class.getSimpleName();

	/**
	 * Indicates no timer/expiration
	 */
	public static final long DEFAULT = -1;

	/**
	 * String resource id. Entry resolves it to the displayed title.
	 */
	public int title;

	Frequency(int title) {
		this.title = title;
	}

	/**
	 * Maps the Calendar constants to Monday = 1 through Sunday = 7. WEEK_DAYS compares this with
	 * list index + 1.
	 */
	public static int dayOfWeek(Calendar cal) {
		int day = 0;
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				day = 7;
				break;
			case Calendar.MONDAY:
				day = 1;
				break;
			case Calendar.TUESDAY:
				day = 2;
				break;
			case Calendar.WEDNESDAY:
				day = 3;
				break;
			case Calendar.THURSDAY:
				day = 4;
				break;
			case Calendar.FRIDAY:
				day = 5;
				break;
			case Calendar.SATURDAY:
				day = 6;
				break;
		}
		return day;
	}

	/**
	 * One entry per constant in declaration order, with the ordinal as id. It needs AlarmHelper's
	 * context to load the titles.
	 */
	public static List<FrequencyItem> enumFields() {
		List<FrequencyItem> frequencies = new ArrayList<>();
		for (Frequency frequency : values()) {
			frequencies.add(new Entry(frequency));
		}
		return frequencies;
	}

	/**
	 * Returns true when the saved hour:minute is at or before now's, ignoring seconds and the
	 * date. Example: saved 08:15 and now 08:15 gives true.
	 */
	protected boolean countEqualDaysOfMonths(Calendar savedCalendar, Calendar currentCalendar) {
		int savedHourOfDay = savedCalendar.get(Calendar.HOUR_OF_DAY);
		int savedMinute = savedCalendar.get(Calendar.MINUTE);
		long savedTime = TimeUnit.HOURS.toMillis(savedHourOfDay) + TimeUnit.MINUTES.toMillis(savedMinute);

		int currentHourOfDay = currentCalendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = currentCalendar.get(Calendar.MINUTE);
		long currentTime = TimeUnit.HOURS.toMillis(currentHourOfDay) + TimeUnit.MINUTES.toMillis(currentMinute);

		if (savedTime <= currentTime) {
			return true;
		}

		return false;
	}

	/**
	 * The same next-month step MONTHLY performs inline. It moves to day 1 of the following month,
	 * then puts back the saved day, clamped to that month's maximum.
	 */
	protected void countNextMonth(Calendar savedCalendar, Calendar currentCalendar) {
		int currentMonth = currentCalendar.get(Calendar.MONTH);
		int savedDayOfMonth = savedCalendar.get(Calendar.DAY_OF_MONTH);
		savedCalendar.set(Calendar.MONTH, currentMonth + 1);
		savedCalendar.set(Calendar.DAY_OF_MONTH, 1);

		int actualMaximum = savedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (actualMaximum < savedDayOfMonth) {
			savedCalendar.set(Calendar.DAY_OF_MONTH, actualMaximum);
		} else {
			savedCalendar.set(Calendar.DAY_OF_MONTH, savedDayOfMonth);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The interval must be positive, since 0 makes the % throw ArithmeticException. Example with
	 * HOURS and interval 2: the period is 7,200,000 ms. A saved phase of 1,800,000 and a current
	 * phase of 5,400,000 give a delay of -3,600,000, so the result is now + 3,600,000. A delay of
	 * 0 yields a full period, so now itself is never returned. Phases are taken in local time,
	 * so that a change of the zone offset, such as daylight saving, keeps the local time of day.
	 */
	protected long getAlarmTime(TimeUnit unit, long savedTimeInMillis, long currentTimeInMillis, long interval, long defaultInterval) {
		// Every caller passes the same value for interval and defaultInterval, so the period and
		// the step are equal.
		long totalDelay = unit.toMillis(interval);
		long recurringDelay = unit.toMillis(defaultInterval);
		TimeZone zone = TimeZone.getDefault();
		// Adding the zone offset turns epoch time into local time before taking the phase.
		long nextSavedTime = (savedTimeInMillis + zone.getOffset(savedTimeInMillis)) % totalDelay;
		long currentTime = (currentTimeInMillis + zone.getOffset(currentTimeInMillis)) % totalDelay;

		long delay = nextSavedTime - currentTime;

		long alarmTime;
		if (delay <= 0) {
			alarmTime = currentTimeInMillis + recurringDelay + delay;
		} else {
			alarmTime = currentTimeInMillis + delay;
		}
		// An offset that changes before the alarm moves it by the change, unless that would put
		// it at or before now, as for a local time that the change skips.
		long shift = (zone.getOffset(alarmTime) - zone.getOffset(currentTimeInMillis)) % totalDelay;
		if (alarmTime - shift > currentTimeInMillis) {
			alarmTime -= shift;
		}
		return alarmTime;
	}

	/**
	 * Monday as the first day affects only week-based fields. It does not change DAY_OF_WEEK
	 * values.
	 */
	protected Calendar getCurrentCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		return calendar;
	}

	/**
	 * Fires every interval units only inside a daily window set by the time of day of the begin
	 * and end dates. Outside the window it falls back to the next begin time through a one-day
	 * period. If the saved time has passed and either date is null, the result is -1.
	 * begin.before(end) compares full dates, not times of day.
	 */
	protected long getPeriodicallyAlarmTime(SDKAlarm alarm, long savedTimeInMillis, long currentTimeInMillis, Calendar calendar, Calendar savedCalendar, TimeUnit unit) {
		long alarmTime;
		Date beginDate = alarm.getBeginDate();
		Date endDate = alarm.getEndDate();
		long interval = alarm.getRepeatInterval() == 0 ? 1 : alarm.getRepeatInterval();

		if (savedTimeInMillis < currentTimeInMillis) {

			if (endDate == null || beginDate == null) {
				alarmTime = DEFAULT;
				return alarmTime;
			}

			int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
			int currentMinute = calendar.get(Calendar.MINUTE);
			long currentTime = TimeUnit.HOURS.toMillis(currentHour) + TimeUnit.MINUTES.toMillis(currentMinute);

			Calendar beginDateCalendar = Calendar.getInstance();
			beginDateCalendar.setTime(beginDate);
			int beginHourOfDay = beginDateCalendar.get(Calendar.HOUR_OF_DAY);
			int beginMinute = beginDateCalendar.get(Calendar.MINUTE);
			long beginTime = TimeUnit.HOURS.toMillis(beginHourOfDay) + TimeUnit.MINUTES.toMillis(beginMinute);

			Calendar endDateCalendar = Calendar.getInstance();
			endDateCalendar.setTime(endDate);
			int endHourOfDay = endDateCalendar.get(Calendar.HOUR_OF_DAY);
			int endMinute = endDateCalendar.get(Calendar.MINUTE);
			long endTime = TimeUnit.HOURS.toMillis(endHourOfDay) + TimeUnit.MINUTES.toMillis(endMinute);

			if (beginDate.before(endDate)) {

				if (currentTime >= beginTime && endTime > currentTime) {
					alarmTime = getAlarmTime(unit, savedTimeInMillis, currentTimeInMillis, interval, interval);
				} else {
					// Example: hourly with a window of 09:00–17:00 and now 18:20. The saved time
					// of day becomes 09:00, and the one-day step gives 09:00 the next day.
					savedCalendar.set(Calendar.HOUR_OF_DAY, beginHourOfDay);
					savedCalendar.set(Calendar.MINUTE, beginMinute);
					savedTimeInMillis = savedCalendar.getTimeInMillis();

					alarmTime = getAlarmTime(TimeUnit.DAYS, savedTimeInMillis, currentTimeInMillis, 1, 1);
				}
			} else {
				// notify from start time to overnight and next day again from start time to end day

				if (currentTime < beginTime && endTime <= currentTime) {
					savedCalendar.set(Calendar.HOUR_OF_DAY, beginHourOfDay);
					savedCalendar.set(Calendar.MINUTE, beginMinute);
					savedTimeInMillis = savedCalendar.getTimeInMillis();

					alarmTime = getAlarmTime(TimeUnit.DAYS, savedTimeInMillis, currentTimeInMillis, 1, 1);
				} else {
					alarmTime = getAlarmTime(unit, savedTimeInMillis, currentTimeInMillis, interval, interval);
				}
			}
		} else {
			alarmTime = savedTimeInMillis;
		}

		return alarmTime;
	}

	/**
	 * Monday first, to match getCurrentCalendar. A new instance each call, so callers may change
	 * it freely.
	 */
	protected Calendar getSavedCalendar(SDKAlarm alarm) {
		final Calendar savedCalendar = Calendar.getInstance();
		savedCalendar.setFirstDayOfWeek(Calendar.MONDAY);
		savedCalendar.setTime(alarm.getDate());
		return savedCalendar;
	}

	/**
	 * Returns DEFAULT. Every constant overrides this, and the locals are computed but never used.
	 */
	protected long getTime(SDKAlarm alarm) {

		Calendar savedCalendar = getSavedCalendar(alarm);
		long savedTimeInMillis = savedCalendar.getTimeInMillis();
		int savedDayOfMonth = savedCalendar.get(Calendar.DAY_OF_MONTH);
		int savedDayOfWeek = savedCalendar.get(Calendar.DAY_OF_WEEK);
		int savedMonth = savedCalendar.get(Calendar.MONTH);

		Calendar calendar = getCurrentCalendar();
		long currentTimeInMillis = calendar.getTimeInMillis();

		int currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentYear = calendar.get(Calendar.YEAR);

		return DEFAULT;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Stored as the ordinal, so reordering or inserting constants changes what existing
		// parcels read back as.
		out.writeInt(ordinal());
	}

	public static final Parcelable.Creator<Frequency> CREATOR = new Parcelable.Creator<Frequency>() {
		@Override
		public Frequency createFromParcel(Parcel in) {
			// An ordinal outside values() throws ArrayIndexOutOfBoundsException.
			Frequency frequency = Frequency.values()[in.readInt()];
			return frequency;
		}

		@Override
		public Frequency[] newArray(int size) {
			return new Frequency[size];
		}
	};

	/**
	 * Adapts a constant to FrequencyItem, with the ordinal as id, the localized title, and 0 as
	 * the third value.
	 */
	private static class Entry extends FrequencyItem {
		Entry(Frequency frequency) {
			super(frequency.ordinal(), AlarmHelper.getInstance().getContext().getString(frequency.title), 0);
		}
	}
}
