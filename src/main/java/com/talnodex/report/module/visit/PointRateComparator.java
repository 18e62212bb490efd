/*
 * Orders report rows (QueryParams) for VisitDataController.sortAndAddTotal, reading userCode as
 * the actual visit count and extra as the work days. Rows whose userCode is "---" go last. Next,
 * rows whose work days parse to zero go after rows with positive days. The rest sort by visits per
 * day, highest first. Any argument that is not a QueryParams fails the cast with
 * ClassCastException.
 */
package com.talnodex.report.module.visit;

import com.talnodex.exreport.dao.QueryParams;
import com.talnodex.util.ColorAndRatioUtils;

import java.util.Comparator;

public class PointRateComparator implements Comparator {
	
	final VisitDataController controller;
	
	public PointRateComparator(VisitDataController controller){
		this.controller = controller;
	}

	@Override
	public int compare(Object o1, Object o2) {
		int result = 0;

		QueryParams report1 = (QueryParams) o1;
		QueryParams report2 = (QueryParams) o2;

		/*
		 * 比较顺序：
		 * 1.空数据排最后
		 * 2.没有拜访数据的排最后
		 * 3.日均拜访点
		 */
		if (report1.getUserCode().equals("---")
				&& report2.getUserCode().equals("---")) {
		} else if (report1.getUserCode().equals("---")
				&& !report2.getUserCode().equals("---")) {
			// A positive result places report1 after report2, so a row with no data sinks below
			// any row with data, while two such rows tie at 0.
			result = 1;
		} else if (report2.getUserCode().equals("---")
				&& !report1.getUserCode().equals("---")) {
			result = -1;
		} else if (ColorAndRatioUtils.parseFloatOrZero(report1.getExtra()) == 0 && ColorAndRatioUtils.parseFloatOrZero(report2.getExtra()) > 0) { // 1.空的放到后面
			result = 1;
		} else if (ColorAndRatioUtils.parseFloatOrZero(report1.getExtra()) > 0 && ColorAndRatioUtils.parseFloatOrZero(report2.getExtra()) == 0) {
			result = -1;
		} else if (ColorAndRatioUtils.parseFloatOrZero(report1.getExtra()) == 0 && ColorAndRatioUtils.parseFloatOrZero(report2.getExtra()) == 0) {
		} else if ("0".equals(report1.getExtra()) || "0".equals(report2.getExtra())) {
		} else {
			// E.g. 60 visits over 20 days gives 3, which sorts ahead of 40 over 20 = 2.
			double account1 = ColorAndRatioUtils.parseDoubleOrZero(report1.getUserCode()) / ColorAndRatioUtils.parseDoubleOrZero(report1.getExtra());
			double account2 = ColorAndRatioUtils.parseDoubleOrZero(report2.getUserCode()) / ColorAndRatioUtils.parseDoubleOrZero(report2.getExtra());
			// Comparing account2 to account1 reverses the natural order to give descending rates.
			// Equal rates return 0, and because Collections.sort is stable, those rows keep their
			// prior order.
			result = Double.valueOf(account2).compareTo(Double.valueOf(account1));
		}

		return result;
	}
}
