package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact person of a customer.
 */
public class CusContacts implements Parcelable {

	private String contactsName;
	private String contactsTel;
	private String code;
	private String id;

	public CusContacts() {
	}

	protected CusContacts(Parcel in) {
		contactsName = in.readString();
		contactsTel = in.readString();
		code = in.readString();
		id = in.readString();
	}

	public String getContactsName() {
		return contactsName;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public String getContactsTel() {
		return contactsTel;
	}

	public void setContactsTel(String contactsTel) {
		this.contactsTel = contactsTel;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(contactsName);
		dest.writeString(contactsTel);
		dest.writeString(code);
		dest.writeString(id);
	}

	public static final Parcelable.Creator<CusContacts> CREATOR = new Parcelable.Creator<CusContacts>() {
		@Override
		public CusContacts createFromParcel(Parcel source) {
			return new CusContacts(source);
		}

		@Override
		public CusContacts[] newArray(int size) {
			return new CusContacts[size];
		}
	};
}
