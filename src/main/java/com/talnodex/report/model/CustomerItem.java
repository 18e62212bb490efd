package com.talnodex.report.model;

import java.io.Serializable;

/**
 * One row of the customer-visit ranking: a department (type "0", note = its staff count) or a person, the visited value, and the grey, blue and red shares.
 */
public class CustomerItem implements Serializable {
    private String name;
    private String type;
    private String note;
    private String value;
    private String grayPercent;
    private String bluePercent;
    private String redPercent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGrayPercent() {
        return grayPercent;
    }

    public void setGrayPercent(String grayPercent) {
        this.grayPercent = grayPercent;
    }

    public String getBluePercent() {
        return bluePercent;
    }

    public void setBluePercent(String bluePercent) {
        this.bluePercent = bluePercent;
    }

    public String getRedPercent() {
        return redPercent;
    }

    public void setRedPercent(String redPercent) {
        this.redPercent = redPercent;
    }

    /**
     * What follows the name in the form: the note (staff count of a department).
     */
    public String getNameSuffix() {
        return note;
    }
}
