package com.talnodex.customwidget.widget;

/**
 * Set by the host. onClick runs before every grid item action; onCancel runs when the cancel row
 * is tapped.
 */
public  interface PerformWorkCallback {
	
	/**
	 * 工作单元点击事件
	 */
	void onClick();
	
	/**
	 * 取消回调
	 */
	void onCancel();
}
