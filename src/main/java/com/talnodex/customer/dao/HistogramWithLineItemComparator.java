package com.talnodex.customer.dao;

import java.util.Comparator;

/**
 * Orders plan / actual bar pairs from the largest actual value down.
 */
public class HistogramWithLineItemComparator implements Comparator<HistogramWithLineItem> {

	@Override
	public int compare(HistogramWithLineItem lhs, HistogramWithLineItem rhs) {
		return Float.compare(rhs.getRealityNum(), lhs.getRealityNum());
	}
}
