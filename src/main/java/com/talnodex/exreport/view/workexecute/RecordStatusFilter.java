package com.talnodex.exreport.view.workexecute;

/**
 * An employee's work state of the day (the "type" of workExecuteDistribution: 1 executed work,
 * 2 idle, 3 on leave), and the map's filter over it (ALL).
 */
public enum RecordStatusFilter {
    ALL(0), EXECUTED(1), IDLE(2), LEAVE(3);

    private final int value;

    RecordStatusFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value reads as ALL.
     */
    public static RecordStatusFilter fromValue(int value) {
        for (RecordStatusFilter f : values()) {
            if (f.value == value) {
                return f;
            }
        }
        return ALL;
    }
}
