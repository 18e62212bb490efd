/*
 * A Parcelable.Creator that rebuilds Department objects through Department's Parcel constructor
 * and allocates typed Department arrays; the untyped overrides just delegate to these typed
 * helpers.
 */
package com.talnodex.userdefined.warings;

import android.os.Parcel;
import android.os.Parcelable;

final class DepartmentCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createDepartment(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newDepartmentArray(size);
	}

	public Department createDepartment(Parcel parcel) {
		return new Department(parcel);
	}

	public Department[] newDepartmentArray(int size) {
		return new Department[size];
	}
}
