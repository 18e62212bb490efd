/*
 * Callback that receives the clicked view; RouteAdapter forwards add-plan button clicks here.
 */
package com.talnodex.adapter;

import android.view.View;

/**
 * @description item点击事件
 */
public interface OnItemClickListener {
	public void click(View v);
}
