package com.talnodex.report.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind Request.CREATOR.
 */
final class RequestCreator implements Parcelable.Creator<Request> {
    @Override
    public Request createFromParcel(Parcel parcel) {
        return new Request(parcel);
    }

    @Override
    public Request[] newArray(int size) {
        return new Request[size];
    }
}
