/*
 * Orders QueryParams by end time parsed as a number, largest first, and places rows whose end time
 * is the "---" marker after every numeric row.
 */
package com.talnodex.report;

import com.talnodex.exreport.dao.QueryParams;
import com.talnodex.util.ColorAndRatioUtils;

import java.util.Comparator;

/**
 * Compare two QueryParams by endTime / 降序; "---" sorts last.
  */
class DescendingEntryComparator implements Comparator {
    final VisitCollectChartActivity activity;

    DescendingEntryComparator(VisitCollectChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        QueryParams left = (QueryParams) lhs;
        QueryParams right = (QueryParams) rhs;

        // Both end times must be non-null, since equals is called on each of them.
        if (left.getEndTime().equals("---") && right.getEndTime().equals("---")) {
            return 0;
        } else if (left.getEndTime().equals("---") && !right.getEndTime().equals("---")) {
            return 1;
        } else if (right.getEndTime().equals("---") && !left.getEndTime().equals("---")) {
            return -1;
        } else {
            float s1 = ColorAndRatioUtils.parseFloatOrZero(left.getEndTime());

            Float compared = ColorAndRatioUtils.parseFloatOrZero(right.getEndTime());
            // Comparing right against left reverses the natural order: with end times "5" and
            // "12", 12.0 compareTo 5.0 is positive, so the "5" row sorts after the "12" row.
            return compared.compareTo(s1);
        }
    }
}
