package com.talnodex.report.firstpage;

/**
 * The figure of one day in a customer card's daily series (new or total customers of a level).
 */
public class SubordinateLoadCallback {
    private int count;

    public SubordinateLoadCallback(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    void add(int n) {
        count += n;
    }
}
