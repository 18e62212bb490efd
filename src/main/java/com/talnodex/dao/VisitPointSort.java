package com.talnodex.dao;

/**
 * The enterprise ranking and the enterprise and industry averages of the visit report.
 */
public class VisitPointSort {

	private String enterpriseAvgRate;
	private String industryAvgRate;
	private String entRank;
	private String entTotal;

	public String getEnterpriseAvgRate() {
		return enterpriseAvgRate;
	}

	public void setEnterpriseAvgRate(String enterpriseAvgRate) {
		this.enterpriseAvgRate = enterpriseAvgRate;
	}

	public String getIndustryAvgRate() {
		return industryAvgRate;
	}

	public void setIndustryAvgRate(String industryAvgRate) {
		this.industryAvgRate = industryAvgRate;
	}

	public String getEntRank() {
		return entRank;
	}

	public void setEntRank(String entRank) {
		this.entRank = entRank;
	}

	public String getEntTotal() {
		return entTotal;
	}

	public void setEntTotal(String entTotal) {
		this.entTotal = entTotal;
	}

}
