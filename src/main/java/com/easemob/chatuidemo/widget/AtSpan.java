/*
 * Span holding the id and display name of a user mentioned with @ in chat text. It extends
 * ClickableSpan but leaves drawing and clicks as no-ops, and it writes both strings to a Parcel.
 */
package com.easemob.chatuidemo.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 聊天界面@的附加信息
 */
public class AtSpan extends ClickableSpan implements Parcelable {

    private final String mId;
    private final String mName;

    /**
     * Makes a separate span object with the same id and name as src.
     */
    public AtSpan(AtSpan src) {
        mId = src.getUserId();
        mName = src.getName();
    }

    public AtSpan(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getUserId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /******** Parcelable ********/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mId);
        out.writeString(mName);
    }

    /**
     * Always reports type 0.
     */
    public int getSpanTypeId() {
        return 0;
    }

    /*********** ClickableSpan *************/
    @Override
    public void updateDrawState(TextPaint ds) {
    }

    /*********** ClickableSpan *************/
    @Override
    public void onClick(View widget) {

    }

    @Override
    public String toString() {
        return "atSpan: " + mId + ", name: " + mName;
    }
}
