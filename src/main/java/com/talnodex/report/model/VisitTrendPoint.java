package com.talnodex.report.model;

import java.io.Serializable;

/**
 * One day of the visited-share trend of the customer-visit analysis.
 */
public class VisitTrendPoint implements Serializable {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
