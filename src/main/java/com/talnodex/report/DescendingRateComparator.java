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
        QueryParams obj1 = (QueryParams) lhs;
        QueryParams obj2 = (QueryParams) rhs;

        // "---" sorts after every number. Two "---" values compare equal. getSource must not be
        // null.
        if (obj1.getSource().equals("---") && obj2.getSource().equals("---")) {
            return 0;
        } else if (obj1.getSource().equals("---") && !obj2.getSource().equals("---")) {
            return 1;
        } else if (obj2.getSource().equals("---") && !obj1.getSource().equals("---")) {
            return -1;
        } else {
            float s1 = ColorAndRatioUtils.parseFloatOrZero(obj1.getSource());

            Float compared = ColorAndRatioUtils.parseFloatOrZero(obj2.getSource());
            // Arguments are reversed for descending order: sources 3.5 and 1.2 give -1, so 3.5
            // comes first. Text that cannot be parsed counts as 0.
            int result = compared.compareTo(s1);
            return result;
        }
    }
}
