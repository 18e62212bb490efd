package com.talnodex.messages;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * An application (leave, out, travel or general) with its approval steps.
 */
public class ApplyBean implements Parcelable {

	private String photo;
	private String type;
	private String employee_code;
	private String code;
	private String flow;
	private String leave_type;
	private String start_time;
	private String end_time;
	private String reason;
	private String out_address;
	private String out_day_num;
	private String out_hour_num;
	private String createon;
	private String employeeName;
	private String flowEmpInfo;
	private String deviceId;
	private String entCode;
	private String id;
	private String flow_state;
	private String createby;
	private String updateon;
	private String updateby;
	private ArrayList<ApproveBean> list;
	private ArrayList<String> nameList;
	private String name;

	public ApplyBean() {
	}

	protected ApplyBean(Parcel in) {
		photo = in.readString();
		type = in.readString();
		employee_code = in.readString();
		code = in.readString();
		flow = in.readString();
		leave_type = in.readString();
		start_time = in.readString();
		end_time = in.readString();
		reason = in.readString();
		out_address = in.readString();
		out_day_num = in.readString();
		out_hour_num = in.readString();
		createon = in.readString();
		employeeName = in.readString();
		flowEmpInfo = in.readString();
		deviceId = in.readString();
		entCode = in.readString();
		id = in.readString();
		flow_state = in.readString();
		createby = in.readString();
		updateon = in.readString();
		updateby = in.readString();
		list = in.createTypedArrayList(ApproveBean.CREATOR);
		nameList = in.createStringArrayList();
		name = in.readString();
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEmployee_code() {
		return employee_code;
	}

	public void setEmployee_code(String employee_code) {
		this.employee_code = employee_code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getLeave_type() {
		return leave_type;
	}

	public void setLeave_type(String leave_type) {
		this.leave_type = leave_type;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getOut_address() {
		return out_address;
	}

	public void setOut_address(String out_address) {
		this.out_address = out_address;
	}

	public String getOut_day_num() {
		return out_day_num;
	}

	public void setOut_day_num(String out_day_num) {
		this.out_day_num = out_day_num;
	}

	public String getOut_hour_num() {
		return out_hour_num;
	}

	public void setOut_hour_num(String out_hour_num) {
		this.out_hour_num = out_hour_num;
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

	public String getFlowEmpInfo() {
		return flowEmpInfo;
	}

	public void setFlowEmpInfo(String flowEmpInfo) {
		this.flowEmpInfo = flowEmpInfo;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getEntCode() {
		return entCode;
	}

	public void setEntCode(String entCode) {
		this.entCode = entCode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlow_state() {
		return flow_state;
	}

	public void setFlow_state(String flow_state) {
		this.flow_state = flow_state;
	}

	public void setCreateby(String createby) {
		this.createby = createby;
	}

	public String getUpdateon() {
		return updateon;
	}

	public void setUpdateon(String updateon) {
		this.updateon = updateon;
	}

	public void setUpdateby(String updateby) {
		this.updateby = updateby;
	}

	public ArrayList<ApproveBean> getList() {
		return list;
	}

	public void setList(ArrayList<ApproveBean> list) {
		this.list = list;
	}

	public String getName() {
		return name;
	}

	public void setNameList(ArrayList<String> nameList) {
		this.nameList = nameList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(photo);
		dest.writeString(type);
		dest.writeString(employee_code);
		dest.writeString(code);
		dest.writeString(flow);
		dest.writeString(leave_type);
		dest.writeString(start_time);
		dest.writeString(end_time);
		dest.writeString(reason);
		dest.writeString(out_address);
		dest.writeString(out_day_num);
		dest.writeString(out_hour_num);
		dest.writeString(createon);
		dest.writeString(employeeName);
		dest.writeString(flowEmpInfo);
		dest.writeString(deviceId);
		dest.writeString(entCode);
		dest.writeString(id);
		dest.writeString(flow_state);
		dest.writeString(createby);
		dest.writeString(updateon);
		dest.writeString(updateby);
		dest.writeTypedList(list);
		dest.writeStringList(nameList);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<ApplyBean> CREATOR = new Parcelable.Creator<ApplyBean>() {
		@Override
		public ApplyBean createFromParcel(Parcel source) {
			return new ApplyBean(source);
		}

		@Override
		public ApplyBean[] newArray(int size) {
			return new ApplyBean[size];
		}
	};
}
