/*
 * Holds one ranking label with its float value; both are set in the constructor and read through
 * getters.
 */
package com.talnodex.report.firstpage;

public class RankEntry {

    private String label;
    private float value;

    public RankEntry(String label, float value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

}
