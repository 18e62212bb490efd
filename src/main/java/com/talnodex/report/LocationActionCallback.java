/*
 * Lets the popup report which numeric action a click chose.
 */
package com.talnodex.report;

/**
 * 位置信息界面的操作回调
 */
public interface LocationActionCallback {
    
	public void onActionSelected(int action);
}
