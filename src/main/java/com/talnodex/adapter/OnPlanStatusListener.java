/*
 * Callback for a tap on a visit row's button, with position and mode.
 */
package com.talnodex.adapter;

/**
 * 点击拜访记录计划按钮监听器
 */
public interface OnPlanStatusListener {
	public void onPlanStatusClick(int position, int mode);
}
