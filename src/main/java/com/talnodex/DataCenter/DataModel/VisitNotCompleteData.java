package com.talnodex.DataCenter.DataModel;

/**
 * Card for a visit that was started but not ended.
 */
public class VisitNotCompleteData extends RemindData {

    private String cusCode;
    private String cusName;
    private String visitDate;
    private String planDate;
    private String isTemp;
    private boolean hasComplete;

    public VisitNotCompleteData() {
        setSubType("VisitNotCompleteData");
    }

    public String getCusCode() {
        return cusCode;
    }

    public void setCusCode(String cusCode) {
        this.cusCode = cusCode;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getIsTemp() {
        return isTemp;
    }

    public void setIsTemp(String isTemp) {
        this.isTemp = isTemp;
    }

    public boolean isHasComplete() {
        return hasComplete;
    }

    public void setHasComplete(boolean hasComplete) {
        this.hasComplete = hasComplete;
    }
}
