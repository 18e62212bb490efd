package com.talnodex.report.view;

/**
 * One slice of a PieView: its share in percent, its colour, and whether it is drawn pulled out.
 */
public class PieMainData {
    private float percent;
    private int color;
    private boolean selected;

    public PieMainData(float percent, int color) {
        this(percent, color, false);
    }

    public PieMainData(float percent, int color, boolean selected) {
        this.percent = percent;
        this.color = color;
        this.selected = selected;
    }

    public float getPercent() {
        return percent;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }
}
