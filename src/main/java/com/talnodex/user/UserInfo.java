package com.talnodex.user;

import android.content.Context;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import com.talnodex.util.PreferenceHelper;

import org.json.JSONObject;

/**
 * The signed-in user's profile and client settings, one row per account in user_info. The login
 * reply fills it under the same key names as the fields.
 */
@Table(name = "user_info")
public class UserInfo {

	@Id
	@Column(column = "id")
	private int id;
	@Column(column = "account")
	private String account;
	@Column(column = "empCode")
	private String empCode;
	@Column(column = "empName")
	private String empName;
	@Column(column = "entCode")
	private String entCode;
	@Column(column = "entName")
	private String entName;
	@Column(column = "entPicPath")
	private String entPicPath;
	@Column(column = "dptCode")
	private String dptCode;
	@Column(column = "dptName")
	private String dptName;
	@Column(column = "isOwner")
	private String isOwner;
	@Column(column = "duty")
	private String duty;
	@Column(column = "email")
	private String email;
	@Column(column = "telphone")
	private String telphone;
	@Column(column = "headerUrl")
	private String headerUrl;
	@Column(column = "consigneeAddress")
	private String consigneeAddress;
	@Column(column = "confData")
	private String confData;

	/**
	 * Stores the user of a login reply under the account and returns it; null when it could not
	 * be saved.
	 */
	public static UserInfo saveUserInfo(Context context, String account, JSONObject json) {
		UserInfo userInfo = new UserInfo();
		userInfo.setAccount(account);
		userInfo.setEmpCode(json.optString("empCode", null));
		userInfo.setEmpName(json.optString("empName", null));
		userInfo.setEntCode(json.optString("entCode", null));
		userInfo.setEntName(json.optString("entName", null));
		userInfo.setEntPicPath(json.optString("entPicPath", null));
		userInfo.setDptCode(json.optString("dptCode", null));
		userInfo.setDptName(json.optString("dptName", null));
		userInfo.setIsOwner(json.optString("isOwner", null));
		userInfo.setDuty(json.optString("duty", null));
		userInfo.setEmail(json.optString("email", null));
		userInfo.setTelphone(json.optString("telphone", null));
		userInfo.setHeaderUrl(json.optString("headerUrl", null));
		userInfo.setConsigneeAddress(json.optString("consigneeAddress", null));
		userInfo.setConfData(json.optString("confData", null));
		// The signed-in user's codes are read back from the session (PreferenceHelper.getEntCode...).
		PreferenceHelper.setEmpCode(userInfo.getEmpCode());
		PreferenceHelper.setEmpName(userInfo.getEmpName());
		PreferenceHelper.setEntCode(userInfo.getEntCode());
		return new UserInfoDbDao(context).saveUserInfo(userInfo) ? userInfo : null;
	}

	/**
	 * Keeps the consignee address of the account's stored user.
	 */
	public static void saveUserAddress(Context context, String account, String address) {
		UserInfoDbDao dao = new UserInfoDbDao(context);
		UserInfo userInfo = dao.findUserByAccount(account);
		if (userInfo == null) {
			userInfo = new UserInfo();
			userInfo.setAccount(account);
		}
		userInfo.setConsigneeAddress(address);
		dao.saveUserInfo(userInfo);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getEntCode() {
		return entCode;
	}

	public void setEntCode(String entCode) {
		this.entCode = entCode;
	}

	public String getEntName() {
		return entName;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}

	public String getEntPicPath() {
		return entPicPath;
	}

	public void setEntPicPath(String entPicPath) {
		this.entPicPath = entPicPath;
	}

	public String getDptCode() {
		return dptCode;
	}

	public void setDptCode(String dptCode) {
		this.dptCode = dptCode;
	}

	public String getDptName() {
		return dptName;
	}

	public void setDptName(String dptName) {
		this.dptName = dptName;
	}

	public String getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(String isOwner) {
		this.isOwner = isOwner;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}

	public String getConsigneeAddress() {
		return consigneeAddress;
	}

	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}

	public String getConfData() {
		return confData;
	}

	public void setConfData(String confData) {
		this.confData = confData;
	}
}
