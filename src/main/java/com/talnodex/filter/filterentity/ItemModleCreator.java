package com.talnodex.filter.filterentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ItemModle rows from a Parcel, in the order writeToParcel writes them.
 */
class ItemModleCreator implements Parcelable.Creator<ItemModle> {

	@Override
	public ItemModle createFromParcel(Parcel source) {
		return new ItemModle(source);
	}

	@Override
	public ItemModle[] newArray(int size) {
		return new ItemModle[size];
	}
}
