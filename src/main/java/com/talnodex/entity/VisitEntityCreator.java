/*
 * Raw Parcelable.Creator that builds VisitEntity objects from a Parcel and returns VisitEntity
 * arrays. Its untyped overrides delegate to typed helpers.
 */
package com.talnodex.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class VisitEntityCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newEntityArray(size);

	}
	public VisitEntity createEntity(Parcel in){
		return new VisitEntity(in);
	}
	public VisitEntity[] newEntityArray(int size){
		return new VisitEntity[size];
	}
}
