/*
 * Holds one executor's code, name and status, with field names matching the execEmp-prefixed keys
 * that TaskDetailResponseHandler writes; only the code has a getter.
 */
package com.talnodex.customer;

import com.talnodex.util.NoProguard;

@NoProguard
public class ExecEmpInfo
{
	private String execEmpCode;
	private String execEmpName;
	private String execEmpStatus;
	private String execEmpPhone;
	/**
	 * Transient, so serializing this object leaves the handler out.
	 */
	final transient WorkTaskManagerHandler manager;

	public ExecEmpInfo(WorkTaskManagerHandler manager) {
		this.manager = manager;
	}

	public String getExecEmpCode()
	{
		return execEmpCode;
	}

	public void setExecEmpCode(String execEmpCode)
	{
		this.execEmpCode = execEmpCode;
	}

	public void setExecEmpName(String execEmpName)
	{
		this.execEmpName = execEmpName;
	}

	public void setExecEmpStatus(String execEmpStatus)
	{
		this.execEmpStatus = execEmpStatus;
	}
}
