/*
 * Plain record for one entry in a customer's visit history, with getters and setters only.
 * category holds one of the CATEGORY constants, 0 to 4, although nothing here checks that range.
 * The record also carries Universal Image Loader display options so that each entry brings its own
 * image settings.
 */
package com.talnodex.dao;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class VisitHisRecords {
	
	// 分类定义
	public static final int CATEGORY_VISIT = 0;// 拜访
	public static final int CATEGORY_PHOTO = 1;// 照片
	public static final int CATEGORY_ORDER = 2;// 订单
	public static final int CATEGORY_PROMOTION = 3; // 活动
	public static final int CATEGORY_DYNAMIC = 4; // 动态
	
	
	// 主键id
	private String id;

	// 分类
	private int category;

	// 客户代码
	private String customerCode;

	// 上报内容
	private String ReqContent;

	// 上报时间
	private String createon;

	// 员工名字
	private String employeeName;

	// deviceId
	private String deviceId;
	
	// 上个id
	private String preId;

	// 头像url
	private String headUrl;

	/**
	 * Universal Image Loader options stored with the record and returned unchanged by the getter.
	 */
	private DisplayImageOptions iConOption;
	
	
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public DisplayImageOptions getiConOption() {
		return iConOption;
	}

	public void setiConOption(DisplayImageOptions iConOption) {
		this.iConOption = iConOption;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getReqContent() {
		return ReqContent;
	}

	/**
	 * Assigns the field spelled ReqContent; the parameter name differs only in case.
	 */
	public void setReqContent(String reqContent) {
		ReqContent = reqContent;
	}

	public String getCreateon() {
		return createon;
	}

	public void setCreateon(String createon) {
		this.createon = createon;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getPreId() {
		return preId;
	}

	public void setPreId(String preId) {
		this.preId = preId;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

}
