package com.talnodex.messages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kind of application the apply detail screen edits (0 leave, 1 out, 2 travel, 3 and 4 the
 * others) with the title of the chosen leave type.
 */
public class ApplyObject implements Parcelable {

	private int type;
	private String title;

	public ApplyObject() {
	}

	public ApplyObject(int type) {
		this.type = type;
	}

	protected ApplyObject(Parcel in) {
		type = in.readInt();
		title = in.readString();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(title);
	}

	public static final Parcelable.Creator<ApplyObject> CREATOR = new Parcelable.Creator<ApplyObject>() {
		@Override
		public ApplyObject createFromParcel(Parcel source) {
			return new ApplyObject(source);
		}

		@Override
		public ApplyObject[] newArray(int size) {
			return new ApplyObject[size];
		}
	};
}
