/*
 * Per-customer visit count kept as text, ordered by its numeric value so that lists of these stats
 * can be sorted by visits.
 */
package com.talnodex.report.model;

import com.talnodex.util.ColorAndRatioUtils;

import java.io.Serializable;

public class CustomerVisitStat implements Serializable, Comparable {
    private static final long serialVersionUID = 7774673958276631700L;
    private String customerName;
    private String customerCode;
    private String visitCount;

    public String getCustomerName() {
        return customerName;
    }

    public String getVisitCount() {
        return visitCount;
    }

    /**
     * Returns the difference of the two counts as parsed by parseIntOrZero; for example, "3"
     * against "5" gives -2, so this entry sorts first.
     */
    public int compareByVisitCount(CustomerVisitStat customerVisitStat) {
        return ColorAndRatioUtils.parseIntOrZero(visitCount) - ColorAndRatioUtils.parseIntOrZero(customerVisitStat.visitCount);
    }

    @Override
    public int compareTo(Object another) {
        // The raw Comparable accepts any object, and anything that is not a CustomerVisitStat
        // raises ClassCastException at this cast.
        return this.compareByVisitCount((CustomerVisitStat) another);
    }
}
