package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a day's work plan; travels in a WorkPlan Parcel.
 */
public class WorkPlanDetail implements Parcelable {

	private boolean delFlag;
	private String code;
	private String workName;
	private long id;
	private String workDetailTemp;
	private String workStatus;
	private double duration;
	private String planDate;
	private String name;
	private String workCode;
	private String startTime;
	private String endTime;

	public WorkPlanDetail() {
	}

	protected WorkPlanDetail(Parcel in) {
		delFlag = in.readByte() != 0;
		code = in.readString();
		workName = in.readString();
		id = in.readLong();
		workDetailTemp = in.readString();
		workStatus = in.readString();
		duration = in.readDouble();
		planDate = in.readString();
		name = in.readString();
		workCode = in.readString();
		startTime = in.readString();
		endTime = in.readString();
	}

	public boolean isDelFlag() {
		return delFlag;
	}

	public void setDelFlag(boolean delFlag) {
		this.delFlag = delFlag;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getWorkName() {
		return workName;
	}

	public void setWorkName(String workName) {
		this.workName = workName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getWorkDetailTemp() {
		return workDetailTemp;
	}

	public void setWorkDetailTemp(String workDetailTemp) {
		this.workDetailTemp = workDetailTemp;
	}

	public String getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(String workStatus) {
		this.workStatus = workStatus;
	}

	public double getDuration() {
		return duration;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public String getPlanDate() {
		return planDate;
	}

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWorkCode() {
		return workCode;
	}

	public void setWorkCode(String workCode) {
		this.workCode = workCode;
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (delFlag ? 1 : 0));
		dest.writeString(code);
		dest.writeString(workName);
		dest.writeLong(id);
		dest.writeString(workDetailTemp);
		dest.writeString(workStatus);
		dest.writeDouble(duration);
		dest.writeString(planDate);
		dest.writeString(name);
		dest.writeString(workCode);
		dest.writeString(startTime);
		dest.writeString(endTime);
	}

	public static final Parcelable.Creator<WorkPlanDetail> CREATOR = new Parcelable.Creator<WorkPlanDetail>() {
		@Override
		public WorkPlanDetail createFromParcel(Parcel source) {
			return new WorkPlanDetail(source);
		}

		@Override
		public WorkPlanDetail[] newArray(int size) {
			return new WorkPlanDetail[size];
		}
	};
}
