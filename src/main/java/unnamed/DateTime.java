/*
 * Snapshots one calendar moment into public year, month, day, hour, minute and second fields and
 * renders them in fixed-width text patterns. Each constructor sets the calendar and then copies
 * these fields once, so later changes to calendar do not reach the int fields. Every formatter
 * reads only those fields and pads them through padTwoDigits.
 */
package unnamed;

import java.util.Calendar;

/**
 * DateTime类，实现返回数据的不同格式
 *
 */
public final class DateTime {
	/**
	 * Field initializers run before each constructor body and read the current time through
	 * Calendar's numeric field constants; the constructors then overwrite every field except
	 * millisecond, which always holds the milliseconds of the moment the object was built.
	 */
	public Calendar calendar = Calendar.getInstance();
	public int year = calendar.get(1);
	/**
	 * Calendar months are zero-based, hence the +1 so January reads as 1.
	 */
	public int month = 1 + calendar.get(2);
	public int day = calendar.get(5);
	public int hour = calendar.get(11);
	public int minute = calendar.get(12);
	public int second = calendar.get(13);
	public int millisecond = calendar.get(14);

	public DateTime() {
		calendar.setTimeInMillis(System.currentTimeMillis());
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
	}

	public DateTime(long timeMillis)
	{
		calendar.setTimeInMillis(timeMillis);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
	}

	/**
	 * Keeps a reference to the caller's Calendar, replacing the one created by the field
	 * initializer.
	 */
	public DateTime(Calendar c) {
		calendar = c;
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
	}

	public final String format() {
		return formatMonthDayTimeCn();
	}

	/**
	 * With month 3, day 7, hour 9 and minute 5 this gives 03月07日09:05, with no year and no space
	 * before the time.
	 */
	public final String formatMonthDayTimeCn() {
		StringBuilder stringbuilder = new StringBuilder();
		return stringbuilder.append(padTwoDigits(month)).append("月")
				.append(padTwoDigits(day)).append("日")
				.append(padTwoDigits(hour)).append(":")
				.append(padTwoDigits(minute)).toString();
	}

	/**
	 * Same as formatFullDateTimeCn except for a space after 日, e.g. the year followed by 年03月07日
	 * 09:05.
	 */
	public final String formatFullDateTimeSpaced() {
		StringBuilder stringbuilder = new StringBuilder();
		return stringbuilder.append(year).append("年")
				.append(padTwoDigits(month)).append("月")
				.append(padTwoDigits(day)).append("日 ")
				.append(padTwoDigits(hour)).append(":")
				.append(padTwoDigits(minute)).toString();
	}

	public final String formatMonthDayTime() {
		StringBuilder stringbuilder = new StringBuilder();
		return stringbuilder.append(padTwoDigits(month)).append("月")
				.append(padTwoDigits(day)).append("日")
				.append(padTwoDigits(hour)).append(":")
				.append(padTwoDigits(minute)).toString();
	}

	public final String formatFullDateTimeCn() {
		StringBuilder stringbuilder = new StringBuilder();
		return stringbuilder.append(year).append("年")
				.append(padTwoDigits(month)).append("月")
				.append(padTwoDigits(day)).append("日")
				.append(padTwoDigits(hour)).append(":")
				.append(padTwoDigits(minute)).toString();
	}

	/**
	 * For the same fields gives 03-07 09:05.
	 */
	public final String formatShortDateTime() {
		StringBuilder stringbuilder = new StringBuilder();
		return stringbuilder.append(padTwoDigits(month)).append("-")
				.append(padTwoDigits(day)).append(" ")
				.append(padTwoDigits(hour)).append(":")
				.append(padTwoDigits(minute)).toString();
	}

	/**
	 * Year, month and day, an underscore, then hour, minute and second with no separators, e.g.
	 * the year followed by 0307_090500; the only formatter here that includes seconds.
	 */
	public final String formatFileStamp() {
		StringBuilder stringbuilder = new StringBuilder();
		return stringbuilder.append(year).append(padTwoDigits(month))
				.append(padTwoDigits(day)).append("_")
				.append(padTwoDigits(hour)).append(padTwoDigits(minute))
				.append(padTwoDigits(second)).toString();
	}

	public final String formatYearMonthDayCn() {
		StringBuilder stringbuilder = new StringBuilder();
		return stringbuilder.append(year).append("年")
				.append(padTwoDigits(month)).append("月")
				.append(padTwoDigits(day)).append("日").toString();
	}

	/**
	 * Prefixes a single digit with zero, so 5 becomes 05; values of 10 and above are returned as
	 * is, which leaves the year unpadded.
	 */
	private static String padTwoDigits(int no) {
		if (no < 10) {
			return (new StringBuilder()).append("0").append(String.valueOf(no))
					.toString();
		} else {
			return String.valueOf(no);
		}
	}

	/**
	 * Compact stamp of year, month, day, hour and minute with no separators, e.g. the year
	 * followed by 03070905; seconds are left out.
	 */
	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(year))
				.append(padTwoDigits(month)).append(padTwoDigits(day))
				.append(padTwoDigits(hour)).append(padTwoDigits(minute))
				.toString();
	}

}
