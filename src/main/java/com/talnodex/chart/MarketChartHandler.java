/*
 * Updates the market chart screen from status codes. Every message first dismisses progress and
 * shows the saved update time, or a no-data label when none is stored. Code 1 then reveals the web
 * view and loads the local chart page for the current mode. Codes 2 to 5 show a confirm prompt,
 * hiding the web view for 2, 3 and 5.
 */
package com.talnodex.chart;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;

class MarketChartHandler extends Handler {
	final MarketActivity activity;

	MarketChartHandler(MarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dissmissProgress();

		// MarketDataResponseHandler saves this key after a non-empty response, so the time shown
		// can come from an earlier load.
		if (activity.getShared("market_updatetime").equals("")) {
			activity.refreshDateView.setText("暂无数据");
		} else {
			activity.refreshDateView.setText(activity
					.getShared("market_updatetime"));
		}

		switch (msg.what) {
		case 1:
			activity.webView.setVisibility(View.VISIBLE);
			// The page loaded must match the path passed to initThreeColorChart or initTrendsChart
			// for the same isStockTrend value.
			if (activity.isStockTrend) {
				activity.webView.loadUrl("file://"
						+ Environment.getExternalStorageDirectory()
						+ "/ixnofenClient/local_pie/threecolors.html");
			} else {
				activity.webView.loadUrl("file://"
						+ Environment.getExternalStorageDirectory()
						+ "/ixnofenClient/local_pie/trendsArea.html");
			}
			break;
		case 2:
			DialogHelper
					.getInstance(activity)
					.showConfirmDialog("提示", "网络信号差，请点击刷新重新加载", "确定",
							new MarketNetworkErrorDialogCallback(this));
			activity.webView.setVisibility(View.INVISIBLE);
			break;
		case 3:
			activity.webView.setVisibility(View.INVISIBLE);
			DialogHelper.getInstance(activity).showConfirmDialog("提示", "网络未连接，请检查网络设置后重试",
					"确定", new MarketNetworkOfflineDialogCallback(this));
			break;
		case 4:
			DialogHelper.getInstance(activity).showConfirmDialog("提示", "无法得到数据", "确定",
					new MarketNoDataDialogCallback(this));
			break;
		case 5:
			activity.webView.setVisibility(View.INVISIBLE);
			DialogHelper.getInstance(activity).showConfirmDialog("提示", "没有组织结构，无法请求数据", "确定",
					new MarketNoOrgDialogCallback(this));
			break;
		}
	}
}
