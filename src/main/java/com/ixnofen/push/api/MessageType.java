/*
 * Maps message types to the lowercase names that PushManager.sendStatusToUser sends as the topic.
 * COMMON's value matches the one topic in DefaultTopics.
 */
package com.ixnofen.push.api;

/**
 * message topics
 * 
 * 消息类型：
 * 公告消息 NOTICE
 * 通知消息（取消注册）LOGOUT
 * 预警消息 WARNING
 * 审核消息 APPROVAL
 * 指令消息 COMMAND
 * 常规消息 COMMON
 * 积分消息 INTEGRAL
 */

public enum MessageType {

	//公告消息
	NOTICE("notice"),
	//通知消息（取消注册）
	LOGOUT("logout"),
	//预警消息
	WARNING("warning"),
	//审核消息
	APPROVAL("approval"),
	//指令消息
	COMMAND("command"),
	//常规消息
	COMMON("common"),
	//积分消息
	INTEGRAL("integral"),
	
	TEST("test");
	
	private String value; 

	private MessageType(String value) {
	       this.value = value;
	    }
	 
	public String getValue() {
	       return this.value;
    }
}
