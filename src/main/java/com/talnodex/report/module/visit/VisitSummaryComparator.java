/*
 * Orders VisitSummaryTable rows for VisitSummaryBuilder.sortAndAddTotal. compare casts both
 * arguments and delegates to compareVisitRate, so any other type throws ClassCastException.
 */
package com.talnodex.report.module.visit;

import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.util.ColorAndRatioUtils;

import java.util.Comparator;

class VisitSummaryComparator implements Comparator {
	
	final VisitSummaryBuilder summaryBuilder;
	
	VisitSummaryComparator(VisitSummaryBuilder summaryBuilder){
		this.summaryBuilder = summaryBuilder;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareVisitRate((VisitSummaryTable) lhs, (VisitSummaryTable) rhs);
	}

	/**
	 * Two "---" VisitPoint strings compare as 0 whatever the days. Otherwise
	 * "---" sorts last and zero days sort after nonzero. Finally rows sort descending by points
	 * per day, e.g. 45/15 = 3 before 40/20 = 2.
	 */
	public int compareVisitRate(VisitSummaryTable o1, VisitSummaryTable o2) {
		// Tie cases leave the result at 0, and Collections.sort is stable, so tied rows keep the
		// order in which they were built.
		int result = 0;

		/*
		 * 比较顺序：
		 * 1.空数据排最后
		 * 2.没有拜访数据的排最后
		 * 3.日均拜访点
		 */
		if (o1.getVisitPoint().equals("---") && o2.getVisitPoint().equals("---")) {
		} else if (o1.getVisitPoint().equals("---") && !o2.getVisitPoint().equals("---")) {
			result = 1;
		} else if (o2.getVisitPoint().equals("---") && !o1.getVisitPoint().equals("---")) {
			result = -1;
		} else if (ColorAndRatioUtils.parseFloatOrZero(o1.getAllDay()) == 0 && ColorAndRatioUtils.parseFloatOrZero(o2.getAllDay()) > 0) { // 1.空的放到后面
			result = 1;
		} else if (ColorAndRatioUtils.parseFloatOrZero(o1.getAllDay()) > 0 && ColorAndRatioUtils.parseFloatOrZero(o2.getAllDay()) == 0) {
			result = -1;
		} else if (ColorAndRatioUtils.parseFloatOrZero(o1.getAllDay()) == 0 && ColorAndRatioUtils.parseFloatOrZero(o2.getAllDay()) == 0) {
		} else if ("0".equals(o1.getAllDay()) || "0".equals(o2.getAllDay())) {
		} else {
			double account1 = ColorAndRatioUtils.parseDoubleOrZero(o1.getVisitPoint()) / ColorAndRatioUtils.parseDoubleOrZero(o1.getAllDay());
			double account2 = ColorAndRatioUtils.parseDoubleOrZero(o2.getVisitPoint()) / ColorAndRatioUtils.parseDoubleOrZero(o2.getAllDay());
			result = Double.valueOf(account2).compareTo(Double.valueOf(account1));
		}

		return result;
	}
}
