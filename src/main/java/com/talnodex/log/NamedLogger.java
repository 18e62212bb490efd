/*
 * Pairs one filter with one file appender whose files are named after this logger, and forwards
 * only the events that pass the filter.
 */
package com.talnodex.log;

/**
 * 带过滤器和文件输出的Logger包装类
 */
public class NamedLogger {

    private LogFilter filter;

    private FileAppender appender;

    private String name;

    /**
     * 日志入口
     *
     * @param filter    过滤器
     * @param outputDir 输出目录
     * @param name      文件名
     */
    public NamedLogger(LogFilter filter, String outputDir, String name) {
        this.filter = filter;
        this.name = name;
        // The name doubles as the file prefix. The appender creates outputDir with a single mkdir
        // when it is missing.
        this.appender = new FileAppender(outputDir, name);
    }

    /**
     * 经过滤器判断后，将日志交给对应的Appender缓冲和存储
     *
     * @param tag
     * @param threadName
     * @param level
     * @param message
     * @param trace
     */
    public void log(String tag, String threadName, int level, String message,
                    StackTraceElement trace) {
        // Without a stack frame the class name is null, which makes the filter skip its class and
        // package checks.
        String className = trace == null ? null : trace.getClassName();
        if (filter.isLoggable(tag, message, level, className)) {
            LogEvent event = new LogEvent(threadName, level, tag, message,
                    trace);
            // The event's timestamp is taken here, after filtering; buffering and writing happen
            // in the appender.
            appender.append(event);
        }
    }

    /**
     * 刷新此logger
     */
    public void flush() {
        appender.flush();
    }

    /**
     * 刷新logger并滚动生成的日志文件
     */
    public void rotate() {
        appender.flushAndRotate();
    }

    public String getName() {
        // Returns the appender's directory, not the name passed to the constructor.
        return appender.getLogDir();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Logger [filter=");
        builder.append(filter);
        builder.append(", appender=");
        builder.append(appender);
        builder.append(", loggerName=");
        builder.append(name);
        builder.append("]");
        return builder.toString();
    }

}
