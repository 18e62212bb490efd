/*
 * Orders QueryParams by their source value parsed as a number, largest first, and places rows
 * whose source is the "---" marker after every numeric row.
 */
package com.talnodex.report;

import com.talnodex.exreport.dao.QueryParams;
import com.talnodex.util.ColorAndRatioUtils;

import java.util.Comparator;

/**
 * Compare two QueryParams by source, descending; "---" sorts last.
  */
class DescendingRateComparator implements Comparator {
    final VisitCollectChartActivity activity;

    DescendingRateComparator(VisitCollectChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        QueryParams left = (QueryParams) lhs;
        QueryParams right = (QueryParams) rhs;

        // Both source values must be non-null, since equals is called on each of them.
        if (left.getSource().equals("---") && right.getSource().equals("---")) {
            return 0;
        } else if (left.getSource().equals("---") && !right.getSource().equals("---")) {
            return 1;
        } else if (right.getSource().equals("---") && !left.getSource().equals("---")) {
            return -1;
        } else {
            float s1 = ColorAndRatioUtils.parseFloatOrZero(left.getSource());

            Float compared = ColorAndRatioUtils.parseFloatOrZero(right.getSource());
            // Comparing right against left gives descending order: with sources "0.3" and "0.8",
            // 0.8 compareTo 0.3 is positive, so "0.3" sorts later.
            return compared.compareTo(s1);
        }
    }
}
