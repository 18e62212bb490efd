/*
 * Describes one node of an organization tree, a department or employee with a code, a parentCode
 * and a level, and supplies a sort letter through SortLetterProvider. Besides the parcelled
 * fields, it keeps in-memory tree links (parentOrg, childOrgItems) and a checked flag for a filter
 * view, all set by callers. writeToParcel and the Parcel constructor carry only the string and int
 * fields from id through level, in the same order. An unparcelled copy therefore has null links,
 * null value and name_py, hasChecked false and firstChar zero.
 */
package com.talnodex.exreport.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.sort.SortLetterProvider;

import java.util.List;

public class Organization implements Parcelable, SortLetterProvider {
	private String id;
	private String isEmployee;
	
	private String name;
	private String code;
	private String actionType;
	private String dept_members;
	private String isOwner;
	private String deviceId;
	private String telphone;
	private String parentCode;
	/**分组信息**/
	private String sortLetter;
	/**
	 * Public and not parcelled, so it is lost when the object crosses a Parcel and must be set
	 * again by whoever uses it.
	 */
	public char firstChar;
	/**是否有儿子节点**/
	private int hasChild;
	private int fold;
	private int level;
	private String name_py;
	/** The organization filter's tree: parent, children and the checked state of a node. **/
	private Organization parentOrg;
	private List<Organization> childOrgItems;
	private boolean hasChecked;
	private String value;


	public String getIsEmployee() {
		return isEmployee;
	}

	public void setIsEmployee(String isEmployee) {
		this.isEmployee = isEmployee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(String isOwner) {
		this.isOwner = isOwner;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	/**
	 * Returns the same value as getParentCode.
	 */
	public String getParentCodeAlias(){
		return this.parentCode;
	}
	
	@Override
	public String getSortLetter() {
		return sortLetter;
	}

	/**
	 * hasChild holds 1 for a node with children, 0 for a leaf.
	 */
	public boolean isHasChild() {
		return hasChild == 1;
	}

	public void setHasChild(boolean hasChild) {
		// True is stored as 1 and false as 0, so isHasChild reads back exactly what was set. Any
		// other int arriving through a Parcel reads as false.
		this.hasChild = hasChild ? 1 : 0;
	}

	public void setName_py(String name_py) {
		this.name_py = name_py;
	}

	public void setParentOrg(Organization parentOrg) {
		this.parentOrg = parentOrg;
	}

	public List<Organization> getChildOrgItems() {
		return childOrgItems;
	}

	public void setChildOrgItems(List<Organization> childOrgItems) {
		this.childOrgItems = childOrgItems;
	}

	public boolean isHasChecked() {
		return hasChecked;
	}

	public void setHasChecked(boolean hasChecked) {
		this.hasChecked = hasChecked;
	}

	public String getValue() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the wire format. The Parcel constructor reads the same fourteen
		// fields in the same sequence, so adding a field means adding it to both at the same
		// position.
		dest.writeString(this.id);
		dest.writeString(this.isEmployee);
		dest.writeString(this.name);
		dest.writeString(this.code);
		dest.writeString(this.actionType);
		dest.writeString(this.dept_members);
		dest.writeString(this.isOwner);
		dest.writeString(this.deviceId);
		dest.writeString(this.telphone);
		dest.writeString(this.parentCode);
		dest.writeString(this.sortLetter);
		dest.writeInt(this.hasChild);
		dest.writeInt(this.fold);
		dest.writeInt(this.level);
	}

	public Organization() {
	}

	/**
	 * Reachable from this package, where OrganizationCreator calls it, and from subclasses.
	 */
	protected Organization(Parcel in) {
		this.id = in.readString();
		this.isEmployee = in.readString();
		this.name = in.readString();
		this.code = in.readString();
		this.actionType = in.readString();
		this.dept_members = in.readString();
		this.isOwner = in.readString();
		this.deviceId = in.readString();
		this.telphone = in.readString();
		this.parentCode = in.readString();
		this.sortLetter = in.readString();
		this.hasChild = in.readInt();
		this.fold = in.readInt();
		this.level = in.readInt();
	}

	public static final Creator<Organization> CREATOR = new OrganizationCreator();

	@Override
	public String toString() {
		return "Organization [id=" + id + ", isEmployee=" + isEmployee
				+ ", name=" + name + ", code=" + code + ", actionType="
				+ actionType + ", dept_members=" + dept_members + ", isOwner="
				+ isOwner + ", deviceId=" + deviceId + ", telphone=" + telphone
				+ ", parentCode=" + parentCode + ", hasChild=" + hasChild
				+ ", fold=" + fold + ", level=" + level + "]";
	}
}
