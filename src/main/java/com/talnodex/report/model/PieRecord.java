package com.talnodex.report.model;

/**
 * One slice of the visit-count pie (visitCountPie): name, count and percent.
 */
public class PieRecord {
    private String name;
    private String count;
    private String percent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
