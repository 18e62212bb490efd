/*
 * Visit entry for a customer: name, code, phone, a count, a title, three numbered key fields,
 * three numbered content fields and a comma-separated string of column titles, all kept as
 * strings. It is passed between Android components as a Parcelable, and every field has a getter
 * except id.
 */
package com.talnodex.report.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitInfo implements Parcelable {

    private String id;
    private String parentsCode;// 父节点Code
    private String type;
    private String name;// 客户名称
    private String code;// 客户code
    private String number;// 条数
    private String phone;// 电话
    private String title;
    /**
     * The three numbered key fields and the three numbered content fields each have their own
     * getter, getKey0 to getKey2 and getContent0 to getContent2.
     */
    private String key_0;
    private String content_0;
    private String key_1;
    private String content_1;
    private String key_2;
    private String content_2;
    private String contents;

    /**
     * Parcel creation is delegated to VisitInfoCreator.
     */
    public static final Parcelable.Creator<VisitInfo> CREATOR = new VisitInfoCreator();


    public String getParentsCode() {
        return parentsCode;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public String getKey0() {
        return key_0;
    }

    public String getKey1() {
        return key_1;
    }

    public String getKey2() {
        return key_2;
    }

    public String getContent0() {
        return content_0;
    }

    public String getContent1() {
        return content_1;
    }

    public String getContent2() {
        return content_2;
    }

    /**
     * The column titles of the list, separated by commas.
     */
    public String getContents() {
        return contents;
    }

    /**
     * Leaves every field null; with no setters in this class, the parcel constructor is the only
     * shown way to fill them.
     */
    public VisitInfo() {

    }

    /**
     * The parcel order here differs from the declaration order: contents comes right after title,
     * then the three content fields, then the three keys. writeToParcel uses the same sequence,
     * and the two must stay in step, because every field is a string and a swap would go
     * unnoticed.
     */
    VisitInfo(Parcel in) {
        this.id = in.readString();
        this.parentsCode = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.code = in.readString();
        this.number = in.readString();
        this.phone = in.readString();
        this.title = in.readString();
        this.contents = in.readString();
        this.content_0 = in.readString();
        this.content_1 = in.readString();
        this.content_2 = in.readString();
        this.key_0 = in.readString();
        this.key_1 = in.readString();
        this.key_2 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.parentsCode);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.number);
        dest.writeString(this.phone);
        dest.writeString(this.title);
        dest.writeString(this.contents);
        dest.writeString(this.content_0);
        dest.writeString(this.content_1);
        dest.writeString(this.content_2);
        dest.writeString(this.key_0);
        dest.writeString(this.key_1);
        dest.writeString(this.key_2);
    }
}
