/*
 * Orders gray points so that numeric values come before the "---" placeholder and larger numbers
 * come first, for example 12, 5, 5, ---. Equal strings compare as 0 before any parsing, so two
 * "---" values are equal.
 */
package com.talnodex.report.firstpage;

import com.talnodex.dao.GrayPoint;

import java.util.Comparator;

class GrayPointComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareGrayPoints((GrayPoint)lhs, (GrayPoint)rhs);
    }

    /** 排序灰度定位总数 */
    public int compareGrayPoints(GrayPoint p1, GrayPoint p2) {
        if (p1.getGrayPoint().equals(p2.getGrayPoint())) {
            return 0;
        }
        if (p1.getGrayPoint().equals("---")
                && !p2.getGrayPoint().equals("---")) {
            return 1;
        } else if (p2.getGrayPoint().equals("---")
                && !p1.getGrayPoint().equals("---")) {
            return -1;
        } else if (Integer.parseInt(p1.getGrayPoint()) < Integer.parseInt(p2.getGrayPoint())) {
            return 1;
        } else if (Integer.parseInt(p1.getGrayPoint()) == Integer
                .parseInt(p2.getGrayPoint())) {
            return 0;
        } else {
            return -1;
        }
    }
}
