/*
 * A mutable holder for a range, a current value, a step and a threshold. The setters store values
 * exactly as given, with no check that min ≤ current ≤ max or that the step is positive.
 */
package com.talnodex.util;

class ValueHolder {
    private int minValue;// 取值范围min
    private int maxValue;// 取值范围max
    private int currentValue; // 当前值
    private int stepValue; // 变化步长
    private int threshold; // 取值间隔

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

}
