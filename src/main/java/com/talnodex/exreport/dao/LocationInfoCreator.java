package com.talnodex.exreport.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind LocationInfo.CREATOR.
 */
final class LocationInfoCreator implements Parcelable.Creator<LocationInfo> {
    @Override
    public LocationInfo createFromParcel(Parcel parcel) {
        return new LocationInfo(parcel);
    }

    @Override
    public LocationInfo[] newArray(int size) {
        return new LocationInfo[size];
    }
}
