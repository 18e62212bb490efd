// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class EMContact implements Parcelable {
    protected String username;
    protected String nick;

    public EMContact() {
    }

    public EMContact(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(nick);
    }

    public static final Parcelable.Creator<EMContact> CREATOR = new Parcelable.Creator<EMContact>() {
        public EMContact createFromParcel(Parcel in) {
            EMContact contact = new EMContact(in.readString());
            contact.nick = in.readString();
            return contact;
        }

        public EMContact[] newArray(int size) {
            return new EMContact[size];
        }
    };
}
