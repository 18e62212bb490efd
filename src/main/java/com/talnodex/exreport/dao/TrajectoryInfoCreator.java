/*
 * Unparcels TrajectoryInfo objects for TrajectoryInfo.CREATOR: the raw Creator methods return
 * Object and delegate to typed helpers, which call the package-private Parcel constructor or
 * allocate an empty array of the given size.
 */
package com.talnodex.exreport.dao;

import android.os.Parcel;
import android.os.Parcelable;

final class TrajectoryInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createTrajectoryInfo(parcel);
	}

	public TrajectoryInfo createTrajectoryInfo(Parcel parcel) {
		return new TrajectoryInfo(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createTrajectoryInfoArray(size);
	}

	public TrajectoryInfo[] createTrajectoryInfoArray(int size) {
		return new TrajectoryInfo[size];
	}
}
