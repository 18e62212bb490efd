/*
 * Carries an organization's per-level total and new counts and exposes a sort letter through
 * SortLetterProvider.
 */
package com.talnodex.entity;

import com.talnodex.sort.SortLetterProvider;

import java.io.Serializable;

public class OrgLevel implements SortLetterProvider, Serializable {

	private static final long serialVersionUID = 488002180461172203L;
	private String ORG_CODE;
	private String D_CODE;
	private String level;
	private int ALL_NUM; // 总人数
	private int INCREASE_NUM; // 有效新增

	private String sortLetter;
	private char firstChar;
	/**1 表示这是数据的最近日期，0表示非*/
    private String  isLastDate;

    /**
     * isLastDate equals this "1" when the row belongs to the latest date in the data; compare the
     * two with equals, not ==.
     */
    public static final String IS_LASTDATE="1";
	public String getIsLastDate() {
		return isLastDate;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getAllNum() {
		return ALL_NUM;
	}

	public String getDCode() {
		return D_CODE;
	}

	public int getIncreaseNum() {
		return INCREASE_NUM;
	}

	public String getOrgCode() {
		return ORG_CODE;
	}

	private int IS_EMPL;

	/**
	 * Returns sortLetter, which has no setter here, so it stays null unless it is filled without
	 * setters.
	 */
	@Override
	public String getSortLetter() {
		return sortLetter;
	}

}
