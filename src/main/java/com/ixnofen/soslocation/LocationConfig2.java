package com.ixnofen.soslocation;

/**
 * @Description: to set the config objectect
 */
public class LocationConfig2 {


    /** 定位模式 of the app's location config, set when the app builds its location service. */
    public static int locateMode = 1;

    /*上次更新时间*/
    private String lastUpdateTime;
    //「定位模式」
    private int locMode = 1;
    /*周天数*/
    private int week = 0x7F;
    /*工作时间:格式为 00:00:00-23:59:59*/
    private String workTime = "00:00:00-23:59:59";//the valid time
    //「上报时间间隔,默认:300」
    private int locInterval = 300;//report interval time
    //「gps是否启用,默认:启用」
    private int gpsEnable =1;//gps enable
    //「GPS搜寻时间，默认：60」
    private int searchTime =60;//gps search time
    //「WiFi是否启用,默认:关闭」
    private int networkEnable = 0; //wifi enable
    //「基站是否启用,默认:关闭」
    private int cellEnable = 0; //cellsite enable
    //「gps的有效跳变范围，默认:200」
    private int gpsDeviationFilter = 200;//gps deviation range
    //「wifi的有效跳变范围，默认:1000」
    private int networkDeviationFilter = 1000;//wifi deviation range
    //「基站的有效跳变范围，默认:500」
    private int cellDeviationFilter = 500;//cellsite deviation rang
    //「重复有效期，默认:1」
    private int repeatDate = 1;//valid repeat time
    //「重复检测间隔,默认:300」
    private int repeatCheckInterval = 300;//repeat check interval time

    //LocationConfig construct
    public LocationConfig2(int locationType) {
        // Only the mode changes and every other field keeps its default. The loader's defaults
        // pass 1 for type 1 and 0 for type 2.
        this.locMode = locationType;
    }

    /**
     * Keeps every default, so locMode stays 1 and workTime spans the whole day.
     */
    public LocationConfig2() {
    }

    /**
     * @return the lastUpdateTime
     */
    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * @param lastUpdateTime the lastUpdateTime to set
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        // lastUpdateTime starts null and stays null until this is called, so the getter and
        // toString can show null.
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * @return the locMode
     */
    public int getLocMode() {
        return locMode;
    }

    /**
     * @param locMode the locMode to set
     */
    public void setLocMode(int locMode) {
        this.locMode = locMode;
    }

    /**
     * @return the week
     */
    public int getWeek() {
        // The default 0x7F has the seven lowest bits set (binary 1111111).
        return week;
    }

    /**
     * @param week the week to set
     */
    public void setWeek(int week) {
        // The value is stored as given, and the higher bits are not masked off.
        this.week = week;
    }

    /**
     * @return the workTime
     */
    public String getWorkTime() {
        // Never null, because the field starts non-null and the setter ignores null.
        return workTime;
    }

    /**
     * @param workTime the workTime to set, ignored when null
     */
    public void setWorkTime(String workTime) {
        // A null keeps the previous value. The string is not checked against the HH:mm:ss-HH:mm:ss
        // format.
        if (workTime != null) {
            this.workTime = workTime;
        }
    }

    /**
     * @return the locInterval
     */
    public int getLocInterval() {
        return locInterval;
    }

    /**
     * @param locInterval the locInterval to set
     */
    public void setLocInterval(int locInterval) {
        // Like the other int setters, this does no range check, so zero or negative values are
        // stored unchanged.
        this.locInterval = locInterval;
    }

    /**
     * @return the gpsEnable
     */
    public int getGpsEnable() {
        // The enable flags are ints rather than booleans. By default gps is 1, and network and
        // cell are 0.
        return gpsEnable;
    }

    /**
     * @param gpsEnable the gpsEnable to set
     */
    public void setGpsEnable(int gpsEnable) {
        this.gpsEnable = gpsEnable;
    }

    /**
     * @return the searchTime
     */
    public int getSearchTime() {
        return searchTime;
    }

    /**
     * @param searchTime the searchTime to set
     */
    public void setSearchTime(int searchTime) {
        this.searchTime = searchTime;
    }

    /**
     * @return the networkEnable
     */
    public int getNetworkEnable() {
        return networkEnable;
    }

    /**
     * @param networkEnable the networkEnable to set
     */
    public void setNetworkEnable(int networkEnable) {
        this.networkEnable = networkEnable;
    }

    /**
     * @return the cellEnable
     */
    public int getCellEnable() {
        return cellEnable;
    }

    /**
     * @param cellEnable the cellEnable to set
     */
    public void setCellEnable(int cellEnable) {
        this.cellEnable = cellEnable;
    }

    /**
     * @return the gpsDeviationFilter
     */
    public int getGpsDeviationFilter() {
        return gpsDeviationFilter;
    }

    /**
     * @param gpsDeviationFilter the gpsDeviationFilter to set
     */
    public void setGpsDeviationFilter(int gpsDeviationFilter) {
        this.gpsDeviationFilter = gpsDeviationFilter;
    }

    /**
     * @return the networkDeviationFilter
     */
    public int getNetworkDeviationFilter() {
        return networkDeviationFilter;
    }

    /**
     * @param networkDeviationFilter the networkDeviationFilter to set
     */
    public void setNetworkDeviationFilter(int networkDeviationFilter) {
        this.networkDeviationFilter = networkDeviationFilter;
    }

    /**
     * @return the cellDeviationFilter
     */
    public int getCellDeviationFilter() {
        return cellDeviationFilter;
    }

    /**
     * @param cellDeviationFilter the cellDeviationFilter to set
     */
    public void setCellDeviationFilter(int cellDeviationFilter) {
        this.cellDeviationFilter = cellDeviationFilter;
    }

    /**
     * @return the repeatDate
     */
    public int getRepeatDate() {
        return repeatDate;
    }

    /**
     * @param repeatDate the repeatDate to set
     */
    public void setRepeatDate(int repeatDate) {
        this.repeatDate = repeatDate;
    }

    /**
     * @return the repeatCheckInterval
     */
    public int getRepeatCheckInterval() {
        return repeatCheckInterval;
    }

    /**
     * @param repeatCheckInterval the repeatCheckInterval to set
     */
    public void setRepeatCheckInterval(int repeatCheckInterval) {
        this.repeatCheckInterval = repeatCheckInterval;
    }

    @Override
    public String toString() {
        // Log lines carry the label LocationConfigEntity and the key lastUpdateTIme, not this
        // class name, so search for that text.
        return "LocationConfigEntity [lastUpdateTIme=" + lastUpdateTime
                + ", locMode=" + locMode + ", week="
                + week + ", workTime=" + workTime + ", locInterval="
                + locInterval + ", gpsEnable=" + gpsEnable + ", searchTime="
                + searchTime + ", networkEnable=" + networkEnable
                + ", cellEnable=" + cellEnable + ", gpsDeviationFilter="
                + gpsDeviationFilter + ", networkDeviationFilter="
                + networkDeviationFilter + ", cellDeviationFilter="
                + cellDeviationFilter + ", repeatDate=" + repeatDate
                + ", repeatCheckInterval=" + repeatCheckInterval + "]";
    }

}
