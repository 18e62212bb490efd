// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    String thumbnailUrl;
    String thumbnailSecret;

    public ImageMessageBody() {
    }

    public ImageMessageBody(File file) {
        super(file);
        this.thumbnailUrl = remoteUrl;
        this.thumbnailSecret = "";
    }

    ImageMessageBody(Parcel in) {
        super(in);
        thumbnailUrl = in.readString();
        thumbnailSecret = in.readString();
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailSecret() {
        return thumbnailSecret;
    }

    public void setThumbnailSecret(String thumbnailSecret) {
        this.thumbnailSecret = thumbnailSecret;
    }

    @Override
    public String toString() {
        return "image:" + fileName + ",localurl:" + localUrl + ",remoteurl:" + remoteUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(thumbnailUrl);
        dest.writeString(thumbnailSecret);
    }

    public static final Parcelable.Creator<ImageMessageBody> CREATOR = new Parcelable.Creator<ImageMessageBody>() {
        public ImageMessageBody createFromParcel(Parcel in) {
            return new ImageMessageBody(in);
        }

        public ImageMessageBody[] newArray(int size) {
            return new ImageMessageBody[size];
        }
    };
}
