/*
 * Orders SummaryTable items by their getGrayPoint text. Numbers sort in descending order, "---"
 * sorts after every number, and equal strings compare as 0. For example "5", "12", "---" sorts to
 * "12", "5", "---". Any other non-numeric text makes Integer.parseInt throw NumberFormatException.
 */
package com.talnodex.customer;

import com.talnodex.dao.SummaryTable;

import java.util.Comparator;

class ApprovalTableComparator implements Comparator {
	final SummaryHandler owner;

	ApprovalTableComparator(SummaryHandler summaryhandler) {
		super();
		owner = summaryhandler;
	}

	@Override
	public int compare(Object o1, Object o2) {
		int result = 0;
		SummaryTable table0 = (SummaryTable) o1;
		SummaryTable table1 = (SummaryTable) o2;
		String tableColumnName0 = table0.getGrayPoint();
		String tableColumnName1 = table1.getGrayPoint();
		if (!tableColumnName0.equals(tableColumnName1)) {
			if (tableColumnName0.equals("---") && !tableColumnName1.equals("---")) {
				result = 1;
			} else if (tableColumnName1.equals("---") && !tableColumnName0.equals("---")) {
				result = -1;
			} else if (Integer.parseInt(tableColumnName0) < Integer.parseInt(tableColumnName1)) {
				result = 1;
			} else if (Integer.parseInt(tableColumnName0) != Integer.parseInt(tableColumnName1)) {
				result = -1;
			}
		}
		return result;
	}
}
