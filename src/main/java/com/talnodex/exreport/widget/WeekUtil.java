package com.talnodex.exreport.widget;

public class WeekUtil
{
    private static final String[] WEEK_NAMES = buildWeekNames();

    private static String[] buildWeekNames()
    {
        // Only indexes 1 to 7 are filled, matching Calendar.SUNDAY to Calendar.SATURDAY. Indexes
        // 0, 8 and 9 hold null.
        final String[] names = new String[10];
        names[1] = "周日";
        names[2] = "周一";
        names[3] = "周二";
        names[4] = "周三";
        names[5] = "周四";
        names[6] = "周五";
        names[7] = "周六";
        return names;
    }

    public static String getWeekName(final int weekday)
    {
        // Returns null for 0, 8 and 9, and throws outside 0 to 9.
        return WEEK_NAMES[weekday];
    }
    
    // StartType 为 1 时加一；为 2 时加二，超过 7 则从 1 循环；其他值返回 -1
    public static int computeWeekday(final int calendarWeekday, int StartType)
    {
        int result = -1;

        // Both types wrap past 7 back around from 1, so type 2 gives 1 for 6 and 2 for 7, and
        // type 1 gives 1 for 7.
        if(StartType == 2){
        	result = (calendarWeekday+1)%7+1;
        	if(result>7){
        		result = 1;
        	}
        }
        if(StartType == 1){
        	result = calendarWeekday%7+1;
        }
        
        return result;
    }
    
}
