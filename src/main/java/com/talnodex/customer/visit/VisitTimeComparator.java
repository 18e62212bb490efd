package com.talnodex.customer.visit;

import com.talnodex.customer.dao.VisitInfo;

import java.util.Comparator;

class VisitTimeComparator implements Comparator {

    final CustomerVisitLoader owner;

    VisitTimeComparator(CustomerVisitLoader this$0) {
        owner = this$0;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareServiceTime((VisitInfo)obj1, (VisitInfo)obj2);
    }

    // 按签到时间倒序
    public int compareServiceTime(VisitInfo vi1,VisitInfo vi2){
        // Arguments are swapped to give descending order. Service times must parse as long; a null
        // or non-numeric one throws and aborts the sort.
        return Long.compare(Long.parseLong(vi2.getServiceTime()), Long.parseLong(vi1.getServiceTime()));
    }
}
