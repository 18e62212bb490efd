package com.talnodex.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表坐标轴的刻度：取 1、2、5×10^n 的整齐步长
 */
public class TickCalculator {

    /**
     * @param maxCount 刻度数量上限
     * @return 从不大于 min 到不小于 max 的刻度值
     */
    public static List<Float> computeTicks(double min, double max, int maxCount) {
        List<Float> ticks = new ArrayList<Float>();
        if (maxCount < 2) {
            maxCount = 2;
        }
        double range = max - min;
        if (range <= 0) {
            range = 1;
        }
        double rough = range / (maxCount - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double residual = rough / magnitude;
        double step;
        if (residual > 5) {
            step = 10 * magnitude;
        } else if (residual > 2) {
            step = 5 * magnitude;
        } else if (residual > 1) {
            step = 2 * magnitude;
        } else {
            step = magnitude;
        }
        double start = Math.floor(min / step) * step;
        for (double v = start; ticks.size() < 2 || ticks.get(ticks.size() - 1) < max; v += step) {
            ticks.add((float) v);
        }
        return ticks;
    }
}
