package com.talnodex.report.module.summary;

import java.util.List;

/**
 * The home card of a report plugin (cached as ReportPlugin_<app id>): its texts, its colour as hex
 * without "#", and its ranking items.
 */
public class ModuleSummary {
    private String title;
    private String leftText1;
    private String leftText2;
    private String rightNumber;
    private String rightText;
    private String colorHex;
    private List<ModuleItem> items;

    public String getTitle() {
        return title;
    }

    public String getLeftText1() {
        return leftText1;
    }

    public String getLeftText2() {
        return leftText2;
    }

    public String getRightNumber() {
        return rightNumber;
    }

    public String getRightText() {
        return rightText;
    }

    public String getColorHex() {
        return colorHex;
    }

    public List<ModuleItem> getItems() {
        return items;
    }
}
