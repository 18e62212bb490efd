package com.talnodex.dao;

/**
 * A dealer of the dealer list, with its stock, funds and visit history summary.
 */
public class Agency {

	private String code;
	private String name;
	private String isUniqueSale;
	private String visitHistory;
	private String amountFarmer;
	private String sow;
	private String fatteningPig;
	private String fundAbility;
	private String customerStatus;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsUniqueSale() {
		return isUniqueSale;
	}

	public void setIsUniqueSale(String isUniqueSale) {
		this.isUniqueSale = isUniqueSale;
	}

	public String getVisitHistory() {
		return visitHistory;
	}

	public void setVisitHistory(String visitHistory) {
		this.visitHistory = visitHistory;
	}

	public String getAmountFarmer() {
		return amountFarmer;
	}

	public void setAmountFarmer(String amountFarmer) {
		this.amountFarmer = amountFarmer;
	}

	public void setSow(String sow) {
		this.sow = sow;
	}

	public void setFatteningPig(String fatteningPig) {
		this.fatteningPig = fatteningPig;
	}

	public String getFundAbility() {
		return fundAbility;
	}

	public void setFundAbility(String fundAbility) {
		this.fundAbility = fundAbility;
	}

	public String getCustomerStatus() {
		return customerStatus;
	}

	public void setCustomerStatus(String customerStatus) {
		this.customerStatus = customerStatus;
	}

}
