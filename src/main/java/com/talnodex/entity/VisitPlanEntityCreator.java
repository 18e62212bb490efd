/*
 * Raw Parcelable.Creator used as VisitPlanEntity.CREATOR. createFromParcel calls the protected
 * Parcel constructor, and newArray returns a VisitPlanEntity array of the given size.
 */
package com.talnodex.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class VisitPlanEntityCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newEntityArray(size);
	}

	public VisitPlanEntity createEntity(Parcel in){
		return new VisitPlanEntity(in);
	}
	public VisitPlanEntity[] newEntityArray(int size){
		return new VisitPlanEntity[size];
	}
}
