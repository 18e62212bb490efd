/*
 * Holds one work task as plain strings: identifiers, title, planned time, batch, customer,
 * executing employee, several status values and task text. A task can be handed between Android
 * components through a Parcel, and the Parcel constructor rebuilds it. Outside of parceling, the
 * class is only a getter and setter holder that never derives or checks any value.
 */
package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Task model that can be passed in a Parcel. All seventeen fields are Strings and every one is
 * written and read, so a round trip keeps each value, null included.
 */
public class WorkTaskModle implements Parcelable {

	/**
	 * ID
	 */
	private String id;
	/**
	 * 任务流水
	 */
	private String code;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 计划完成时间
	 */
	private String planTime;
	/**
	 * 批次编号
	 */
	private String taskBatchCode;
	/**
	 * 执行人员信息
	 */
	private String executeEmpInfo;
	/**
	 * 客户编号
	 */
	private String refCustomerCode;
	/**
	 * 客户名称
	 */
	private String refCustomerName;

	/**
	 * 操作状态
	 */
	private String operatorStatus;

	/**
	 * localStatus, flowStatus and operatorStatus are separate strings; this class never compares,
	 * converts or keeps them in step.
	 */
	private String localStatus;

	private String taskContent;

	private String flowStatus;

	private String employeeCode;

	private String employeeName;

	private String employeeHeadurl;

	private String employeeState;

	private String taskDescribe;

	public String getLocalStatus() {
		return localStatus;
	}

	public void setLocalStatus(String localStatus) {
		this.localStatus = localStatus;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getFlowStatus() {
		return flowStatus;
	}

	public void setFlowStatus(String flowStatus) {
		this.flowStatus = flowStatus;
	}

	public String getOperatorStatus() {
		return operatorStatus;
	}

	public void setOperatorStatus(String operatorStatus) {
		this.operatorStatus = operatorStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlanTime() {
		return planTime;
	}

	public void setPlanTime(String planTime) {
		this.planTime = planTime;
	}

	public String getEmployeeCode() {
		return employeeCode;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEmployeeHeadurl() {
		return employeeHeadurl;
	}

	public void setEmployeeHeadurl(String employeeHeadurl) {
		this.employeeHeadurl = employeeHeadurl;
	}

	public String getEmployeeState() {
		return employeeState;
	}

	public void setEmployeeState(String employeeState) {
		this.employeeState = employeeState;
	}

	public String getTaskDescribe() {
		return taskDescribe;
	}

	public void setTaskDescribe(String taskDescribe) {
		this.taskDescribe = taskDescribe;
	}

	public String getTaskBatchCode() {
		return taskBatchCode;
	}

	public void setTaskBatchCode(String taskBatchCode) {
		this.taskBatchCode = taskBatchCode;
	}

	public String getExecuteEmpInfo() {
		return executeEmpInfo;
	}

	public void setExecuteEmpInfo(String executeEmpInfo) {
		this.executeEmpInfo = executeEmpInfo;
	}

	public String getRefCustomerCode() {
		return refCustomerCode;
	}

	public void setRefCustomerCode(String refCustomerCode) {
		this.refCustomerCode = refCustomerCode;
	}

	public String getRefCustomerName() {
		return refCustomerName;
	}

	public void setRefCustomerName(String refCustomerName) {
		this.refCustomerName = refCustomerName;
	}

	/**
	 * Returning 0 means the parcel carries no file descriptors or other special objects.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is not the declaration order: it starts with id and code, then the
		// employee fields, then title and the remaining fields, and WorkTaskModle(Parcel) reads
		// back in exactly this sequence. A new field must be added at the same position in both
		// methods, or every string after it lands in the wrong field.
		dest.writeString(this.id);
		dest.writeString(this.code);
		dest.writeString(this.employeeCode);
		dest.writeString(this.employeeName);
		dest.writeString(this.employeeHeadurl);
		dest.writeString(this.employeeState);
		dest.writeString(this.title);
		dest.writeString(this.taskDescribe);
		dest.writeString(this.executeEmpInfo);
		dest.writeString(this.planTime);
		dest.writeString(this.refCustomerCode);
		dest.writeString(this.refCustomerName);
		dest.writeString(this.flowStatus);
		dest.writeString(this.operatorStatus);
		dest.writeString(this.taskContent);
		// localStatus and taskBatchCode come last in the stream even though taskBatchCode is
		// declared near the top of the class.
		dest.writeString(this.localStatus);
		dest.writeString(this.taskBatchCode);
	}

	/**
	 * Public no-argument constructor for building a task by setters; all seventeen fields start as
	 * null.
	 */
	public WorkTaskModle() {
	}

	/**
	 * Package-private, so outside this package instances are rebuilt only through CREATOR; each
	 * readString call consumes the next string in write order.
	 */
	WorkTaskModle(Parcel in) {
		this.id = in.readString();
		this.code = in.readString();
		this.employeeCode = in.readString();
		this.employeeName = in.readString();
		this.employeeHeadurl = in.readString();
		this.employeeState = in.readString();
		this.title = in.readString();
		this.taskDescribe = in.readString();
		this.executeEmpInfo = in.readString();
		this.planTime = in.readString();
		this.refCustomerCode = in.readString();
		this.refCustomerName = in.readString();
		this.flowStatus = in.readString();
		this.operatorStatus = in.readString();
		this.taskContent = in.readString();
		this.localStatus = in.readString();
		this.taskBatchCode = in.readString();
	}

	/**
	 * Android uses CREATOR to rebuild single tasks with createFromParcel and to allocate typed
	 * arrays with newArray.
	 */
	public static final Parcelable.Creator<WorkTaskModle> CREATOR = new Parcelable.Creator<WorkTaskModle>() {
		public WorkTaskModle createFromParcel(Parcel source) {
			return new WorkTaskModle(source);
		}

		public WorkTaskModle[] newArray(int size) {
			return new WorkTaskModle[size];
		}
	};
}
