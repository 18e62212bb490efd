package com.talnodex.DataCenter.DataModel;

/**
 * Approval card; code is the approval code, also kept in expand1.
 */
public class ApproveRemindData extends RemindData {

    private String code;

    public ApproveRemindData() {
        setSubType("ApproveRemindData");
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
