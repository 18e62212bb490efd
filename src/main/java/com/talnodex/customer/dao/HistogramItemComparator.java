package com.talnodex.customer.dao;

import java.util.Comparator;

/**
 * Orders histogram bars from the largest count down.
 */
public class HistogramItemComparator implements Comparator<HistogramItem> {

	@Override
	public int compare(HistogramItem lhs, HistogramItem rhs) {
		return rhs.getNum() - lhs.getNum();
	}
}
