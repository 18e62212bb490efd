package com.talnodex.report.module.customer;

import com.talnodex.entity.DepartmentStat;

import java.util.Comparator;

/**
 * Highest count first; rows without a count compare by their total.
 */
class DepartmentStatComparator implements Comparator<DepartmentStat> {
    @Override
    public int compare(DepartmentStat a, DepartmentStat b) {
        return value(b) - value(a);
    }

    private static int value(DepartmentStat stat) {
        return stat.getCount() != 0 ? stat.getCount() : stat.getTotal();
    }
}
