package com.talnodex.report.module.work;

/**
 * One row of a ranking bar list: the name, its value and its bar length as a share of the
 * largest value (0..1), optionally with an average bar. Drawn by ReportListAdapter.
 */
public class ReportItem {
    private String name;
    private String value;
    private float percent;
    private boolean selected;
    private int rank;
    private int color;
    private boolean showAverage;
    private float averageRatio;
    private String caption;

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setRatio(float percent) {
        this.percent = percent;
    }

    public float getPercent() {
        return percent;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCount(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setShowAverage(boolean showAverage) {
        this.showAverage = showAverage;
    }

    public void setAverageRatio(float averageRatio) {
        this.averageRatio = averageRatio;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public String getPrimaryLabel() {
        return name;
    }

    /**
     * The value as a number text ("---" and other non-numbers read as 0, a "%" is dropped).
     */
    public String getPrimaryValue() {
        return String.valueOf(number(value));
    }

    public boolean hasSecondaryValue() {
        return showAverage && percent > 0;
    }

    public String getSecondaryLabel() {
        return showAverage ? "平均" : "";
    }

    /**
     * The average in the value's units: value / percent * averageRatio.
     */
    public String getSecondaryValue() {
        return String.valueOf(percent > 0 ? number(value) / percent * averageRatio : 0f);
    }

    private static float number(String text) {
        try {
            return Float.parseFloat(text.replace("%", "").trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
