/*
 * Parcelable holder for one filter row: a code, a display name and a checked flag.
 */
package com.talnodex.filter.filterentity;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemModle implements Parcelable {
	/** Code*/
	private String code;
	/** 名称*/
	private String name;
	/** 是否选中*/
	private boolean isCheck;


	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads name, code, then the flag in this same order; changing one
		// order without the other swaps fields.
		dest.writeString(name);
		dest.writeString(code);
		// The flag travels as one byte, and any nonzero byte reads back as checked.
		dest.writeByte((byte) (isCheck ? 1 : 0));
	}

	public static final Parcelable.Creator<ItemModle> CREATOR = new ItemModleCreator();

	ItemModle(Parcel dest){
		this.name = dest.readString();
		this.code = dest.readString();
		this.isCheck = dest.readByte() != 0;
	}
	public ItemModle() {
		super();
	}

}
