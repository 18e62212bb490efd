package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promotion running for a customer.
 */
public class PromotionModle implements Parcelable {

	private String code;
	private String startTime;
	private String endTime;
	private String desc;

	public PromotionModle() {
	}

	protected PromotionModle(Parcel in) {
		code = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		desc = in.readString();
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeString(desc);
	}

	public static final Parcelable.Creator<PromotionModle> CREATOR = new Parcelable.Creator<PromotionModle>() {
		@Override
		public PromotionModle createFromParcel(Parcel source) {
			return new PromotionModle(source);
		}

		@Override
		public PromotionModle[] newArray(int size) {
			return new PromotionModle[size];
		}
	};
}
