/*
 * Decides whether an event reaches a file by checking, in order, the minimum level, the tag list,
 * the class or package lists, and then a message substring. The constructor copies and sorts each
 * array argument because isLoggable searches them with binary search. Package names derived from
 * class names are cached per class name in a concurrent map.
 */
package com.talnodex.log;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于生成过滤器，过滤器将决定是否应该将某条日志写入日志文件
 */
public class LogFilter {

    private String[] tags;

    private String message;

    /**
     * The default of 1 drops VERBOSE (0) events and keeps every higher level.
     */
    private int level = 1;

    private String[] classNames;

    private String[] packageNames;

    private ConcurrentHashMap<String, String> cache;

    public LogFilter(String[] tags, String message, int level,
                     String[] classNames, String[] packageNames) {
        this.cache = new ConcurrentHashMap<String, String>();
        this.message = message;
        this.level = level;
        if (tags != null) {
            // Cloning leaves the caller's array unsorted and unchanged.
            this.tags = tags.clone();
            Arrays.sort(this.tags);
        }
        if (classNames != null) {
            this.classNames = classNames.clone();
            Arrays.sort(this.classNames);
        }
        if (packageNames != null) {
            this.packageNames = packageNames.clone();
            Arrays.sort(this.packageNames);
        }
    }

    public LogFilter() {
        this(null, null, 1, null, null);
    }

    boolean isLoggable(String tag, String mes, int level, String className) {
        // Example: with a minimum level of 3, info (2) is rejected and warn (3) passes.
        if (level < this.level) {// 判断日志级别
            return false;
        }
        if (tags != null) {// 判断Tag
            if (Arrays.binarySearch(tags, tag) < 0) {
                return false;
            }
        }
        // A null class name, as when no stack frame was captured, skips both the class and the
        // package checks.
        if (className != null) {// 判断类名
            boolean passed = true;
            if (classNames != null || packageNames != null) {
                passed = false;
                if (classNames != null) {
                    if (Arrays.binarySearch(classNames, className) >= 0) {
                        passed = true;
                    }
                }
                if (!passed && packageNames != null) {
                    // The cache is keyed by fully qualified class name. For example, a.b.C maps to
                    // a.b, and a name with no dot maps to ".".
                    String packageName = cache.get(className);
                    if (packageName == null) {
                        packageName = LogUtils.getPackageOf(className);
                        cache.put(className, packageName);
                    }
                    if (Arrays.binarySearch(packageNames, packageName) >= 0) {
                        passed = true;
                    }
                }
            }
            // 只有配置了包名列表时才会因类名不匹配而被过滤
            if (!passed && packageNames != null) {
                return false;
            }
        }
        if (message != null) {// 判断消息
            // This is a plain substring test, so mes must be non-null whenever a message pattern
            // is set.
            return mes.contains(message);
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Filter [tags=");
        builder.append(Arrays.toString(tags));
        builder.append(", message=");
        builder.append(message);
        builder.append(", level=");
        builder.append(level);
        builder.append(", classNames=");
        builder.append(Arrays.toString(classNames));
        builder.append(", packageNames=");
        builder.append(Arrays.toString(packageNames));
        builder.append("]");
        return builder.toString();
    }

}
