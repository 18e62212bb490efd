/*
 * Orders visit rows descending by content1 after removing its last character, so a value such as
 * "12.5%" sorts as 12.5.
 */
package com.talnodex.report;

import com.talnodex.report.model.VisitInfo;

import java.util.Comparator;

class VisitInfoLPercentDescComparator implements Comparator {
    final VisitSortThread sorter;

    VisitInfoLPercentDescComparator(VisitSortThread sorter) {
        this.sorter = sorter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareValues((VisitInfo) o1, (VisitInfo) o2);
    }

    /**
     * info2 comes first to reverse the order. An empty content1 makes substring throw, and 12.5
     * scales to 125000 before truncation.
     */
    public int compareValues(VisitInfo info1, VisitInfo info2) {
        return (int) (Double.parseDouble(
                info2.getContent1().substring(0, info2.getContent1().length() - 1)) * 10000)
                - (int) (Double.parseDouble(info1.getContent1().substring(0,
                info1.getContent1().length() - 1)) * 10000);
    }
}
