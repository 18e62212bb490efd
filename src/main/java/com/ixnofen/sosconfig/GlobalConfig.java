package com.ixnofen.sosconfig;

/**
 * 全局参数 (config type 0), each one starting at SosConfig's value; apply() makes them current.
 */
public class GlobalConfig {

    private int logMode = SosConfig.LOG_MODE;
    private int locationType = SosConfig.locationType;
    private int reportInterval = SosConfig.reportInterval;
    private int retryTimes = SosConfig.retryTimes;

    public void setLogMode(int logMode) {
        this.logMode = logMode;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void apply() {
        SosConfig.LOG_MODE = logMode;
        SosConfig.locationType = locationType;
        SosConfig.reportInterval = reportInterval;
        SosConfig.retryTimes = retryTimes;
    }
}
