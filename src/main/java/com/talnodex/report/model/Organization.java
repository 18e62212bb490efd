/*
 * Node in an organization tree, linked to its parent through parentCode and carrying its level, a
 * child flag and a fold flag alongside name, code, phone and an isEmployee marker. It is passed
 * between Android components as a Parcelable: ten strings are written first, then the three int
 * fields, and the parcel constructor reads them back in exactly that order.
 */
package com.talnodex.report.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Organization implements Parcelable {

    private String id;// 当前节点
    private String isEmployee;
    private String name;
    private String code;
    private String actionType;
    private String dept_members;
    private String isOwner;
    private String deviceId;
    private String telphone;
    private String parentCode;// 父节点
    /**
     * hasChild, fold and level are the only int fields, so they go through writeInt and readInt
     * rather than the string calls.
     */
    private int hasChild;// 是否有子节点
    private int fold;// 是否默认展开
    private int level;//节点级别


    public String getIsEmployee() {
        return isEmployee;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDeptMembers() {
        return dept_members;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getParentCode() {
        return parentCode;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Creation from a parcel goes through OrganizationCreator, which calls the package-private
     * parcel constructor below.
     */
    public static final Parcelable.Creator<Organization> CREATOR = new OrganizationCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public Organization() {
    }

    /**
     * Package-private, so OrganizationCreator and other code in this package use it; any new field
     * must be read here at the same position at which writeToParcel writes it.
     */
    Organization(Parcel in) {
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
        this.hasChild = in.readInt();
        this.fold = in.readInt();
        this.level = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeInt(this.hasChild);
        dest.writeInt(this.fold);
        dest.writeInt(this.level);
    }

}
