/*
 * Read-only holder for a new-customer report: a total kept as text, plus per-row and summary lists
 * of rank details.
 */
package com.talnodex.report.model;

import java.util.List;

public class AddCustomerReport {

    private String addCustomerSum;
    private List<RankDetail> detail;
    private List<RankDetail> sumDetail;
    
	public String getAddCustomerSum() {
		return addCustomerSum;
	}
	public List<RankDetail> getSumDetail() {
		return sumDetail;
	}
	public List<RankDetail> getDetail() {
		return detail;
	}
    
}
