// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationMessageBody extends MessageBody {
    String address;
    double latitude;
    double longitude;

    public LocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "location:" + address + ",lat:" + latitude + ",lng:" + longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Parcelable.Creator<LocationMessageBody> CREATOR = new Parcelable.Creator<LocationMessageBody>() {
        public LocationMessageBody createFromParcel(Parcel in) {
            return new LocationMessageBody(in.readString(), in.readDouble(), in.readDouble());
        }

        public LocationMessageBody[] newArray(int size) {
            return new LocationMessageBody[size];
        }
    };
}
