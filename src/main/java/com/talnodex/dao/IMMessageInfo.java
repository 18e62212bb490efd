/*
 * Holds one instant-message request as three strings (data type, function type and request
 * content) and passes it between Android components as a Parcelable.
 */
package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class IMMessageInfo implements Parcelable {
  /**
   * Expected values for dataType; setDataType does not check against them, so any string is
   * stored.
   */
  public static final String DATA_TYPE_JSON = "json";
  public static final String DATA_TYPE_XML = "xml";

  private String dataType; //数据类型(json/xml)

  private String functionType;

  private String reqContent; //请求信息

  public String getDataType() {
    return dataType;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  public String getReqContent() {
    return reqContent;
  }

  public void setReqContent(String reqContent) {
    this.reqContent = reqContent;
  }

  public String getFunctionType() {
    return functionType;
  }

  public void setFunctionType(String functionType) {
    this.functionType = functionType;
  }

  public IMMessageInfo() {
  }

  /**
   * Reads the three strings in the same order writeToParcel writes them; changing one order
   * without the other mixes the fields up.
   */
  IMMessageInfo(Parcel in) {

    this.dataType = in.readString();

    this.functionType = in.readString();

    this.reqContent = in.readString();
  }

  /**
   * 0 means the parcel holds no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {

    dest.writeString(this.dataType);

    dest.writeString(this.functionType);

    dest.writeString(this.reqContent);
  }

  public static final Parcelable.Creator<IMMessageInfo> CREATOR = new Parcelable.Creator<IMMessageInfo>() {
    public IMMessageInfo createFromParcel(Parcel source) {
      return new IMMessageInfo(source);
    }

    public IMMessageInfo[] newArray(int size) {
      return new IMMessageInfo[size];
    }
  };
}
