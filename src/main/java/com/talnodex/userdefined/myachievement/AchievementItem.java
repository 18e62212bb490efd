/*
 * Holds one achievement record as returned by AchievementTools.queryAchievementList; the grid
 * adapters, the item click listener and the dialog read it through its getters.
 */
package com.talnodex.userdefined.myachievement;

public class AchievementItem {
	/**
	 * -1 marks a padding cell that the adapters draw invisible. Ids below 2000 belong to the first
	 * grid, and ids of 2000 or more to the second.
	 */
	private int moduleId;       // 模块ID
	private String title;       // 标题
	private String description; // 描述
	/**
	 * Both grids show it as the large number in a cell, and the adapters copy it into padding
	 * cells.
	 */
	private int credit;
	private double percent;
	/**
	 * Drawn after the credit value in a smaller size.
	 */
	private String unit;        // 单位
	private String icon; // 模块图标
	private String updateTime;
	private String expand1;
	private String expand2;
	/**
	 * Holds the counts column from the query.
	 */
	private String counts;
	private String showFlag;
	/**
	 * The dialog itself reads a counts text from its intent extras, not from this field.
	 */
	private String countsText;
	// Getter and Setter Methods
	public int getModuleId() {
		return moduleId;
	}
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getExpand2() {
		return expand2;
	}
	public void setExpand2(String expand2) {
		this.expand2 = expand2;
	}
	public String getCounts() {
		return counts;
	}
	public void setCounts(String counts) {
		this.counts = counts;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getExpand1() {
		return expand1;
	}
	public void setExpand1(String expand1) {
		this.expand1 = expand1;
	}
	public String getShowFlag() {
		return showFlag;
	}
	public void setShowFlag(String showFlag) {
		this.showFlag = showFlag;
	}
	public int getCredit() {
		return credit;
	}
	public void setCredit(int credit) {
		this.credit = credit;
	}
	public double getPercent() {
		return percent;
	}
	public void setPercent(double percent) {
		this.percent = percent;
	}
	public String getCountsText() {
		return countsText;
	}
	public void setCountsText(String countsText) {
		this.countsText = countsText;
	}	
}
