/*
 * Orders visit rows by content2 ascending, parsing each value as a double. The Object-typed
 * compare method only casts its arguments.
 */
package com.talnodex.report;

import com.talnodex.report.model.VisitInfo;

import java.util.Comparator;

class VisitInfoMAscComparator implements Comparator {
    final VisitSortThread sorter;

    VisitInfoMAscComparator(VisitSortThread sorter) {
        this.sorter = sorter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareValues((VisitInfo) o1, (VisitInfo) o2);
    }

    /**
     * Values are scaled by 10000 and truncated to int, so 2.50001 and 2.50009 both give 25000 and
     * compare as equal.
     */
    public int compareValues(VisitInfo info1, VisitInfo info2) {
        return (int) (Double.parseDouble(info1.getContent2()) * 10000)
                - (int) (Double.parseDouble(info2.getContent2()) * 10000);
    }
}
