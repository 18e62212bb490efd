/*
 * Holds one day's entry in a work calendar: a day number, a date string, today and same-month
 * flags, a duration and that day's list of WorkPlanDetail entries. It can be passed between
 * Android components through a Parcel, and writeToParcel and the Parcel constructor must handle
 * the fields in the same order.
 */
package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作计划
 */
public class WorkPlan implements Parcelable {
	/**
	 * 当月的第几天
	 */
	private int numberOfMonth;

	/**
	 * 当前日期
	 */
	private String planDate;

	/**
	 * 是否是今天
	 */
	private boolean isToday;
	
	/*
	 * 持续时间
	 */
	private double duration;
	/**
	 * 是否是同一个月
	 */
	private boolean isSameMonth;

	/**
	 * 一天的计划
	 */
	private List<WorkPlanDetail> planDetails = new ArrayList<WorkPlanDetail>();

	public WorkPlan() {
	}

	public int getNumberOfMonth() {
		return numberOfMonth;
	}

	public void setNumberOfMonth(int numberOfMonth) {
		this.numberOfMonth = numberOfMonth;
	}

	public String getPlanDate() {
		return planDate;
	}

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public boolean isToday() {
		return isToday;
	}

	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}

	public double getDuration() {
		return duration;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public boolean isSameMonth() {
		return isSameMonth;
	}

	public void setSameMonth(boolean isSameMonth) {
		this.isSameMonth = isSameMonth;
	}

	public List<WorkPlanDetail> getPlanDetails() {
		return planDetails;
	}

	/**
	 * Replaces the list reference itself, so the caller's list becomes this object's list and
	 * later changes to either are shared.
	 */
	public void setPlanDetails(List<WorkPlanDetail> planDetails) {
		this.planDetails = planDetails;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel holds no field names, so the read order in WorkPlan(Parcel) must match this
		// write order exactly; a mismatch shifts every later read.
		dest.writeInt(this.numberOfMonth);
		dest.writeString(this.planDate);
		// Each flag takes one byte, 1 for true and 0 for false, and the reader treats any nonzero
		// byte as true.
		dest.writeByte(this.isToday ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isSameMonth ? (byte) 1 : (byte) 0);
		dest.writeDouble(this.duration);
		dest.writeTypedList(planDetails);
	}

	WorkPlan(Parcel in) {
		this.numberOfMonth = in.readInt();
		this.planDate = in.readString();
		this.isToday = in.readByte() != 0;
		this.isSameMonth = in.readByte() != 0;
		this.duration = in.readDouble();
		// Reads into the list made by the field initializer, so planDetails is not null right
		// after unparceling; WorkPlanDetail.CREATOR builds each element.
		in.readTypedList(planDetails, WorkPlanDetail.CREATOR);
	}

	public static final Parcelable.Creator<WorkPlan> CREATOR = new Parcelable.Creator<WorkPlan>() {
		public WorkPlan createFromParcel(Parcel source) {
			return new WorkPlan(source);
		}

		public WorkPlan[] newArray(int size) {
			return new WorkPlan[size];
		}
	};
}
