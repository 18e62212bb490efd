/*
 * Reward-point types, each pairing a numeric code with a display description read through getCode
 * and getDesc; enumCode and enumName are fixed labels for the enum as a whole.
 */
package com.talnodex.enums;

/*
 *积分奖励类型
 */
public enum IntegralRewardType {
    /**
     * 连续使用
     */
	CONTINUOUS_USE(3001,"连续使用"),
	/**
	 * 拜访客户
	 */
	VISITING_CUSTOMER(3002,"拜访客户"),
	/**
	 * 完成今日计划
	 */
	COMPLETE_TODAY_PLAN(3003,"完成今日计划"),
	/**
	 * 发布个人动态
	 */
	PUBLISH_PERSONAL_DYNAMIC(3004,"发布个人动态"), 
	/**考勤*/
	ATTENDANCE(3005,"考勤"),
	/**
	 * 成就奖励
	 */
	ACHIEVEMENT(6,"成就奖励"),
	/**
	 * 其他
	 */
	OTHER(7,"其他");
	
	public static final String enumCode = "IntegralRewardEnum";
	
	public static final String enumName = "自助服务的标示";

    private int code;
    private String desc;
	private IntegralRewardType(int code,String desc) {
		this.code = code;
		this.desc = desc;
		
	}


	public String getDesc() {
		return desc;
	}
    public int getCode() {
		return code;
	}
}
