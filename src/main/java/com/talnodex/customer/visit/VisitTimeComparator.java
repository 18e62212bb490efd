/*
 * Orders VisitInfo records by service time, newest first, for CustomerVisitLoader's sort.
 */
package com.talnodex.customer.visit;

import com.talnodex.customer.dao.VisitInfo;

import java.util.Comparator;

class VisitTimeComparator implements Comparator {

    final CustomerVisitLoader owner;

    VisitTimeComparator(CustomerVisitLoader owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareServiceTime((VisitInfo)o1, (VisitInfo)o2);
    }

    // 按签到时间倒序
    public int compareServiceTime(VisitInfo vi1,VisitInfo vi2){
        // The arguments are swapped to give descending order: times 5 and 9 put 9 first. A null or
        // non-numeric time throws NumberFormatException and aborts the sort.
        return Long.compare(Long.parseLong(vi2.getServiceTime()), Long.parseLong(vi1.getServiceTime()));
    }
}
