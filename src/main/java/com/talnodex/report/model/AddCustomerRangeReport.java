/*
 * Serializable holder for a new-customer report split into range buckets; only the per-row detail
 * list and the bucket list have getters, while the sum fields are stored without accessors.
 */
package com.talnodex.report.model;

import java.io.Serializable;
import java.util.List;

public class AddCustomerRangeReport implements Serializable {
	private static final long serialVersionUID = -5119541506038985998L;
	private String addCustomerSum;
	private List<RankDetail> detail;
	private List<RangeBucket> ranges;
	private List<RankDetail> sumDetail;

	public List<RankDetail> getDetail() {
		return detail;
	}

	public List<RangeBucket> getRanges() {
		return ranges;
	}

}
