/*
 * Mutable set of separator strings for the year, month, day, hour, minute and second fields,
 * defaulting to hyphens for date parts and colons for time parts.
 */
package com.talnodex.util;

public class DateTimeSeparators implements Marker {
    public String yearSeparator = "-";
    public String monthSeparator = "-";
    public String daySeparator = "-";
    public String hourSeparator = ":";
    public String minuteSeparator = ":";
    public String secondSeparator = ":";
}
