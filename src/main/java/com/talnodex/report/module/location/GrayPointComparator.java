/*
 * Sorts summary rows by gray point for LocationSumController's total-row step. The values are
 * strings that are either numeric or the "---" marker.
 */
package com.talnodex.report.module.location;

import com.talnodex.dao.SummaryTable;

import java.util.Comparator;

class GrayPointComparator implements Comparator {
    final LocationSumController controller;

    GrayPointComparator(LocationSumController controller) {
        this.controller = controller;
    }

    // descending by gray point, rows without data ("---") last
    @Override
    public int compare(Object left, Object right) {
        int result = 0;

        SummaryTable lt = (SummaryTable) left;
        SummaryTable rt = (SummaryTable) right;
        // Identical strings compare equal without parsing, so two "---" rows tie.
        if (!lt.getGrayPoint().equals(rt.getGrayPoint())) {
            if (lt.getGrayPoint().equals("---")
                    && !rt.getGrayPoint().equals("---")) {
                result = 1;
            } else if (rt.getGrayPoint().equals("---")
                    && !lt.getGrayPoint().equals("---")) {
                result = -1;
            } else if (Integer.parseInt(lt.getGrayPoint()) < Integer.parseInt(rt.getGrayPoint())) {
                result = 1;
            } else if (Integer.parseInt(lt.getGrayPoint()) != Integer.parseInt(rt.getGrayPoint())) {
                result = -1;
            }
        }
        return result;
    }
}
