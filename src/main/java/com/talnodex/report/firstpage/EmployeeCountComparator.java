/*
 * Sorts work statistics by their sum, largest first, because compareByCount compares the second
 * argument's sum against the first's.
 */
package com.talnodex.report.firstpage;

import com.talnodex.entity.WorkStatistics;

import java.util.Comparator;

class EmployeeCountComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByCount((WorkStatistics)lhs, (WorkStatistics)rhs);
    }

    public int compareByCount(WorkStatistics s1, WorkStatistics s2) {
        return Integer.valueOf(s2.getSum()).compareTo(Integer.valueOf(s1.getSum()));
    }
}
