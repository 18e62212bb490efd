package com.talnodex.DataCenter.DataModel;

/**
 * Work task event: title, place of the first execution, task code and customer name.
 */
public class TaskEventData extends WorkEventData {

    private String taskTitle;
    private String poi;
    private String taskCode;
    private String customerName;

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
