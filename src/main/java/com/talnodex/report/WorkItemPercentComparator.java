/*
 * Sorts report items by percent from highest to lowest, so 0.2, 0.9 and 0.5 become 0.9, 0.5, 0.2.
 * Because Float.compareTo ranks NaN above every number, NaN comes first.
 */
package com.talnodex.report;

import com.talnodex.report.module.work.ReportItem;

import java.util.Comparator;

class WorkItemPercentComparator implements Comparator {
	final WorkExecuteChartActivity activity;

	WorkItemPercentComparator(WorkExecuteChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByPercent((ReportItem) lhs, (ReportItem) rhs);
	}

	public int compareByPercent(ReportItem left, ReportItem right) {
		return Float.valueOf(right.getPercent()).compareTo(
				Float.valueOf(left.getPercent()));
	}
}
