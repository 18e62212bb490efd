package com.talnodex.customer.dao;

/**
 * One bar pair of a plan / actual chart: planned and actual values.
 */
public class HistogramWithLineItem {

	private String name;
	private float planNum;
	private float realityNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getPlanNum() {
		return planNum;
	}

	public void setPlanNum(float planNum) {
		this.planNum = planNum;
	}

	public float getRealityNum() {
		return realityNum;
	}

	public void setRealityNum(float realityNum) {
		this.realityNum = realityNum;
	}
}
