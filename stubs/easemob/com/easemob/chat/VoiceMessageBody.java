// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
    int length;

    public VoiceMessageBody(File file, int length) {
        super(file);
        this.length = length;
    }

    VoiceMessageBody(Parcel in) {
        super(in);
        length = in.readInt();
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voice:" + fileName + ",localurl:" + localUrl + ",length:" + length;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(length);
    }

    public static final Parcelable.Creator<VoiceMessageBody> CREATOR = new Parcelable.Creator<VoiceMessageBody>() {
        public VoiceMessageBody createFromParcel(Parcel in) {
            return new VoiceMessageBody(in);
        }

        public VoiceMessageBody[] newArray(int size) {
            return new VoiceMessageBody[size];
        }
    };
}
