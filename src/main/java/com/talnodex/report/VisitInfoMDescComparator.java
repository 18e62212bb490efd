/*
 * Orders visit rows by content2 descending, parsing each value as a double. The Object-typed
 * compare method only casts its arguments.
 */
package com.talnodex.report;

import com.talnodex.report.model.VisitInfo;

import java.util.Comparator;

class VisitInfoMDescComparator implements Comparator {
    final VisitSortThread sorter;

    VisitInfoMDescComparator(VisitSortThread sorter) {
        this.sorter = sorter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareValues((VisitInfo) o1, (VisitInfo) o2);
    }

    /**
     * Subtracting info1's value from info2's reverses the order. Non-numeric text throws
     * NumberFormatException during the sort.
     */
    public int compareValues(VisitInfo info1, VisitInfo info2) {
        return (int) (Double.parseDouble(info2.getContent2()) * 10000)
                - (int) (Double.parseDouble(info1.getContent2()) * 10000);
    }
}
