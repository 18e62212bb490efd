/*
 * Keeps process-wide settings as static fields with static getters and setters, so every caller in
 * the process reads and writes the same values. The stored values include intervals, limits, the
 * plan period, flags, photo, visit and work lists, and five LocationConfig objects.
 * setDefaultValues puts most of them back to the values given in their declarations, and isSales
 * also depends on a directory on external storage.
 */
package com.talnodex.dao.config;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConfigConstant {

	/**
	 * Resets every setting except hideRdState, which keeps whatever value was last set.
	 */
	public static void setDefaultValues(){
		// configData and the three list settings go back to null, so their getters can return null
		// after a reset.
		configData = null;
		shakeInterval = 15;
		// 10*60 = 600 and 12*60 = 720 below; both products are computed at compile time.
		offlineInterval = 10*60;
		spaceLimit = 10;
		// planPeriod is the text "3", not a number, so callers must parse it.
		planPeriod = "3";
		syncInterval = 12*60;
		monitorInterval = 0;
		// 60*24*3600 = 5,184,000, well within int range.
		offlineDataTime = 60*24*3600;
		isSales = true;
		reportSyncInterval = 10;
		// accompanyVist starts at -1, while monitorInterval above starts at 0.
		accompanyVist = -1;
		photoConfig = null;
		visitItem = null;
		workSub = null;
		watermark = true;
		// New LocationConfig objects are made, so references obtained earlier from the getters
		// still point at the old objects and no longer reflect the store.
		addLocation = new LocationConfig();
		autoLocation = new LocationConfig();
		visitLocation = new LocationConfig();
		travelLocation = new LocationConfig();
		attendLocation = new LocationConfig();
	}
	
	//配置数据
	private static String configData = null;
	//摇晃打卡时间间隔
	private static int shakeInterval = 15;
	//离线数据定位间隔
	private static int offlineInterval = 10*60;
	//存储空间限定
	private static int spaceLimit = 10;
	//计划周期(此单位是天)
	private static String planPeriod = "3";
	//持续轨迹上传间隔
	private static int syncInterval = 12*60;
	//监控间隔时间
	private static int monitorInterval = 0;
	//离线数据存储时长
	private static int offlineDataTime = 60*24*3600;
	//销售类型,true是销售,false是计算
	private static boolean isSales = true;
	//报告同步间隔
	private static int reportSyncInterval = 10;
	//随行拜访
	private static int accompanyVist = -1;
	//拍照水印开关
	private static boolean watermark = true;
	//定位配置
	private static LocationConfig addLocation = new LocationConfig();
	private static LocationConfig autoLocation = new LocationConfig();
	//拜访监控
	private static LocationConfig visitLocation = new LocationConfig();
	private static LocationConfig travelLocation = new LocationConfig();
	//考勤监控
	private static LocationConfig attendLocation = new LocationConfig();
	//隐藏状态按钮
	private static boolean hideRdState = false;
	
	public static int getShakeInterval() {
		return shakeInterval;
	}
	public static void setShakeInterval(int shakeInterval) {
		ConfigConstant.shakeInterval = shakeInterval;
	}
	public static int getOfflineInterval() {
		return offlineInterval;
	}
	public static void setOfflineInterval(int offlineInterval) {
		ConfigConstant.offlineInterval = offlineInterval;
	}
	public static int getSpaceLimit() {
		return spaceLimit;
	}
	public static void setSpaceLimit(int spaceLimit) {
		ConfigConstant.spaceLimit = spaceLimit;
	}
	public static String getPlanPeriod() {
		return planPeriod;
	}
	public static void setPlanPeriod(String planPeriod) {
		ConfigConstant.planPeriod = planPeriod;
	}
	
	/*
	 * 持续轨迹上传间隔
	 */
	public static int getSyncInterval() {
		return syncInterval;
	}
	/*
	 * 持续轨迹上传间隔
	 */
	public static void setSyncInterval(int syncInterval) {
		ConfigConstant.syncInterval = syncInterval;
	}
	
	/*
	 * 监控间隔时间
	 */
	public static int getMonitorInterval() {
		return monitorInterval;
	}
	/*
	 * 监控间隔时间
	 */
	public static void setMonitorInterval(int monitorInterval) {
		ConfigConstant.monitorInterval = monitorInterval;
	}
	/*
	 * 离线数据存储时长
	 */
	public static int getOfflineDataTime() {
		return offlineDataTime;
	}
	/*
	 * 离线数据存储时长
	 */
	public static void setOfflineDataTime(int offlineDataTime) {
		ConfigConstant.offlineDataTime = offlineDataTime;
	}
	
	/*
	 * 判断是否有销售权限
	 */
	public static boolean isSales() {
		// False once setSales(false) was called; otherwise the result depends on whether the
		// directory talnodex/config/sales under external storage exists, checked on every call.
		File file = new File(
				Environment.getExternalStorageDirectory() + "/talnodex/config/sales/");
		// Both conditions are needed: even with the field left at its default of true, the result
		// is false when the directory is absent.
		return isSales && file.exists();	
	}
	
	/*
	 * 设置  true是销售,false是计算
	 */
	public static void setSales(boolean isSale) {
		ConfigConstant.isSales = isSale;
	}
	
	/*
	 * 报告同步间隔
	 */
	public static int getReportSyncInterval() {
		return reportSyncInterval;
	}
	
	/*
	 * 报告同步间隔
	 */
	public static void setReportSyncInterval(int reportSyncInterval) {
		ConfigConstant.reportSyncInterval = reportSyncInterval;
	}
	/*
	 * 随行拜访
	 */
	public static int getAccompanyVist() {
		return accompanyVist;
	}
	/*
	 * 随行拜访
	 */
	public static void setAccompanyVist(int accompanyVist) {
		ConfigConstant.accompanyVist = accompanyVist;
	}
	
	public static boolean getHideRdState() {
		return hideRdState;
	}
	
	/*
	 * 隐藏状态
	 */
	public static void setHideRdState(boolean hideRdState) {
		ConfigConstant.hideRdState = hideRdState;
	}
	
	/**
	 * Declared among the accessors like visitItem and workSub; all three start as null.
	 */
	private static ArrayList<PhotoConfig> photoConfig;
	
	/**
	 * Returns the stored list itself, so a caller that changes it changes the shared setting.
	 */
	public static ArrayList<PhotoConfig> getPhotoConfig() {
		return photoConfig;
	}
	public static void setPhotoConfig(ArrayList<PhotoConfig> photoConfig) {
		ConfigConstant.photoConfig = photoConfig;
	}
	
	
	private static List<VisitItem> visitItem;

	
	public static List<VisitItem> getVisitItem() {
		return visitItem;
	}
	public static void setVisitItem(List<VisitItem> visitItem) {
		ConfigConstant.visitItem = visitItem;
	}
	
	
	public static List<WorkSub> getWorkSub() {
		return workSub;
	}
	public static void setWorkSub(List<WorkSub> workSub) {
		ConfigConstant.workSub = workSub;
	}
	
	private static List<WorkSub> workSub;
	public static String getConfigData() {
		return configData;
	}
	public static void setConfigData(String configData) {
		ConfigConstant.configData = configData;
	}
	public static boolean isWatermark() {
		return watermark;
	}
	public static void setWatermark(boolean watermark) {
		ConfigConstant.watermark = watermark;
	}
	public static LocationConfig getAddLocation() {
		return addLocation;
	}
	public static void setAddLocation(LocationConfig addLocation) {
		ConfigConstant.addLocation = addLocation;
	}
	public static LocationConfig getAutoLocation() {
		return autoLocation;
	}
	public static void setAutoLocation(LocationConfig autoLocation) {
		ConfigConstant.autoLocation = autoLocation;
	}
	public static LocationConfig getVisitLocation() {
		return visitLocation;
	}
	public static void setVisitLocation(LocationConfig visitLocation) {
		ConfigConstant.visitLocation = visitLocation;
	}
	public static LocationConfig getTravelLocation() {
		return travelLocation;
	}
	public static void setTravelLocation(LocationConfig travelLocation) {
		ConfigConstant.travelLocation = travelLocation;
	}
	public static LocationConfig getAttendLocation() {
		return attendLocation;
	}
	public static void setAttendLocation(LocationConfig attendLocation) {
		ConfigConstant.attendLocation = attendLocation;
	}
	
}
