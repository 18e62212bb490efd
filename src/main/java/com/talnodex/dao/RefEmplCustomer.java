package com.talnodex.dao;

/**
 * A link between an employee and a customer.
 */
public class RefEmplCustomer {

	private String customerCode;
	private String employeeCode;

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

}
