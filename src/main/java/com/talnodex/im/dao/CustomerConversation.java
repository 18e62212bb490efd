/*
 * A chat conversation keyed by customer code that also carries the customer's name, icon, last
 * operation time and its own unread counter. The base getUnreadMsgCount is overridden to return
 * the local counter, so counts set or added here are what callers of the base method see. Building
 * from a customer record uses its code as the conversation user name and starts operateTime at 0.
 */
package com.talnodex.im.dao;

import com.easemob.chat.EMConversation;
import com.talnodex.dao.CustomerModle;

/**
 * @ClassName: CustomerConversation
 * @Description: 客户会话
 */
public class CustomerConversation extends EMConversation {
	
	// 操作时间
	private long operateTime;
	
	// 客户代码
	private String customerCode;
	
	// 客户名称
	private String customerName;
	
	// 客户头像
	private String customerIcon;
	
	// 未读消息数
	private long unReadMsgCount;
	
	public long getOperateTime() {
		return operateTime;
	}
	
	public void setOperateTime(long operateTime) {
		this.operateTime = operateTime;
	}
	
	public String getCustomerCode() {
		return customerCode;
	}
	
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}
	
	public String getCustomerName() {
		return customerName;
	}
	
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	
	public String getCustomerIcon() {
		return customerIcon;
	}
	
	public void setCustomerIcon(String customerIcon) {
		this.customerIcon = customerIcon;
	}
	
	public long getUnReadMsgCount() {
		return unReadMsgCount;
	}
	
	public void setUnReadMsgCount(long unReadMsgCount) {
		this.unReadMsgCount = unReadMsgCount;
	}
	
	/**
	 * The increment may be negative; nothing stops the count from going below zero.
	 */
	public void addUnReadMsgCount(long increment) {
		this.unReadMsgCount += increment;
	}
	
    @Override
	public int getUnreadMsgCount() {
		// Narrowing cast: a count above Integer.MAX_VALUE wraps.
		return (int) getUnReadMsgCount();
	}

	public CustomerConversation(String username) {
		super(username);
	}

	public CustomerConversation(CustomerModle customer) {
		super(customer.getCode());
		setCustomerCode(customer.getCode());
		setCustomerName(customer.getName());
		setCustomerIcon(customer.getIcon());
		// 设置初始时间为0
		setOperateTime(0);
	}
}
