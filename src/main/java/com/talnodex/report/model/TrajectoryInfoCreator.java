package com.talnodex.report.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind TrajectoryInfo.CREATOR.
 */
final class TrajectoryInfoCreator implements Parcelable.Creator<TrajectoryInfo> {
    @Override
    public TrajectoryInfo createFromParcel(Parcel parcel) {
        return new TrajectoryInfo(parcel);
    }

    @Override
    public TrajectoryInfo[] newArray(int size) {
        return new TrajectoryInfo[size];
    }
}
