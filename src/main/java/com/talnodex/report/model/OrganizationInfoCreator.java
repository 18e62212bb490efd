/*
 * Parcelable creator for OrganizationInfo: each framework callback forwards to a public helper,
 * one building an OrganizationInfo from the parcel and one allocating an array of the given size.
 */
package com.talnodex.report.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OrganizationInfoCreator implements Parcelable.Creator<OrganizationInfo> {

    @Override
    public OrganizationInfo createFromParcel(Parcel source) {
        return createOrganizationInfo(source);
    }

    @Override
    public OrganizationInfo[] newArray(int size) {
        return newOrganizationInfoArray(size);
    }

    public OrganizationInfo createOrganizationInfo(Parcel parcel) {
        return new OrganizationInfo(parcel);
    }

    public OrganizationInfo[] newOrganizationInfoArray(int size) {
        return new OrganizationInfo[size];
    }

}
