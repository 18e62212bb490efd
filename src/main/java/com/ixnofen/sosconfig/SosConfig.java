package com.ixnofen.sosconfig;

/**
 * 定位模块的全局参数 (read by the app where it reports, logs and retries locations).
 */
public class SosConfig {

    /** 日志模式: 0 logs nothing. */
    public static int LOG_MODE = 0;

    /** 定位类型, sent along with the location columns of a form. */
    public static int locationType = 1;

    /** 统计上报间隔, in minutes. */
    public static int reportInterval = 30;

    /** 定位失败后可重试的次数 */
    public static int retryTimes = 3;
}
