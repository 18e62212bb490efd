/*
 * Customer level record with a code and a sort letter, usable by code that sorts through
 * SortLetterProvider and passed between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order and the parcel constructor reads them back in that same order, so
 * the two must change together.
 */
package com.talnodex.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.sort.SortLetterProvider;

public class CustomerLevel implements Parcelable, SortLetterProvider {

    private String level;
    private String code;
    private String sortLetter;
    /**
     * Public and settable, yet it travels through the parcel alongside the private fields.
     */
    public char firstChar;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.level);
        dest.writeString(this.code);
        dest.writeString(this.sortLetter);
        // The char is widened to int here and narrowed back by the cast in the parcel constructor;
        // every char value fits in an int, so it survives the round trip unchanged.
        dest.writeInt(this.firstChar);
    }

    public CustomerLevel() {
    }

    protected CustomerLevel(Parcel in) {
        this.level = in.readString();
        this.code = in.readString();
        this.sortLetter = in.readString();
        this.firstChar = (char) in.readInt();
    }

    public static final Creator<CustomerLevel> CREATOR = new Creator<CustomerLevel>() {
        @Override
        public CustomerLevel createFromParcel(Parcel source) {
            return new CustomerLevel(source);
        }

        @Override
        public CustomerLevel[] newArray(int size) {
            return new CustomerLevel[size];
        }
    };
}
