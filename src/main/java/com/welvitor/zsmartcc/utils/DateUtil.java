/*
 * Formats dates for query conditions and display, and shifts dates by days, weeks or months. Every
 * call builds its own SimpleDateFormat or Calendar, so no formatter instance is shared.
 */
package com.welvitor.zsmartcc.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: 查询条件的日期格式和日期偏移
 */
public class DateUtil {
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 查询条件用的日期, 如 2015-03-10
	 */
	public static String getFormatDate(Date date) {
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(date);
	}

	/**
	 * 服务器时间 yyyy-MM-dd HH:mm:ss 显示为 MM-dd HH:mm; 其他格式原样返回
	 */
	public static String getTaskFormatDate(String date) {
		try {
			Date d = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(date);
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(d);
		} catch (ParseException e) {
			// Text that does not match yyyy-MM-dd HH:mm:ss, such as a date with no time part,
			// comes back unchanged.
			return date;
		}
	}

	public static Date offsetDay(Date date, int days) {
		return offset(date, Calendar.DAY_OF_MONTH, days);
	}

	public static Date offsetWeek(Date date, int weeks) {
		// A week step moves the date by seven days, the same as offsetDay with 7 * weeks.
		return offset(date, Calendar.WEEK_OF_YEAR, weeks);
	}

	public static Date offsetMonth(Date date, int months) {
		return offset(date, Calendar.MONTH, months);
	}

	private static Date offset(Date date, int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add clamps the day when the month is shorter: the 31st plus one month lands on
		// the last day of a 30-day month.
		c.add(field, amount);
		return c.getTime();
	}
}
