package com.talnodex.report.model;

import java.io.Serializable;

/**
 * One slice of the visit-rate pie of the customer-visit analysis: its name, count and percent.
 */
public class VisitRateItem implements Serializable {
    private String name;
    private String num;
    private String percent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
