/*
 * Serializable bucket of a range report: count, description and percentage as text, with min and
 * max bounds that have no getters.
 */
package com.talnodex.report.model;

import java.io.Serializable;

public class RangeBucket implements Serializable {

	private static final long serialVersionUID = -7875225221196028557L;
	private String count;
	private String desc;
	private String min;
	private String max;
	private String percent;

	public String getCount() {
		return count;
	}

	public String getDesc() {
		return desc;
	}

	public String getPercent() {
		return percent;
	}
}
