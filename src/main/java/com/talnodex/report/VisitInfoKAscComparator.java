/*
 * Orders visit rows by content0 ascending, parsing each value as a double. The Object-typed
 * compare method only casts, so raw sorts can use this comparator.
 */
package com.talnodex.report;

import com.talnodex.report.model.VisitInfo;

import java.util.Comparator;

class VisitInfoKAscComparator implements Comparator {
    final VisitSortThread sorter;

    VisitInfoKAscComparator(VisitSortThread sorter) {
        this.sorter = sorter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareValues((VisitInfo) o1, (VisitInfo) o2);
    }

    /**
     * Values are scaled by 10000 and truncated to int, so 1.23456 and 1.23459 both give 12345 and
     * compare as equal.
     */
    public int compareValues(VisitInfo info1, VisitInfo info2) {
        return (int) (Double.parseDouble(info1.getContent0()) * 10000)
                - (int) (Double.parseDouble(info2.getContent0()) * 10000);
    }
}
