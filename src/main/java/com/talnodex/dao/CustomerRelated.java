package com.talnodex.dao;

/**
 * Counts of the records related to a customer: visit plans, contacts, orders and promotions.
 */
public class CustomerRelated {

	private int vpSum;
	private int contactsSum;
	private int orderSum;
	private int proSum;

	public int getVpSum() {
		return vpSum;
	}

	public int getContactsSum() {
		return contactsSum;
	}

	public int getOrderSum() {
		return orderSum;
	}

	public int getProSum() {
		return proSum;
	}

}
