/*
 * Holds one task execution record as plain strings: status, draft flag, serial code, content,
 * photo, reporter, position, executor, finish time, place, location details and distance. It has
 * only getter and setter pairs and no logic, so every field starts as null and changes only
 * through its setter.
 */
package com.talnodex.dao;

public class WorkTaskDl {

	/**
	 * 员工状态
	 */
	private String empStatus;

	/**
	 * 是否定稿
	 */
	private String draft;

	/**
	 * 流水号
	 */
	private String code;

	/**
	 * 执行内容
	 */
	private String content;

	/**
	 * 任务图片
	 */
	private String photo;

	/**
	 * 上报人员信息
	 */
	private String report_employee_info;

	/**
	 * 执行纬度
	 */
	private String latitude;

	/**
	 * 执行经度
	 */
	private String longitude;

	/**
	 * 执行人员名称
	 */
	private String empName;

	/**
	 * 执行人员Code
	 */
	private String empCode;

	/**
	 * 执行人员头像
	 */
	private String empHeadurl;

	/**
	 * 完成时间
	 */
	private String endTime;

	/**
	 * 计划地址
	 */
	private String poiName;

	/**
	 * 定位描述
	 */
	private String locDesc;

	
	/**
	 * Kept as a raw String like every other field here; this class neither checks nor limits its
	 * values.
	 */
	private String locationType;

	/**
	 * 定位图片json
	 */
	private String locationImg;

	/**
	 * 定位图片描述
	 */
	private String locationImgDesc;

	/**
	 * 距离
	 */
	private String distance;

	public String getEmpStatus() {
		return empStatus;
	}

	public void setEmpStatus(String empStatus) {
		this.empStatus = empStatus;
	}

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * Accessor names keep the underscore form of the field, unlike the camel-case names used for
	 * the other fields in this class.
	 */
	public String getReport_employee_info() {
		return report_employee_info;
	}

	public void setReport_employee_info(String report_employee_info) {
		this.report_employee_info = report_employee_info;
	}

	/**
	 * Latitude and longitude are stored as text, not numbers, so any caller that needs coordinates
	 * must parse them and handle null or malformed strings itself.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getEmpHeadurl() {
		return empHeadurl;
	}

	public void setEmpHeadurl(String empHeadurl) {
		this.empHeadurl = empHeadurl;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getPoiName() {
		return poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public String getLocDesc() {
		return locDesc;
	}

	public void setLocDesc(String locDesc) {
		this.locDesc = locDesc;
	}

	public String getLocationType() {
		return locationType;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	/**
	 * Stores the JSON text as given; nothing here parses or validates it, so a broken string is
	 * only noticed by whatever code reads it later.
	 */
	public String getLocationImg() {
		return locationImg;
	}

	public void setLocationImg(String locationImg) {
		this.locationImg = locationImg;
	}

	public String getLocationImgDesc() {
		return locationImgDesc;
	}

	public void setLocationImgDesc(String locationImgDesc) {
		this.locationImgDesc = locationImgDesc;
	}

	/**
	 * Distance is also a String with no unit attached in this class, so callers must agree on its
	 * format and parse it before any numeric comparison.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
