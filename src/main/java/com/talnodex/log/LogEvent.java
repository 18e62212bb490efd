/*
 * Holds one captured log record, stamped with its creation time, and formats it as the single text
 * line that the file writer stores.
 */
package com.talnodex.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 代表一条日志
 */
class LogEvent {

    /**
     * Used when a stack frame is present: time, [thread], level name, tag, message, then the
     * frame's class name after a bar and its line number after L:.
     */
    private static String DETAILED_FORMAT = "%s [%s] %s %s %s     |%s L:%d";

    private static String SIMPLE_FORMAT = "%s [%s] %s %s %s";

    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss,SSS", Locale.getDefault());

    /**
     * Indexed directly by level, so level must be 0 to 5; for example 0 gives VERBOSE and 4 gives
     * ERROR.
     */
    private static String[] LEVEL_NAMES = new String[]{"VERBOSE", "DEBUG",
            "INFO", "WARN", "ERROR", "WTF"};

    private Date time;

    private String threadName;

    private int level;

    private String tag;

    private String message;

    private StackTraceElement element;

    public LogEvent(String threadName, int level, String tag, String message,
                    StackTraceElement element) {
        super();
        this.threadName = threadName;
        // The time is taken at construction, so it records when the event passed the filter, not
        // when it is written to disk.
        this.time = new Date();
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.element = element;
    }

    @Override
    public String toString() {
        String t = DATE_FORMAT.format(time);
        if (element != null) {
            return String.format(DETAILED_FORMAT, t, threadName,
                    LEVEL_NAMES[level], tag, message, element.getClassName(),
                    element.getLineNumber());
        } else {
            return String.format(SIMPLE_FORMAT, t, threadName,
                    LEVEL_NAMES[level], tag, message);
        }
    }

}
