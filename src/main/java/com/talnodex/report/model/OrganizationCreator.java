/*
 * Parcelable creator for Organization: each framework callback forwards to a public helper, one
 * building an Organization from the parcel and one allocating an array of the requested size.
 */
package com.talnodex.report.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OrganizationCreator implements Parcelable.Creator<Organization> {

    @Override
    public Organization createFromParcel(Parcel source) {
        return createOrganization(source);
    }

    @Override
    public Organization[] newArray(int size) {
        return newOrganizationArray(size);
    }

    public Organization createOrganization(Parcel parcel) {
        return new Organization(parcel);
    }

    public Organization[] newOrganizationArray(int size) {
        return new Organization[size];
    }

}
