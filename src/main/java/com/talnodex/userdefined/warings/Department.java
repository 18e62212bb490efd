package com.talnodex.userdefined.warings;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One row of v30_md_organization (a department or, with isEmployee "1", an employee) plus its
 * state in the receiver tree: level, isOpen, checked, the employee count below it, and the grey
 * rate or visit total shown next to an employee.
 */
public class Department implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public static final DepartmentCreator CREATOR = new DepartmentCreator();

	private int id;
	private String code;
	private String deviceId;
	private String parentCode;
	private String name;
	private String isOwner;
	private String telphone;
	private String isEmployee;
	private int level;
	private int isOpen;
	private int checked;
	private int customerCount;
	private String greyRate;
	private int allVisit;

	public Department() {
	}

	Department(Parcel in) {
		id = in.readInt();
		code = in.readString();
		deviceId = in.readString();
		parentCode = in.readString();
		name = in.readString();
		isOwner = in.readString();
		telphone = in.readString();
		isEmployee = in.readString();
		level = in.readInt();
		isOpen = in.readInt();
		checked = in.readInt();
		customerCount = in.readInt();
		greyRate = in.readString();
		allVisit = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(code);
		dest.writeString(deviceId);
		dest.writeString(parentCode);
		dest.writeString(name);
		dest.writeString(isOwner);
		dest.writeString(telphone);
		dest.writeString(isEmployee);
		dest.writeInt(level);
		dest.writeInt(isOpen);
		dest.writeInt(checked);
		dest.writeInt(customerCount);
		dest.writeString(greyRate);
		dest.writeInt(allVisit);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(String isOwner) {
		this.isOwner = isOwner;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getIsEmployee() {
		return isEmployee;
	}

	public void setIsEmployee(String isEmployee) {
		this.isEmployee = isEmployee;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}

	public int getCustomerCount() {
		return customerCount;
	}

	public void setCustomerCount(int customerCount) {
		this.customerCount = customerCount;
	}

	public String getGreyRate() {
		return greyRate;
	}

	public void setGreyRate(String greyRate) {
		this.greyRate = greyRate;
	}

	public int getAllVisit() {
		return allVisit;
	}

	public void setAllVisit(int allVisit) {
		this.allVisit = allVisit;
	}
}
