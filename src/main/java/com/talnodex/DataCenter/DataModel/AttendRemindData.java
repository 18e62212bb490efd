package com.talnodex.DataCenter.DataModel;

/**
 * Sign-in reminder card of the day; stored as JSON under the subtype "AttendRemindData".
 */
public class AttendRemindData extends AttendDayRemindData {

    public AttendRemindData() {
        super("AttendRemindData");
    }
}
