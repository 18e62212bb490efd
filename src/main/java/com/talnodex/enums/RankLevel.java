/*
 * Thirty rank levels, each with a number and a title, plus experience arithmetic. Moving up to
 * level L costs (L-1)*140, so the total for level L is 70*L*(L-1). fromLevel maps a number to its
 * constant and falls back to LV1.
 */
package com.talnodex.enums;

public enum RankLevel {

	LV1(1, "新兵"), 
	LV2(2, "三等兵"), 
	LV3(3, "二等兵"), 
	LV4(4, "一等兵"), 
	LV5(5, "军士长"), 
	LV6(6, "下士"), 
	LV7(7, "中士"), 
	LV8(8, "上士"), 
	LV9(9, "士官长"), 
	LV10(10, "少尉"), 
	LV11(11, "中尉"), 
	LV12(12, "上尉"), 
	LV13(13, "少校"), 
	LV14(14, "中校"), 
	LV15(15, "上校"), 
	LV16(16, "大校"), 
	LV17(17, "准将"), 
	LV18(18, "少将一级"), 
	LV19(19, "少将二级"), 
	LV20(20, "少将三级"), 
	LV21(21, "中将一级"), 
	LV22(22, "中将二级"), 
	LV23(23, "中将三级"), 
	LV24(24, "上将一级"), 
	LV25(25, "上将二级"), 
	LV26(26, "上将三级"), 
	LV27(27, "一星元帅"), 
	LV28(28, "二星元帅"), 
	LV29(29, "三星元帅"), 
	LV30(30, "大统帅");

	private int level;
	private String rank;

	/**
	 * Cost to move up into this level from the one below: 0 for level 1 and for any non-positive
	 * level; level 3 costs 280.
	 */
	public static int expForLevel(int level) {
		return level > 0 ? ((level - 1) * 140) : 0;
	}

	/**
	 * Adds step costs level by level until the running total exceeds exp, then returns the level
	 * before that. Example: exp 139 gives 1, because the total is 140 after level 2; exp 140 gives
	 * 2. Negative exp gives 0, and the result is not capped at 30.
	 */
	public static int levelForExp(int exp) {
		int level = 0, curExp = 0;
		while (curExp <= exp) {
			++level;
			curExp += expForLevel(level);
		}
		return level > 0 ? level - 1 : 0;
	}

	/**
	 * Sums the step costs up to level; level 3 gives 0+140+280 = 420, and 0 or less gives 0.
	 */
	public static int totalExpForLevel(int level) {
		int expTotal = 0;
		for (int i = 1; i <= level; ++i) {
			expTotal += ((i - 1) * 140);
		}
		return expTotal;
	}

	private RankLevel(int level, String rank) {
		this.level = level;
		this.rank = rank;
	}

	/**
	 * Linear scan over all constants; any unmatched number, including 0 or above 30, returns LV1.
	 */
	public static RankLevel fromLevel(int level) {
		for (RankLevel r : RankLevel.values()) {
			if (r.getLevel() == level)
				return r;
		}
		return LV1;
	}

	public int getLevel() {
		return level;
	}

	public String getRank() {
		return rank;
	}

}
