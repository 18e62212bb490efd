package com.talnodex.DataCenter.DataModel;

/**
 * Event whose data is a dynamic-form XML; mWorkName is the root element's name attribute.
 */
public class XmlEventData extends WorkEventData {

    private String mWorkName;

    public String getWorkName() {
        return mWorkName;
    }

    public void setmWorkName(String mWorkName) {
        this.mWorkName = mWorkName;
    }
}
