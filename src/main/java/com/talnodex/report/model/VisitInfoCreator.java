package com.talnodex.report.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind VisitInfo.CREATOR.
 */
final class VisitInfoCreator implements Parcelable.Creator<VisitInfo> {
    @Override
    public VisitInfo createFromParcel(Parcel parcel) {
        return new VisitInfo(parcel);
    }

    @Override
    public VisitInfo[] newArray(int size) {
        return new VisitInfo[size];
    }
}
