package com.talnodex.userdefined.mime;

import java.io.Serializable;

/**
 * One month of the honour list: month (INTEGRAL_MM), points, rank and whether the honour was
 * received (1). The placeholder shown before any data has rank -1, which is also its id.
 */
public class IntegralCarrier implements Serializable {
	private static final long serialVersionUID = 1L;

	private String month;
	private int integral;
	private int rank;
	private int receiveStatus;

	public IntegralCarrier(String month, int integral, int rank, int receiveStatus) {
		this.month = month;
		this.integral = integral;
		this.rank = rank;
		this.receiveStatus = receiveStatus;
	}

	/** The rank doubles as the id: -1 marks the placeholder. */
	public int getId() {
		return rank;
	}

	public String getMonth() {
		return month;
	}

	public int getIntegral() {
		return integral;
	}

	public int getRank() {
		return rank;
	}

	public int getReceiveStatus() {
		return receiveStatus;
	}
}
