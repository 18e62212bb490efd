package com.talnodex.DataCenter.DataModel;

/**
 * Today's visit plan card. planStatus: "0" no plan, "1" plan completed, "2" plan not completed.
 */
public class VisitRemindData extends RemindData {

    private String planStatus;
    private int tempVisitNum_InNoPlanStatus;

    public VisitRemindData() {
        setSubType("VisitRemindData");
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }

    public int getTempVisitNum_InNoPlanStatus() {
        return tempVisitNum_InNoPlanStatus;
    }

    public void setTempVisitNum_InNoPlanStatus(int tempVisitNum_InNoPlanStatus) {
        this.tempVisitNum_InNoPlanStatus = tempVisitNum_InNoPlanStatus;
    }
}
