// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import android.os.Parcelable;

public abstract class MessageBody implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
