/*
 * Orders visit rows ascending by content1 after removing its last character, so a value such as
 * "12.5%" sorts as 12.5.
 */
package com.talnodex.report;

import com.talnodex.report.model.VisitInfo;

import java.util.Comparator;

class VisitInfoLPercentAscComparator implements Comparator {
    final VisitSortThread sorter;

    VisitInfoLPercentAscComparator(VisitSortThread sorter) {
        this.sorter = sorter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareValues((VisitInfo) o1, (VisitInfo) o2);
    }

    /**
     * Each content1 must hold at least one character, because an empty string makes substring
     * throw. After parsing, 12.5 is scaled to 125000 and truncated to int.
     */
    public int compareValues(VisitInfo info1, VisitInfo info2) {
        return (int) (Double.parseDouble(
                info1.getContent1().substring(0, info1.getContent1().length() - 1)) * 10000)
                - (int) (Double.parseDouble(info2.getContent1().substring(0,
                info2.getContent1().length() - 1)) * 10000);
    }
}
