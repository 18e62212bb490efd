/*
 * Orders CustomerPlan objects by ascending planDate. It compares with < and >, so large long
 * values cannot overflow as a subtraction could, and equal dates give 0.
 */
package com.talnodex.customer;

import com.talnodex.dao.CustomerPlan;

import java.util.Comparator;

class PlanDateComparator implements Comparator {

    final CustomerPlanManager manager;

    PlanDateComparator(CustomerPlanManager manager) {
        this.manager = manager;
    }

    /**
     * Any argument that is not a CustomerPlan throws ClassCastException.
     */
    public int compare(Object lhs, Object rhs) {
        return compareByPlanDate((CustomerPlan) lhs, (CustomerPlan) rhs);
    }

    public int compareByPlanDate(CustomerPlan o1, CustomerPlan o2) {
        return o1.getPlanDate() > o2.getPlanDate() ? 1 : o1.getPlanDate() < o2.getPlanDate() ? -1 :0;
    }
}
