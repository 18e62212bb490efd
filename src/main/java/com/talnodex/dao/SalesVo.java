package com.talnodex.dao;

/**
 * A promotion record of the promotion list.
 */
public class SalesVo {

	private String code;
	private String customerName;
	private String state;
	private String promotionNum;
	private String createTime;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPromotionNum() {
		return promotionNum;
	}

	public void setPromotionNum(String promotionNum) {
		this.promotionNum = promotionNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
