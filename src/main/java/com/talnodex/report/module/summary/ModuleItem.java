package com.talnodex.report.module.summary;

/**
 * One bar of a report plugin's home card: its label and value text.
 */
public class ModuleItem {
    private String label;
    private String valueText;

    public String getLabel() {
        return label;
    }

    public String getValueText() {
        return valueText;
    }
}
