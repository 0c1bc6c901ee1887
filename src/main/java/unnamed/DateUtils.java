/*
 * Converts between Date values and HH:mm strings, and holds shared date patterns plus Chinese
 * weekday names.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间处理类
 * 
 */
public final class DateUtils {
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DATE_MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Index 0 is Sunday (日) and index 6 is Saturday (六).
	 */
	static final String[] WEEK_DAY_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
	
	private static DateUtils INSTANCE  = new DateUtils();
	
	/**
	 * 解析HH:MM的字符串的时间转换为Date类型 
	 */
	public static Date parseTime(String time){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		Date newTime=new Date();
		try {
			Date date=simpleDateFormat.parse(time);
			// Only hour and minute are copied onto the current moment, so the result keeps today's
			// date and the current seconds; if parsing fails the current time is returned
			// unchanged.
			newTime.setHours(date.getHours());
			newTime.setMinutes(date.getMinutes());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newTime;
	}

	/**
	 * 转换Date类型为HH:MM的字符串时间
	 */
	public static String formatTime(Date date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		return simpleDateFormat.format(date);
	}
}
