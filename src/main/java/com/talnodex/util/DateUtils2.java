/*
 * Static date helpers working in the default time zone and locale. They cover formatting and
 * parsing with a per-call SimpleDateFormat, weekday and month names, spans between timestamps,
 * start-of-day timestamps, and work-day checks against a location config's weekday bitmask. Two
 * weekday numberings coexist: Sunday-first 0-6 (firstWeekdayOfMonth, todayWeekdayIndex) and
 * Monday-first 1-7 (weekdayIndex). isWorkingToday and isWorkingOn turn the Monday-first index into
 * a bit position. currentPattern reads the static formatPatterns and formatStrategy under the
 * class lock, the same lock getInstance uses for its lazily created instance.
 */
package com.talnodex.util;

import android.content.Context;

import com.talnodex.log.Logger;
import com.ixnofen.soslocation.LocationConfig2;
import com.ixnofen.soslocation.LocationConfigLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {

    /**
     * Created on first call to getInstance; the class has no instance fields, so the object
     * carries no state.
     */
    private static DateUtils2 instance = null;
    /**
     * Pieces joined by currentPattern; null or empty means the default pattern.
     */
    private static List<String> formatPatterns = null;
    /**
     * currentPattern drops the joined pattern's last character only while this is a
     * DateTimeSeparators instance.
     */
    private static Marker formatStrategy = new DateTimeSeparators();
    
    /**
     * Monday-first: index 0 is Monday and 6 is Sunday, matching weekdayOfDate's shifted index.
     */
    private static final String[] WEEKDAY_NAMES_ZH = new String[]{
        "周一", "周二", "周三", "周四", "周五", "周六", "周日"
    };
    
    /**
     * Index 0 is January, the same zero-based order Calendar.MONTH uses.
     */
    public static final String[] MONTH_NAMES_ZH = new String[] { "一月", "二月",
            "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };

    private DateUtils2() {

    }

    public static synchronized DateUtils2 getInstance() {
        if (instance == null) {
            instance = new DateUtils2();
        }
        return instance;
    }

    /**
     * Each call builds its own SimpleDateFormat in the default locale and time zone, so concurrent
     * callers share no formatter.
     */
    public static String formatNow(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date();
        return formatter.format(curDate);
    }
    
    public static String formatTime(long timestamp){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date t = new Date(timestamp);
        return formatter.format(t);
    }
    
    public static long currentTimeMillis(){
        Date t = new Date();
        return t.getTime();
    }
    
    public static String formatTimeWith(long timestamp,String pattern){
        Date t = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(t);
    }
    
    /**
     * Returns 0 when the string does not parse, a value that cannot be told apart from the epoch
     * itself.
     */
    public static long parseTime(String timeStr,String pattern){
        long timestamp = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            timestamp = formatter.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }
    
    /**
     * Joins formatPatterns into one pattern and formats the current time with it. When patterns
     * are configured and the strategy is DateTimeSeparators, the last character is removed. For example,
     * ["yyyy-","MM-","dd "] becomes "yyyy-MM-dd". A list of only empty strings leaves the builder
     * empty, and the removal then throws.
     */
    public static synchronized String currentPattern(){
        StringBuilder sb = new StringBuilder();
        if(formatPatterns == null || formatPatterns.size() == 0){
            sb.append("yyyy-MM-dd HH:mm:ss");
        }else{
            // Logs only the number of pieces, not the pattern.
            Logger.info("DateUtils", ""+formatPatterns.size());
            for(String str : formatPatterns){
                sb.append(str);
            }
        }
        if(formatPatterns != null && formatPatterns.size() > 0 && formatStrategy instanceof DateTimeSeparators){
            sb.deleteCharAt(sb.length() - 1);
        }
        // A joined pattern that SimpleDateFormat rejects throws IllegalArgumentException to the
        // caller.
        SimpleDateFormat formatter = new SimpleDateFormat(sb.toString());
        return formatter.format(new Date());
    }
    
    /**
     * 根据日期获取星期
     * Calendar 星期从周日开始算（1-7）
     */
    public static String weekdayOfDate(String dateString) throws ParseException {  
        String weekDay = ""; 
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = formatter.parse(dateString);
        Calendar cal = Calendar.getInstance();  
        cal.setTime(date);  
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. For a Monday, 2-1=1 and then 0 gives "周一";
        // for a Sunday, 1-1=0 becomes 7 and then 6 gives "周日".
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;  
        if (w <= 0) {  
            w = 7;  
        }
        w = w - 1;
        weekDay = weekdayName(w);
        return weekDay;  
    }
    
    
    
    public static boolean isAfterHour(int hour){
    	Calendar nowCal = Calendar.getInstance();
    	// Inclusive of the hour: isAfterHour(9) is already true at 9:00.
    	int currentHour = nowCal.get(Calendar.HOUR_OF_DAY);
    	if(currentHour >= hour){
    		return true;
    	}
		return false;
    }
    
    /**
	 * 返回周几的名字，传入int0-6
	 */
	public static String weekdayName(int intWeek) {
		String str = "";
		try {
			// Any index outside 0-6 ends in the caught exception and returns "".
			str = WEEKDAY_NAMES_ZH[intWeek];
		} catch (Exception e) {
		}
		return str;
	}
	
	/**
	 * 返回date在周几，range：1-7
	 */
	public static int weekdayIndex(Date date) {
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(date);
		// Same mapping as weekdayOfDate without the final shift: Monday is 1 and Sunday is 7.
		int intWeek = nowCal.get(Calendar.DAY_OF_WEEK) - 1;
		if (intWeek <= 0) {
			intWeek = 7;
		}
		return intWeek;
	}
	
	/**
	 * 给定时间是周末(true)还是工作日(false)
	 */
	public static boolean isWeekend(long timestamp){
	    Date date = new Date(timestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Judged in the default time zone, so one instant can be a weekend in one zone and a
        // weekday in another.
        return cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
	}
	
	
	/**
	 * 计算两个日期相差的分钟  time2 - time1
	 */
	public static long minutesBetween(long time1, long time2){
		long m = 60000;
		long cha = time2-time1;
		// Negative or zero spans give 0; the division truncates, so 150000 ms gives 2.
		if(cha > 0){
			cha = cha / m;
		}else{
			cha = 0;
		}
		return cha;
	}
	
	public static int hoursBetween(long time1,long time2){
		long h = 1000*60*60;
		long cha = time2-time1;
		// Any span under one hour, negative ones included, gives 0; 2.5 hours gives 2.
		if(cha<h)
			cha = 0;
		else
			cha = cha / h;
		return (int)cha;
	}
	
	public static int daysBetween(long time1,long time2){
		long d = 1000*60*60*24;
		long cha = time2-time1;
		// Truncates toward zero and keeps the sign: -36 hours gives -1 and 47 hours gives 1.
		return (int)(cha/d);
	}
	
	public static int daysBetweenDates(String date1,String date2){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null,d2 = null;
		try {
			d1 = sdf.parse(date1);
			d2 = sdf.parse(date2);
		} catch (ParseException e) {
		}
		
		int days = 0;
		// The order of the two dates does not matter; the result is the whole days between them.
		if (d2.after(d1)) {
			days = (int) ((d2.getTime() - d1.getTime()) / 1000 / 60/60/24);
		} else {
			days = (int) ((d1.getTime() - d2.getTime()) / 1000 / 60/60/24);
		}
		return days;
	}
	
	/**
	 * 获取月份的最大天数
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @return 日
	 */
	public static int maxDayOfMonth(int year, int month) {
		Calendar mycal = Calendar.getInstance();
		mycal.set(Calendar.YEAR, year);
		// Day 1 is set so that a current day such as the 31st cannot roll a short month into the
		// next. The month is zero-based as in Calendar.MONTH, so 1 means February.
		mycal.set(Calendar.DAY_OF_MONTH, 1);
		mycal.set(Calendar.MONTH, month);

		return mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 获取当前月份的偏移的月份的最大天数
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @return 日
	 */
	public static int maxDayOfMonthOffset(int year, int month,int offset) {
		Calendar mycal = Calendar.getInstance();
		mycal.set(Calendar.YEAR, year);
		mycal.set(Calendar.DAY_OF_MONTH, 1);
		// month+offset may leave 0-11, and the lenient Calendar carries it into the year: month 11
		// with offset 1 is January of the next year.
		mycal.set(Calendar.MONTH, month+offset);

		return mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 获取月1号的星期，从0开始，0代表星期日
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 */
	public static int firstWeekdayOfMonth(int year, int month) {

		Calendar c = Calendar.getInstance();
		// The time of day stays as now; only the weekday is read, 0 for Sunday through 6 for
		// Saturday.
		c.set(year, month, 1);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}
	
	/**
	 * 获取指定日期的起始时间
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 */
	public static Long ymdDayStart(int year, int month, int day) {

		// Starts from now so every field not set below is filled; the month is zero-based.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		return c.getTimeInMillis();
	}
	
	public static Long calendarDayStart(Calendar sourcecal) {

		// Works on the caller's Calendar itself, so after the call that Calendar holds midnight of
		// its own day.
		Calendar c = sourcecal;
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		return c.getTimeInMillis();
	}
	
	public static Long longDayStart(Long timestamp) {

		Calendar c = Calendar.getInstance();
		// A null timestamp fails when it is unboxed here.
		c.setTimeInMillis(timestamp);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		return c.getTimeInMillis();
	}
	
	
	public static Long dateDayStart(Date date) {

		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		return c.getTimeInMillis();
	}
	
	/**
	 * 获取今天的周索引【0-6】
	 */
	public static int todayWeekdayIndex() {

		Calendar c = Calendar.getInstance();

		// Sunday-first 0-6, unlike weekdayIndex's Monday-first 1-7.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}
	
	public static int todayDayOfMonth(){
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DATE);
	}
	
	public static boolean isSameDay(long timestamp1, long timestamp2) {
	    long delta = timestamp1 - timestamp2;
	    // The span check rejects pairs a day or more apart before dayNumber compares local
	    // calendar days.
	    return delta < MILLIS_IN_DAY && delta > -1 * MILLIS_IN_DAY
	            && dayNumber(timestamp1) == dayNumber(timestamp2);
	}
	
	/**
	 * 86,400,000 fits in an int, so the int product here does not overflow.
	 */
	private static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;
	
	/**
	 * Returns number of days from 1970-1-1 for the given time.
	 */
	private static long dayNumber(long timestamp) {
	    TimeZone tz = TimeZone.getDefault();
	    // Adding the zone offset counts local days: at UTC+8, an instant at 16:00 UTC counts as
	    // 00:00 of the next local day.
	    int offset = tz.getOffset(timestamp);
	    long localTimestamp = timestamp + offset;
	    return localTimestamp / MILLIS_IN_DAY;
	}
	
	public static String lastMonthKey()
    {
        // One month back from now; in January the year rolls back as well.
        Calendar date = Calendar.getInstance(Locale.CHINA);
        date.add(Calendar.MONTH, -1);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date.getTime());
    }
	
	
	/**
	 * 根据日期差获取日期显示规则，只含有天，时，分三个单位，向下舍入
	 * 超过60天视为“多日”
	 */
	public static String formatElapsed(long afterTime,long beforeTime){
		String strTimePeriod = "";
		long time = Math.abs(afterTime - beforeTime);// /时间差
		long dayUnit = 60 * 60 * 1000L * 24;
		long hourUnit = 60 * 60 * 1000L;
		long minUnit = 60 * 1000L;
		// 25 hours gives "1日", 90 minutes "1小时" and 5 minutes "5分钟". More than 60 whole days gives
		// "多日", and under a minute gives "".
		if (time > dayUnit) {
			long daysValue = time / dayUnit;// /日
			strTimePeriod = daysValue > 60 ? "多日" : daysValue + "日";
		} else if (time < dayUnit && time >= hourUnit) {
			long hourValue = time / (60 * 60 * 1000);// /时
			strTimePeriod = hourValue + "小时";
		} else if (time < hourUnit && time >= minUnit) {
			long minValue = time / (60 * 1000);// /分
			strTimePeriod = minValue + "分钟";
		}

		return strTimePeriod;
	}
    
	/**
	 * 今天工作日否
	 */
	public static boolean isWorkingToday(Context context){
		boolean isWork = true;
		// Loaded outside the try, so a failing load or cast propagates. Any failure while reading
		// the mask, a null config included, counts as a working day.
		LocationConfig2 locConfig = (LocationConfig2) LocationConfigLoader.loadConfig(context, 1);
		try {
			int weekday = DateUtils2.weekdayIndex(new Date());
			int week = locConfig.getWeek();
			// Weekday 1 (Monday) tests bit 0 and 7 (Sunday) tests bit 6, so a mask of 31 marks
			// Monday to Friday as working.
			isWork = (week & (1 << (weekday - 1))) != 0L;
		} catch (Exception e) {
			e.printStackTrace();
			isWork = true;
		}
		return isWork;
	}
	/**
	 * 指定日期，工作日否
	 */
	public static boolean isWorkingOn(Context context,Calendar calendar){
		boolean isWork = true;
		LocationConfig2 locConfig = (LocationConfig2) LocationConfigLoader.loadConfig(context, 1);
		try {
			// Same bit test as isWorkingToday, applied to the calendar's own date.
			int weekday = DateUtils2.weekdayIndex(calendar.getTime());
			int week = locConfig.getWeek();
			isWork = (week & (1 << (weekday - 1))) != 0L;
		} catch (Exception e) {
			e.printStackTrace();
			isWork = true;
		}
		return isWork;
	}
	
	/**
	 * 获取定位配置中的工作时间
	 */
	public static String getLocationTag(Context context){

		String locTag = "";
		LocationConfig2 locConfig = (LocationConfig2) LocationConfigLoader.loadConfig(context, 1);
		// Unlike the two work-day checks, nothing here is caught.
		locTag = locConfig.getWorkTime();
		
		return locTag;
	}
	
	
}
