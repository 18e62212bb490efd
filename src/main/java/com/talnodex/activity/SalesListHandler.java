/*
 * Receives sales-list results on the handler's thread and updates the screen with promotion detail
 * text or an error, a replaced promotion list, or a network warning dialog.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.dao.SalesVo;

import java.util.ArrayList;

class SalesListHandler extends Handler {
	final SalesListActivity activity;

	SalesListHandler(SalesListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Overriding dispatchMessage sends every message straight into this switch, bypassing
	 * handleMessage and posted Runnables. The refresh spinner is stopped for every message,
	 * including unknown codes.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		activity.refreshLayout.onRefreshComplete();
		switch (msg.what) {
			case 9437200:
				activity.dissmissProgress();
				activity.loadDetail("促销详情", (String) msg.obj);
				break;
			case 9437201:
				activity.dissmissProgress();
				activity.loadDetail("促销详情", "数据加载失败");
				break;
			// Both list codes do the same thing, and for both msg.obj must be an ArrayList of
			// SalesVo.
			case 1048593:
				activity.adapter.setPromotions((ArrayList<SalesVo>) msg.obj);
				activity.adapter.notifyDataSetChanged();
				break;
			case 1048592:
				activity.adapter.setPromotions((ArrayList<SalesVo>) msg.obj);
				activity.adapter.notifyDataSetChanged();
				break;
			case 1048594:
				activity.showMessageDialog("提示", "网络信号差，请稍后再试", "确定");
				break;
			case 1048595:
				activity.showMessageDialog("提示", "网络未连接，请检查网络设置后重试", "确定");
				break;
		}
	}
}
