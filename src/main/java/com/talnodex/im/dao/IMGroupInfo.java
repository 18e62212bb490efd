/*
 * Holds one owner entry of a group: org code, owner id, type and user code, linked to its group by
 * im_group_id. Gson fills it from server JSON, xUtils stores it as its own row, and it is
 * parcelled inside IMGroup's owner list.
 */
package com.talnodex.im.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class IMGroupInfo implements Parcelable {
    /**
     * Local row key; saveOrUpdategroup copies it from a matching stored row so an update rewrites
     * that row.
     */
    @Id
    private int _id;
    @Column(column = "org_code")
    @SerializedName("org_code")
    String orgCode;

    @Column(column = "owner_id")
    @SerializedName("owner_id")
    String ownerId;

    @Column(column = "type")
    int type;

    @Column(column = "user_code")
    @SerializedName("user_code")
    String userCode;

    /**
     * Stamped by the DAO with the owning group's id before saving; it is the key getGroupById and
     * getAllgroupToMap query by.
     */
    @Column(column = "im_group_id")
    @SerializedName("im_group_id")
    String imGroupId;

    public int get_id() {
        return _id;
    }

    public void set_id(int id) {
        _id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    @Override
    public String toString() {
        return "IMGroupInfo{" +
                "_id=" + _id +
                ", orgCode='" + orgCode + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", type=" + type +
                ", userCode='" + userCode + '\'' +
                ", imGroupId='" + imGroupId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor below, since IMGroup rebuilds the list through
     * CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeString(this.orgCode);
        dest.writeString(this.ownerId);
        dest.writeInt(this.type);
        dest.writeString(this.userCode);
        dest.writeString(this.imGroupId);
    }

    public IMGroupInfo() {
    }

    IMGroupInfo(Parcel in) {
        this._id = in.readInt();
        this.orgCode = in.readString();
        this.ownerId = in.readString();
        this.type = in.readInt();
        this.userCode = in.readString();
        this.imGroupId = in.readString();
    }

    public static final Parcelable.Creator<IMGroupInfo> CREATOR = new Parcelable.Creator<IMGroupInfo>() {
        public IMGroupInfo createFromParcel(Parcel source) {
            return new IMGroupInfo(source);
        }

        public IMGroupInfo[] newArray(int size) {
            return new IMGroupInfo[size];
        }
    };
}
