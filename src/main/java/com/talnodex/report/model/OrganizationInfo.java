/*
 * Pair of Organization lists, organizations and childOrganizations, passed between Android
 * components as a Parcelable. Both lists start empty in either constructor, and the parcel
 * constructor fills them in the same order in which writeToParcel writes them.
 */
package com.talnodex.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrganizationInfo implements Parcelable {

    private ArrayList<Organization> organizations = new ArrayList<>();
    private ArrayList<Organization> childOrganizations;

    public OrganizationInfo() {
        childOrganizations = new ArrayList<>();
    }

    OrganizationInfo(Parcel in) {
        in.readTypedList(this.organizations, Organization.CREATOR);
        // readTypedList fills an existing list and would fail on null, so childOrganizations must
        // be created before the second read.
        childOrganizations = new ArrayList<>();
        in.readTypedList(this.childOrganizations, Organization.CREATOR);
    }

    public ArrayList<Organization> getOrganizations() {
        return organizations;
    }

    public ArrayList<Organization> getChildOrganizations() {
        return childOrganizations;
    }

    public static final Parcelable.Creator<OrganizationInfo> CREATOR = new OrganizationInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.organizations);
        dest.writeTypedList(this.childOrganizations);
    }
}
