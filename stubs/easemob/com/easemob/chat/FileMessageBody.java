// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import android.os.Parcel;

import com.easemob.EMCallBack;

/** An attachment body. In-process the file stays where it is: its local path is also its remote one. */
public abstract class FileMessageBody extends MessageBody {
    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;
    EMCallBack downloadCallback;

    FileMessageBody() {
    }

    FileMessageBody(java.io.File file) {
        this.fileName = file.getName();
        this.localUrl = file.getAbsolutePath();
        this.remoteUrl = localUrl;
        this.secret = "";
    }

    FileMessageBody(Parcel in) {
        fileName = in.readString();
        localUrl = in.readString();
        remoteUrl = in.readString();
        secret = in.readString();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /** Kept for a download in progress; in-process there is none to report on. */
    public void setDownloadCallback(EMCallBack callback) {
        this.downloadCallback = callback;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(secret);
    }
}
