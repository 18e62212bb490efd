/*
 * Parcelable customer visit holding employee, customer and visit codes, dates, status strings and
 * a nested CustomerModle, passed between Android components in a Parcel. writeToParcel and the
 * Parcel constructor must handle fields in the same order; CREATOR, a VisitEntityCreator, calls
 * that constructor. finishStatus has no setter and is not parcelled, so it is null on a recreated
 * object.
 */
package com.talnodex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.dao.CustomerModle;

public class VisitEntity implements Parcelable{
	private String employeeCode;
	private String customerName;
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	private String customerCode;
	private String visitCode;
	private String visitDate;
	private String visitStatus;
	private String visitTime;
	private String isTemp;
	private CustomerModle customerModle;
	private String planDate;
	private String finishStatus;
	
	public String getCustomerCode() {
		return customerCode;
	}
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getVisitStatus() {
		return visitStatus;
	}
	public void setVisitStatus(String visitStatus) {
		this.visitStatus = visitStatus;
	}
	public String getIsTemp() {
		return isTemp;
	}
	public void setIsTemp(String isTemp) {
		this.isTemp = isTemp;
	}
	public String getVisitCode() {
		return visitCode;
	}
	public void setVisitCode(String visitCode) {
		this.visitCode = visitCode;
	}

    public String getVisitDate() {
        return visitDate;
    }
    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }
    public CustomerModle getCustomerModle() {
        return customerModle;
    }
    public void setCustomerModle(CustomerModle customerModle) {
        this.customerModle = customerModle;
    }
	public String getFinishStatus() {
		return finishStatus;
	}
	public String getPlanDate() {
		return planDate;
	}
	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}
	public String getEmployeeCode() {
		return employeeCode;
	}
	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}
	public String getVisitTime() {
		return visitTime;
	
	}
	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes employeeCode, visitCode, customerCode, visitStatus, planDate, visitDate, isTemp,
	 * visitTime, customerName, then customerModle. A new field must go at the same position here
	 * and in VisitEntity(Parcel).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(employeeCode);
		dest.writeString(visitCode);
		dest.writeString(customerCode);
		dest.writeString(visitStatus);
		dest.writeString(planDate);
		dest.writeString(visitDate);
		dest.writeString(isTemp);
		dest.writeString(visitTime);
		dest.writeString(customerName);
		// writeParcelable needs CustomerModle to be Parcelable or null; null is written as a null
		// marker.
		dest.writeParcelable(customerModle, 0);
	}
	
	/**
	 * Android looks up the static field named CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<VisitEntity> CREATOR=new VisitEntityCreator();
	public VisitEntity(){}
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a mismatch would shift
	 * every later value.
	 */
	protected VisitEntity(Parcel in){
		employeeCode=in.readString();
		visitCode=in.readString();
		customerCode=in.readString();
		visitStatus=in.readString();
		planDate=in.readString();
		visitDate=in.readString();
		isTemp=in.readString();
		
		visitTime=in.readString();
		customerName=in.readString();
	
		
		// Passes CustomerModle's class loader so the nested object's class can be resolved when it
		// is read back.
		customerModle=in.readParcelable(CustomerModle.class.getClassLoader());
	}

}
