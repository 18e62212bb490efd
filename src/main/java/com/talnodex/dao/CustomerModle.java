/*
 * Carries one customer's record as strings plus a few flags, numbers, an employee list and a
 * nested promotion, and moves it between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order, so the two must change together. A static factory and a check on the
 * code build and recognise a marker entry for clearing history in a list.
 */
package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CustomerModle implements Parcelable {

    private String name;
    private String code;
    private String level;
    private String address;
    /**
     * Distance and coordinates are kept as text, so the class does no numeric parsing or range
     * check on them.
     */
    private String distance;
    private String longitude;
    private String latitude;
    private String remarks;
    private String icon;
    private String lastVisitTime;  //最后拜访时间
    private String lastVisitEmp;
    private String lastBusinessTime; //最后业务时间
    private String lastBusinessType; //最后业务类型
    private String lastBusiness; //最后业务
    /**
     * May be null if set so; after unparcelling it is always a fresh list, since the Parcel
     * constructor creates one and fills it.
     */
    private List<String> employeeList;
    private String employeeCode;
    private String employeeName;
    private String letter;
    /**
     * Plain int with default 0; the class puts no range check on it.
     */
    private int visitState; //拜访状态
    private boolean isVisit;
    /**
     * Despite its name this is a String, not a boolean, and is parcelled with writeString.
     */
    private String isLabel;
    private String locDesc;//地址描述

    private boolean isTop; //是否置顶
    private String topCreateon; //置顶时间

    private PromotionModle promotionModle;
    /**
     * Stored as a long and parcelled with writeLong, unlike topCreateon, which is a String.
     */
    private long createon; // 创建时间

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLastVisitTime() {
        return lastVisitTime;
    }

    public void setLastVisitTime(String lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    public String getLastVisitEmp() {
        return lastVisitEmp;
    }

    public void setLastVisitEmp(String lastVisitEmp) {
        this.lastVisitEmp = lastVisitEmp;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLastBusinessTime() {
        return lastBusinessTime;
    }

    public void setLastBusinessTime(String lastBusinessTime) {
        this.lastBusinessTime = lastBusinessTime;
    }

    public String getLastBusinessType() {
        return lastBusinessType;
    }

    public void setLastBusinessType(String lastBusinessType) {
        this.lastBusinessType = lastBusinessType;
    }

    public String getLastBusiness() {
        return lastBusiness;
    }

    public void setLastBusiness(String lastBusiness) {
        this.lastBusiness = lastBusiness;
    }

    public List<String> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<String> employeeList) {
        this.employeeList = employeeList;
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

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getVisitState() {
        return visitState;
    }

    public void setVisitState(int visitState) {
        this.visitState = visitState;
    }

    public boolean isVisit() {
        return isVisit;
    }

    public void setVisit(boolean isVisit) {
        this.isVisit = isVisit;
    }

    public String getIsLabel() {
        return isLabel;
    }

    public void setIsLabel(String isLabel) {
        this.isLabel = isLabel;
    }

    public String getLocDesc() {
        return locDesc;
    }

    public void setLocDesc(String locDesc) {
        this.locDesc = locDesc;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getTopCreateon() {
        return topCreateon;
    }

    public void setTopCreateon(String topCreateon) {
        this.topCreateon = topCreateon;
    }

    public PromotionModle getPromotionModle() {
        return promotionModle;
    }

    public void setPromotionModle(PromotionModle promotionModle) {
        this.promotionModle = promotionModle;
    }

    public long getCreateon() {
        return createon;
    }

    public void setCreateon(long createon) {
        this.createon = createon;
    }


    /**
     * Leaves every String and the list null, numbers 0 and flags false; getClearHistoryItem builds
     * on it.
     */
    public CustomerModle() {
    }

    /**
     * Package-private, so CREATOR or package code calls it; reads must follow writeToParcel's
     * order exactly, or each later field takes another field's value, e.g. swapping the code and
     * level reads would swap those two values.
     */
    CustomerModle(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.level = in.readString();
        this.address = in.readString();
        this.distance = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.remarks = in.readString();
        this.icon = in.readString();
        this.lastVisitTime = in.readString();
        this.lastVisitEmp = in.readString();
        this.lastBusinessTime = in.readString();
        this.lastBusinessType = in.readString();
        this.lastBusiness = in.readString();
        // readStringList fills an existing list rather than returning one, so a fresh list is made
        // first.
        this.employeeList = new ArrayList<String>();
        in.readStringList(this.employeeList);
        this.employeeCode = in.readString();
        this.employeeName = in.readString();
        this.letter = in.readString();
        this.visitState = in.readInt();
        // Booleans travel as a byte, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        this.isVisit = in.readByte() != 0;
        this.isLabel = in.readString();
        this.locDesc = in.readString();
        this.isTop = in.readByte() != 0;
        this.topCreateon = in.readString();
        // The PromotionModle class loader lets the parcel resolve the nested object's class when
        // it is rebuilt.
        this.promotionModle = in.readParcelable(PromotionModle.class.getClassLoader());
        this.createon = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads; a new field must be added
        // at the same position in both.
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.level);
        dest.writeString(this.address);
        dest.writeString(this.distance);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.remarks);
        dest.writeString(this.icon);
        dest.writeString(this.lastVisitTime);
        dest.writeString(this.lastVisitEmp);
        dest.writeString(this.lastBusinessTime);
        dest.writeString(this.lastBusinessType);
        dest.writeString(this.lastBusiness);
        dest.writeStringList(this.employeeList);
        dest.writeString(this.employeeCode);
        dest.writeString(this.employeeName);
        dest.writeString(this.letter);
        dest.writeInt(this.visitState);
        dest.writeByte(this.isVisit ? (byte) 1 : (byte) 0);
        dest.writeString(this.isLabel);
        dest.writeString(this.locDesc);
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeString(this.topCreateon);
        // flags is passed on so the nested PromotionModle is written under the same parcelling
        // flags.
        dest.writeParcelable(this.promotionModle, flags);
        dest.writeLong(this.createon);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel;
     * newArray backs typed array creation.
     */
    public static final Parcelable.Creator<CustomerModle> CREATOR = new Parcelable.Creator<CustomerModle>() {
        @Override
        public CustomerModle createFromParcel(Parcel source) {
            return new CustomerModle(source);
        }

        @Override
        public CustomerModle[] newArray(int size) {
            return new CustomerModle[size];
        }
    };

    // 清除历史条目的标识
    private final static String clearHistory = "清除历史";

    /**
     * Returns a new marker entry whose name and code are both the clear-history text, so a list
     * can show it like a customer; all other fields keep their defaults.
     */
    public static CustomerModle getClearHistoryItem() {
        CustomerModle customerInfo = new CustomerModle();
        customerInfo.setName(clearHistory);
        customerInfo.setCode(clearHistory);
        return customerInfo;
    }

    /**
     * Recognises the marker by code only, so any customer whose code equals that text also
     * matches; code must be non-null because equals is called on it.
     */
    public boolean isClearHistoryItem() {
        return code.equals(clearHistory);
    }

}
