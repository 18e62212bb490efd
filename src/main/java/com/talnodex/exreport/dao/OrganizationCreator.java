/*
 * Unparcels Organization objects for Organization.CREATOR: the raw Creator methods return Object
 * and delegate to typed helpers, which build an instance from the Parcel or allocate an empty
 * array of the requested size.
 */
package com.talnodex.exreport.dao;

import android.os.Parcel;
import android.os.Parcelable;

final class OrganizationCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createOrganization(parcel);
	}

	public Organization createOrganization(Parcel parcel) {
		return new Organization(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return createOrganizationArray(size);
	}

	public Organization[] createOrganizationArray(int size) {
		return new Organization[size];
	}
}
