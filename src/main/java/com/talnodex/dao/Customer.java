package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer row of the customer visit analysis: name, level, visit count and last visit.
 */
public class Customer implements Parcelable {

	private String name;
	private String level;
	private int visitNum;
	private String lastVisitDate;
	private String code;

	public Customer() {
	}

	protected Customer(Parcel in) {
		name = in.readString();
		level = in.readString();
		visitNum = in.readInt();
		lastVisitDate = in.readString();
		code = in.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getVisitNum() {
		return visitNum;
	}

	public void setVisitNum(int visitNum) {
		this.visitNum = visitNum;
	}

	public String getLastVisitDate() {
		return lastVisitDate;
	}

	public void setLastVisitDate(String lastVisitDate) {
		this.lastVisitDate = lastVisitDate;
	}

	public String getCode() {
		return code;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(level);
		dest.writeInt(visitNum);
		dest.writeString(lastVisitDate);
		dest.writeString(code);
	}

	public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
		@Override
		public Customer createFromParcel(Parcel source) {
			return new Customer(source);
		}

		@Override
		public Customer[] newArray(int size) {
			return new Customer[size];
		}
	};
}
