/*
 * Static lookup arrays: ten email domain suffixes, twelve lunar month names and thirty lunar day
 * names.
 */
package unnamed;

/** 应用常量。 */
public final class AppConstants {
	/** 邮箱输入提示的常用域名 */
	public static final String[] EMAIL_DOMAINS = { "@qq.com", "@163.com", "@126.com", "@sina.com", "@sohu.com",
			"@gmail.com", "@hotmail.com", "@yahoo.com.cn", "@139.com", "@yeah.net" };
	/**
	 * Same array object under a second name; the arrays are mutable, so a change made through
	 * either name shows through both.
	 */
	public static final String[] emailDomains = EMAIL_DOMAINS;

	/** 农历月份 */
	public static final String[] LUNAR_MONTHS = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
			"十月", "冬月", "腊月" };
	/**
	 * Same array object as LUNAR_MONTHS.
	 */
	public static final String[] LUNAR_MONTH_NAMES = LUNAR_MONTHS;

	/** 农历日期 */
	public static final String[] LUNAR_DAYS = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三", "廿四", "廿五",
			"廿六", "廿七", "廿八", "廿九", "三十" };
	/**
	 * Same array object as LUNAR_DAYS.
	 */
	public static final String[] LUNAR_DAY_NAMES = LUNAR_DAYS;
}
