package com.talnodex.report.model;

/**
 * One row of the visit ranking (visitRank): a department (type "0", count = its staff) or a person, with the visits as value and its rank.
 */
public class ReportRecord {
    private String name;
    private String type;
    private String value;
    private String count;
    private String rank;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
