/*
 * Callback for a tap on a work task row's button, with its task and view.
 */
package com.talnodex.adapter;

import android.view.View;

import com.talnodex.dao.WorkTaskModle;

/**
 * 点击拜访记录计划按钮监听器
 */
public interface OnWorkTaskClickListener {
	public void onWorkTaskClick(int position, WorkTaskModle WorkTaskModle, View view);
}
