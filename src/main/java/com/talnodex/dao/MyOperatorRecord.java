package com.talnodex.dao;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A recorded user operation (an upload) with its request data and status.
 */
public class MyOperatorRecord {

	private String id;
	private String content;
	private String createtime;
	private String status;
	private String type;
	private String recordsId;
	private String requestData;
	private String reason;
	private String functionType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRecordsId() {
		return recordsId;
	}

	public void setRecordsId(String recordsId) {
		this.recordsId = recordsId;
	}

	public String getRequestData() {
		return requestData;
	}

	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getFunctionType() {
		return functionType;
	}

	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	/**
	 * The creation time (milliseconds as text) in the given pattern.
	 */
	public String getTimeFormat(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(createtime)));
	}
}
