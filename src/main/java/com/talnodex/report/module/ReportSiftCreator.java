/*
 * Parcelable creator behind ReportSift.CREATOR. createFromParcel rebuilds a ReportSift through its
 * Parcel constructor, and newArray allocates a ReportSift array of the requested size through
 * typed helpers.
 */
package com.talnodex.report.module;

import android.os.Parcel;
import android.os.Parcelable;

final class ReportSiftCreator implements Parcelable.Creator {
    ReportSiftCreator() {
    }

    public ReportSift createSift(Parcel parcel) {
        return new ReportSift(parcel);
    }

    public ReportSift[] newSiftArray(int i) {
        return new ReportSift[i];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.createSift(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newSiftArray(size);
    }
}
