/*
 * Orders GrayPoint rows for the gray point list so that numeric gray points run from highest to
 * lowest and "---" placeholders come after every number; the stored owner is not read while
 * comparing.
 */
package com.talnodex.customer;

import com.talnodex.dao.GrayPoint;

import java.util.Comparator;

// Sorts by gray point descending, with "---" entries last
class GrayPointComparator implements Comparator {
    private final SummaryHandler owner;

    GrayPointComparator(SummaryHandler owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        int key = 0;
        GrayPoint point1 = (GrayPoint)object1;
        GrayPoint point2 = (GrayPoint)object2;
        // Equal strings, including two "---", give 0 without parsing. Any value other than "---"
        // must parse as an integer: "40" against "15" gives -1, so 40 is placed first.
        if (!point1.getGrayPoint().equals(point2.getGrayPoint())) {
            if (point1.getGrayPoint().equals("---") && !point2.getGrayPoint().equals("---"))
                key = 1;
            else if (point2.getGrayPoint().equals("---") && !point1.getGrayPoint().equals("---"))
                key = -1;
            else if (Integer.parseInt(point1.getGrayPoint())<Integer.parseInt(point2.getGrayPoint())) {
                key = 1;
            } else if (Integer.parseInt(point1.getGrayPoint()) == Integer.parseInt(point2.getGrayPoint())) {
                key = 0;
            } else {
                key = -1;
            }
        }
        
        return key;
    }
}
