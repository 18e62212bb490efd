/*
 * Holds one employee's code, name and status as plain strings set through setters, with only the
 * code readable back; the handler reference is transient, so Java serialization leaves it out.
 */
package com.talnodex.customer;

import com.talnodex.util.NoProguard;

@NoProguard
public class EmployeeInfo
{
	private String code;
	private String name;
	private String status;
	private String phone;
	final transient WorkTaskManagerHandler manager;

	public EmployeeInfo(WorkTaskManagerHandler manager) {
		this.manager = manager;
	}

	public String getCode()
	{
		return this.code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}
}
