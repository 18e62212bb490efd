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
        QueryParams obj1 = (QueryParams) lhs;
        QueryParams obj2 = (QueryParams) rhs;

        // "---" sorts after every number. Two "---" values compare equal. getEndTime must not be
        // null.
        if (obj1.getEndTime().equals("---") && obj2.getEndTime().equals("---")) {
            return 0;
        } else if (obj1.getEndTime().equals("---") && !obj2.getEndTime().equals("---")) {
            return 1;
        } else if (obj2.getEndTime().equals("---") && !obj1.getEndTime().equals("---")) {
            return -1;
        } else {
            float s1 = ColorAndRatioUtils.parseFloatOrZero(obj1.getEndTime());

            Float compared = ColorAndRatioUtils.parseFloatOrZero(obj2.getEndTime());
            // Arguments are reversed for descending order: the larger parsed end time comes first.
            // Text that cannot be parsed counts as 0.
            int result = compared.compareTo(s1);
            return result;
        }
    }
}
