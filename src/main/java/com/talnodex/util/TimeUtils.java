/*
 * Static date and time helpers built on SimpleDateFormat and Calendar in the default time zone and
 * locale, plus a dp-to-pixel conversion, a numeric-string check and a network check. Each method
 * builds its own formatter or calendar, so calls share no state. Parse failures are printed and
 * give "", 0 or null, depending on the method.
 */
package com.talnodex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	/**
	 * Sunday-first and indexed by DAY_OF_WEEK minus one (0-6), unlike the Monday-first table in
	 * DateUtils2.
	 */
	final private static String[] WEEKDAY_NAMES = new String[] { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 将以srcFormat编码时间字符串转换为以dstFormat编码字符串
	 */
	public static String convertDateFormat(String source, String srcFormat, String dstFormat) {
		// srcFormat yyyyMMdd with dstFormat yyyy-MM-dd only inserts dashes; a source that does not
		// parse returns "".
		SimpleDateFormat sdfSrc = new SimpleDateFormat(srcFormat);
		SimpleDateFormat sdfDst = new SimpleDateFormat(dstFormat);
		String result = "";
		try {
			result = sdfDst.format(sdfSrc.parse(source));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 将以spec编码日期字串转为毫秒数
	 */
	public static long parseToMillis(String source, String spec) {
		// Gives 0 on a parse failure, the same value as the epoch.
		long result = 0L;
		SimpleDateFormat format = new SimpleDateFormat(spec);
		try {
			Date date = format.parse(source);
			result = date.getTime();
		} catch (ParseException e) {
			System.out.println("transDateFormat exception : " + e.toString());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将spec编码字符串转为Date对象
	 */
	public static Date parseToDate(String source, String spec) {
		// Gives null on a parse failure, so callers must check before use.
		Date result = null;
		SimpleDateFormat format = new SimpleDateFormat(spec);
		try {
			result = format.parse(source);
		} catch (ParseException e) {
			System.out.println("transDateFormat exception : " + e.toString());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 当天0:00的日期毫秒数
	 */
	public static long todayStartMillis() {
		// Keeps today's date and zeroes the time fields, giving local midnight.
		Calendar calStart = Calendar.getInstance();
		calStart.set(Calendar.HOUR_OF_DAY, 0);
		calStart.set(Calendar.MINUTE, 0);
		calStart.set(Calendar.SECOND, 0);
		calStart.set(Calendar.MILLISECOND, 0);
		return calStart.getTime().getTime();
	}

	/**
	 * 加一段时间，days,hours可以为负数
	 */
	public static long addOffset(long millis, int days, int hours) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		// Days are added before hours: days -1 with hours 2 moves back one calendar day and then
		// forward two hours.
		cal.add(Calendar.DAY_OF_MONTH, days);
		cal.add(Calendar.HOUR_OF_DAY, hours);
		return cal.getTime().getTime();
	}

	/**
	 * 将时间戳，按format格式化
	 */
	public static String formatMillis(long millis, String format) {
		Date datetime = new Date(millis);
		return new SimpleDateFormat(format).format(datetime);
	}

	public static String weekdayName(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		// DAY_OF_WEEK 1-7 becomes 0-6, so Sunday maps to index 0.
		return WEEKDAY_NAMES[intWeek];
	}

	/**
	 * 将时间戳的字符串形式转为日期
	 */
	public static String formatMillisString(String millisString, String format) {
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		try {
			// A string that is not a whole number gives "", caught as NumberFormatException.
			long millis = Long.parseLong(millisString);
			result = sdf.format(new Date(millis));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 将时间戳的格式化显示
	 */
	public static String formatTimestamp(long timestamp, String format) {
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		try {
			result = sdf.format(new Date(timestamp));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 增加天数
	 * 
	 * @return pattern: yyyy-MM-dd
	 */
	public static String addDays(String source, int day) {
		// Returns null when source is not yyyy-MM-dd, unlike convertDateFormat's "".
		String result = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = format.parse(source);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Overflow rolls into later months and years, so the 30th plus 5 days lands in the
			// next month.
			calendar.add(Calendar.DATE, day);
			date = calendar.getTime();
			result = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 增加月份
	 * 
	 * @return pattern: yyyy-MM
	 */
	public static String addMonths(String source, int month) {
		String result = null;
		try {
			// Parsing yyyy-MM sets day 1, so adding months never clips a day; month 12 plus 1
			// becomes month 01 of the next year.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
			Date date = format.parse(source);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.add(Calendar.MONTH, month);
			date = calendar.getTime();
			result = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 手机屏幕分辨率的兼容
	 */
	public static int dpToPx(Context context, float dpValue) {
	  final float scale = context.getResources().getDisplayMetrics().density;
	  // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
	  // which becomes 5.
	  return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 验证字符串是否为数字
	 * @param str 要验证的字符串
	 * @return 是否为数字
	 */
	public static boolean isNumeric(String str) {
		// Accepts an optional sign, then digits with an optional fraction, or a fraction alone:
		// "12", "-3.5" and ".5" match, while "1." and "1e3" do not.
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}
	
	/**
	 * 知否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both give false; otherwise the
		// active network's availability decides.
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info == null) {
				return false;
			} else {
				return info.isAvailable();
			}
		}

	}
	
}
