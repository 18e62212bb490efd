/*
 * Holds the filter choices for a report screen, such as time range label, department, owner and
 * department flags, and customer level data. It moves between components through a Parcel and is
 * also declared Serializable. writeToParcel and the Parcel constructor must write and read the
 * same fields in the same order. findItemPath walks a MenuItem tree depth-first to get the index
 * path to the node with a given code. The report fragments compare time with the label constants
 * TODAY through HISTORY_MONTH, and FORM and BAR are the table and chart labels.
 */
package com.talnodex.report.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.exreport.dao.Organization;
import com.talnodex.report.model.CustomerLevel;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReportSift implements Parcelable, Serializable {

    private static final long serialVersionUID = 2221736695842704880L;

    public String type;

    public String time;
    public String history_month;
    public String department;
    public String code;
    public boolean isOwner;
    /**
     * 自己所属的部门信息
     */
    public Organization selfOrganization;
    public MenuItem departmentMenuItem;
    public boolean isDept;

    public String customerlevel;
    public String customerVisitConut;
    public ArrayList<CustomerLevel> customerlevels;
    /**
     * Level name map; after unparceling it is never null, because a null map is written as a count
     * of 0 and the reader always creates a map.
     */
    public HashMap<String, String> customerlevelsMap;

    public static final Parcelable.Creator<ReportSift> CREATOR = new ReportSiftCreator();

    public static final String TODAY = "今日";
    public static final String YEST = "昨日";
    public static final String WEEK = "本周";
    public static final String MONTH = "本月";
    public static final String LAST_MONTH = "上月";
    public static final String HISTORY_MONTH = "历史数据";

    public static final String FORM = "统计表";
    public static final String BAR = "统计图";

    public ReportSift() {

    }

    public ReportSift(String type, String time, String department,
                      String code, boolean isOwner, boolean isDept) {
        this.type = type;
        this.time = time;
        this.department = department;
        this.code = code;
        this.isOwner = isOwner;
        this.isDept = isDept;
    }

    /**
     * findItemRecursive appends indices from the found node upward while the recursion unwinds, so
     * the list is reversed to run from the root to the target. Example: a root whose child 2 has a
     * child 1 with the code, where that node reports a parent, gives [1, 2] and then [2, 1]. A
     * root match with no parent gives [0], and no match gives an empty list.
     */
    public ArrayList<Integer> findItemPath(String code, MenuItem item) {
        ArrayList<Integer> positionList = new ArrayList<Integer>();
        findItemRecursive(code, item, positionList);
        Collections.reverse(positionList);
        return positionList;
    }

    /**
     * Depth-first search that returns the first node whose code equals the given one, or null. On
     * a hit, each enclosing level appends the child index it came through. code must be non-null
     * because equals is called on it.
     */
    public MenuItem findItemRecursive(String code, MenuItem item,
                                      ArrayList<Integer> positionList) {
        MenuItem goalItem = null;
        if (positionList == null) {
            // With a null list the search still returns the node, but the path is kept only in
            // this local list.
            positionList = new ArrayList<Integer>();
        }
        if (item != null) {
            if (code.equals(item.getCode())) {
                goalItem = item;
                if (!item.getHasParent()) {// 根目录
                    // A match on a node with no parent records index 0 as its own position.
                    positionList.add(0);
                }
            } else {
                if (item.getHasChild()) {
                    ArrayList<MenuItem> items = item.getChildMenuItems();
                    if (items != null && items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            goalItem = findItemRecursive(code, items.get(i),
                                    positionList);
                            if (goalItem != null) {
                                positionList.add(i);
                                return goalItem;
                            }
                        }
                    }
                }
            }
        }
        return goalItem;
    }

    /**
     * Used for customer-level reports: only time and customerlevel are set, and the other fields
     * keep their defaults.
     */
    public ReportSift(String time, String customerlevel) {
        this.time = time;
        this.customerlevel = customerlevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is the format that ReportSift(Parcel) reads back. A new field has
        // to go at the same position in both.
        parcel.writeString(this.type);
        parcel.writeString(this.time);
        parcel.writeString(this.history_month);
        parcel.writeString(this.department);
        parcel.writeString(this.code);
        parcel.writeByte(this.isOwner ? (byte) 1 : (byte) 0);
        parcel.writeParcelable(this.selfOrganization, 0);
        parcel.writeParcelable(this.departmentMenuItem, 0);
        parcel.writeByte(this.isDept ? (byte) 1 : (byte) 0);
        parcel.writeString(this.customerlevel);
        parcel.writeString(this.customerVisitConut);
        if (this.customerlevels == null) {
            // A presence byte comes before the list so the reader can tell a null list from an
            // empty one.
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeList(this.customerlevels);
        }
        if (this.customerlevelsMap != null) {
            // The map is written as its size followed by key/value string pairs, in the map's
            // iteration order.
            parcel.writeInt(customerlevelsMap.size());
            for (Map.Entry<String, String> entry : customerlevelsMap.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeString(entry.getValue());
            }
        } else {
            // 读取时总会读取数量
            parcel.writeInt(0);
        }
    }

    protected ReportSift(Parcel in) {
        this.type = in.readString();
        this.time = in.readString();
        this.history_month = in.readString();
        this.department = in.readString();
        this.code = in.readString();
        this.isOwner = in.readByte() != 0;
        // The class loaders of Organization and MenuItem are passed so their Parcelable creators
        // can be found.
        this.selfOrganization = in.readParcelable(Organization.class.getClassLoader());
        this.departmentMenuItem = in.readParcelable(MenuItem.class.getClassLoader());
        this.isDept = in.readByte() != 0;
        this.customerlevel = in.readString();
        this.customerVisitConut = in.readString();
        // Only a flag of 1 means a list follows, matching the byte the writer puts before a
        // non-null list.
        if (in.readByte() == 1) {
            this.customerlevels = new ArrayList<CustomerLevel>();
            in.readList(this.customerlevels, CustomerLevel.class.getClassLoader());

        } else {
            this.customerlevels = null;
        }
        int size = in.readInt();
        this.customerlevelsMap = new HashMap<String, String>();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            this.customerlevelsMap.put(key, value);
        }
    }
}
