package com.talnodex.report.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of one chart drawn by ChartHorizontalScrollView (bars, or a line through the points when
 * built with line = true) or by HorizontalBarView: the names under the points, the texts over
 * them, their heights, highlight flags and horizontal reference lines.
 * The report screens fill it under several names for the same thing; the setters below are those
 * names. Heights may be given directly (any scale: they are drawn against the largest height or
 * line) or come from numeric values. Texts over the points are the value labels, or else the
 * values themselves.
 */
public class BarChartView {
    private final boolean line;
    private List<String> labels;
    private List<String> valueLabels;
    private List values;
    private List<? extends Number> heights;
    private List<Boolean> highlights;
    private List<Boolean> labelHighlights;
    private List<Boolean> separators;
    private ArrayList<BarEntry> entries;
    private int color;
    private int chartConfig;
    private boolean newItem;
    private boolean drawValues = true;
    private boolean showLabels = true;
    private String caption;
    private ValueFormatter valueFormatter = new DefaultFormatter();

    public BarChartView(boolean line) {
        this.line = line;
    }

    public boolean isLine() {
        return line;
    }

    // ---- names under the points
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setXLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setCategories(List<String> labels) {
        this.labels = labels;
    }

    public List<String> getLabels() {
        return labels;
    }

    // ---- texts over the points
    public void setValueLabels(List<String> valueLabels) {
        this.valueLabels = valueLabels;
    }

    public void setValueTexts(List<String> valueLabels) {
        this.valueLabels = valueLabels;
    }

    /**
     * Numbers or texts, one per point.
     */
    public void setValues(List values) {
        this.values = values;
    }

    public List getValues() {
        return values;
    }

    // ---- heights
    public void setBarHeights(List<? extends Number> heights) {
        this.heights = heights;
    }

    public void setHeights(List<? extends Number> heights) {
        this.heights = heights;
    }

    public void setPercents(List<? extends Number> heights) {
        this.heights = heights;
    }

    public void setBarRatios(List<? extends Number> heights) {
        this.heights = heights;
    }

    public void setRatios(List<? extends Number> heights) {
        this.heights = heights;
    }

    public void setRates(List<? extends Number> heights) {
        this.heights = heights;
    }

    public ArrayList<Integer> getBarHeights() {
        if (heights == null) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (Number n : heights) {
            list.add(n == null ? 0 : n.intValue());
        }
        return list;
    }

    // ---- highlighted points (drawn in the highlight colour)
    public void setHighlights(List<Boolean> highlights) {
        this.highlights = highlights;
    }

    public void setMarkerFlags(List<Boolean> highlights) {
        this.highlights = highlights;
    }

    public void setHighlighted(List<Boolean> highlights) {
        this.highlights = highlights;
    }

    public ArrayList<Boolean> getHighlights() {
        return highlights == null ? null : new ArrayList<Boolean>(highlights);
    }

    /**
     * Names drawn in the highlight colour.
     */
    public void setLabelHighlights(List<Boolean> labelHighlights) {
        this.labelHighlights = labelHighlights;
    }

    /**
     * A true flag draws a divider before that point.
     */
    public void setSeparators(List<Boolean> separators) {
        this.separators = separators;
    }

    // ---- reference lines
    public void setEntries(List<BarEntry> entries) {
        this.entries = entries == null ? null : new ArrayList<BarEntry>(entries);
    }

    public void setAverageLines(List<BarEntry> entries) {
        setEntries(entries);
    }

    public void setAverageEntries(List<BarEntry> entries) {
        setEntries(entries);
    }

    public void setReferenceLines(List<BarEntry> entries) {
        setEntries(entries);
    }

    public void setHorizontalLines(List<BarEntry> entries) {
        setEntries(entries);
    }

    public void setBarEntries(List<BarEntry> entries) {
        setEntries(entries);
    }

    public void setHighlightEntries(List<BarEntry> entries) {
        setEntries(entries);
    }

    public void setExtraEntries(List<BarEntry> entries) {
        setEntries(entries);
    }

    public void setFixedNodes(List<BarEntry> entries) {
        setEntries(entries);
    }

    public ArrayList<BarEntry> getEntries() {
        return entries;
    }

    public ArrayList<BarEntry> getBars() {
        return entries;
    }

    // ---- look
    public void setColor(int color) {
        this.color = color;
    }

    public void setBarColor(int color) {
        this.color = color;
    }

    public void setProgressColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setChartConfig(int chartConfig) {
        this.chartConfig = chartConfig;
    }

    public int getChartConfig() {
        return chartConfig;
    }

    public void setNewItem(boolean newItem) {
        this.newItem = newItem;
    }

    public boolean isNewItem() {
        return newItem;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void setValueVisible(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    // ---- read by the drawing view
    public int size() {
        int n = labels != null ? labels.size() : 0;
        if (heights != null) n = Math.max(n, heights.size());
        if (values != null) n = Math.max(n, values.size());
        return n;
    }

    public String labelAt(int i) {
        return labels != null && i < labels.size() && labels.get(i) != null ? labels.get(i) : "";
    }

    public String valueTextAt(int i) {
        if (valueLabels != null) {
            return i < valueLabels.size() && valueLabels.get(i) != null ? valueLabels.get(i) : "";
        }
        if (values != null && i < values.size() && values.get(i) != null) {
            Object v = values.get(i);
            return v instanceof Number ? valueFormatter.format(((Number) v).floatValue()) : String.valueOf(v);
        }
        return "";
    }

    public float heightAt(int i) {
        if (heights != null) {
            return i < heights.size() && heights.get(i) != null ? heights.get(i).floatValue() : 0f;
        }
        if (values != null && i < values.size() && values.get(i) != null) {
            try {
                return Float.parseFloat(String.valueOf(values.get(i)).replace("%", ""));
            } catch (NumberFormatException e) {
                return 0f;
            }
        }
        return 0f;
    }

    public boolean isHighlighted(int i) {
        return highlights != null && i < highlights.size() && Boolean.TRUE.equals(highlights.get(i));
    }

    public boolean isLabelHighlighted(int i) {
        return labelHighlights != null && i < labelHighlights.size() && Boolean.TRUE.equals(labelHighlights.get(i));
    }

    public boolean isSeparator(int i) {
        return separators != null && i < separators.size() && Boolean.TRUE.equals(separators.get(i));
    }
}
