package com.talnodex.messages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One approval step of an application.
 */
public class ApproveBean implements Parcelable {

	private String employee_code;
	private int mySelf;
	private String state;
	private String id;
	private String code;
	private String ent_code;
	private String examine_code;
	private String remark;
	private String createon;
	private String createby;
	private String updateon;
	private String updateby;
	private String transfer_examine_code;
	private String employeeName;
	private String name;

	public ApproveBean() {
	}

	protected ApproveBean(Parcel in) {
		employee_code = in.readString();
		mySelf = in.readInt();
		state = in.readString();
		id = in.readString();
		code = in.readString();
		ent_code = in.readString();
		examine_code = in.readString();
		remark = in.readString();
		createon = in.readString();
		createby = in.readString();
		updateon = in.readString();
		updateby = in.readString();
		transfer_examine_code = in.readString();
		employeeName = in.readString();
		name = in.readString();
	}

	public String getEmployee_code() {
		return employee_code;
	}

	public void setEmployee_code(String employee_code) {
		this.employee_code = employee_code;
	}

	public int getMySelf() {
		return mySelf;
	}

	public void setMySelf(int mySelf) {
		this.mySelf = mySelf;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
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

	public String getEnt_code() {
		return ent_code;
	}

	public void setEnt_code(String ent_code) {
		this.ent_code = ent_code;
	}

	public String getExamine_code() {
		return examine_code;
	}

	public void setExamine_code(String examine_code) {
		this.examine_code = examine_code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreateon() {
		return createon;
	}

	public void setCreateon(String createon) {
		this.createon = createon;
	}

	public void setCreateby(String createby) {
		this.createby = createby;
	}

	public void setUpdateon(String updateon) {
		this.updateon = updateon;
	}

	public void setUpdateby(String updateby) {
		this.updateby = updateby;
	}

	public String getTransfer_examine_code() {
		return transfer_examine_code;
	}

	public void setTransfer_examine_code(String transfer_examine_code) {
		this.transfer_examine_code = transfer_examine_code;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(employee_code);
		dest.writeInt(mySelf);
		dest.writeString(state);
		dest.writeString(id);
		dest.writeString(code);
		dest.writeString(ent_code);
		dest.writeString(examine_code);
		dest.writeString(remark);
		dest.writeString(createon);
		dest.writeString(createby);
		dest.writeString(updateon);
		dest.writeString(updateby);
		dest.writeString(transfer_examine_code);
		dest.writeString(employeeName);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<ApproveBean> CREATOR = new Parcelable.Creator<ApproveBean>() {
		@Override
		public ApproveBean createFromParcel(Parcel source) {
			return new ApproveBean(source);
		}

		@Override
		public ApproveBean[] newArray(int size) {
			return new ApproveBean[size];
		}
	};
}
