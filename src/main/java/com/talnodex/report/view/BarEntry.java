package com.talnodex.report.view;

/**
 * A horizontal reference line of a chart (an average, a total): its value on the bars' scale, its
 * colour and an optional text drawn at its end.
 */
public class BarEntry {
    private int value;
    private int color;
    private String valueText;

    public BarEntry(int value, int color) {
        this(value, color, null);
    }

    public BarEntry(int value, int color, String valueText) {
        this.value = value;
        this.color = color;
        this.valueText = valueText;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    /**
     * The text given at construction, or the value itself.
     */
    public String getValueText() {
        return valueText != null ? valueText : String.valueOf(value);
    }
}
