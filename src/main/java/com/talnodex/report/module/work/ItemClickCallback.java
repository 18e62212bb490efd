/*
 * Receives a grid tap with the row view, its position and its entry.
 */
package com.talnodex.report.module.work;

import android.view.View;

import com.talnodex.entity.WorkStatistics;

public interface ItemClickCallback {
	public void onItemClicked(View view, int pos,WorkStatistics ws);
}
