package com.talnodex.dao;

/**
 * A past visit or work record of a customer, with where it started and ended.
 */
public class WorkHistory {

	private long id;
	private String code;
	private String customerCode;
	private String duration;
	private String date;
	private String type;
	private String farmerNum;
	private String agencyNum;
	private String desc;
	private String startTime;
	private String endTime;
	private String address;
	private String deposit;
	private String subjectName;
	private String detailXml;
	private String farmerOrAgencyName;
	private String typeName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFarmerNum() {
		return farmerNum;
	}

	public void setFarmerNum(String farmerNum) {
		this.farmerNum = farmerNum;
	}

	public String getAgencyNum() {
		return agencyNum;
	}

	public void setAgencyNum(String agencyNum) {
		this.agencyNum = agencyNum;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getDetailXml() {
		return detailXml;
	}

	public void setDetailXml(String detailXml) {
		this.detailXml = detailXml;
	}

	public String getFarmerOrAgencyName() {
		return farmerOrAgencyName;
	}

	public void setFarmerOrAgencyName(String farmerOrAgencyName) {
		this.farmerOrAgencyName = farmerOrAgencyName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
