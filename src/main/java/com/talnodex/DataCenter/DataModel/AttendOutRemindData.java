package com.talnodex.DataCenter.DataModel;

/**
 * Sign-out reminder card of the day; stored as JSON under the subtype "AttendOutRemindData".
 */
public class AttendOutRemindData extends AttendDayRemindData {

    public AttendOutRemindData() {
        super("AttendOutRemindData");
    }
}
