/*
 * Sorts work item counts from largest to smallest by swapping the operands of Integer.compareTo,
 * so counts 3, 8 and 5 become 8, 5, 3. Equal counts compare as 0.
 */
package com.talnodex.report;

import com.talnodex.entity.WorkItemCount;

import java.util.Comparator;

class WorkRankComparator implements Comparator {
	final WorkExecuteChartActivity activity;

	WorkRankComparator(WorkExecuteChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByRank((WorkItemCount) lhs, (WorkItemCount) rhs);
	}

	public int compareByRank(WorkItemCount left,
			WorkItemCount right) {
		return Integer.valueOf(right.getCount()).compareTo(
				Integer.valueOf(left.getCount()));
	}
}
