package com.talnodex.DataCenter.DataModel;

/**
 * Card telling that tomorrow has no visit plan yet.
 */
public class VisitTomorrowNoPlanData extends RemindData {

    private boolean hasTomorrowPlan;

    public VisitTomorrowNoPlanData() {
        setSubType("VisitTomorrowNoPlanData");
    }

    public boolean isHasTomorrowPlan() {
        return hasTomorrowPlan;
    }

    public void setHasTomorrowPlan(boolean hasTomorrowPlan) {
        this.hasTomorrowPlan = hasTomorrowPlan;
    }
}
