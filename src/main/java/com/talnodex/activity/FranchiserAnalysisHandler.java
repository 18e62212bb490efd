/*
 * Updates FranchiserAnalysisActivity's screen from numeric message codes. Each message first
 * dismisses the progress display and shows the saved franchiser_updatetime, or a no-data text when
 * that value is empty. Code 1 makes the WebView visible and loads a local chart page from external
 * storage, picked by the same radio-group checks FranchiserResponseHandler uses. Codes 2 to 5 hide
 * the WebView and show a dialog saying, in turn, that the signal is poor, the network is not
 * connected, there is no data, or there is no organization structure.
 */
package com.talnodex.activity;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

class FranchiserAnalysisHandler extends Handler {
	final FranchiserAnalysisActivity	activity;

	FranchiserAnalysisHandler (final FranchiserAnalysisActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		this.activity.dissmissProgress();
		if (this.activity.getShared("franchiser_updatetime").equals("")) {
			this.activity.refreshDateView.setText("暂无数据");
		} else {
			this.activity.refreshDateView.setText(this.activity.getShared("franchiser_updatetime"));
		}
		switch (msg.what) {
			case 1:
				this.activity.webView.setVisibility(View.VISIBLE);
				if (this.activity.stockRadioGroup.getVisibility() == View.VISIBLE) {
					if (this.activity.stockRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonStock) {
						// Each path loaded here is the same string FranchiserResponseHandler
						// passes to the matching init call, so the two places must change
						// together.
						this.activity.webView.loadUrl("file://" + Environment.getExternalStorageDirectory() + "/ixnofenClient/local_pie/threecolors.html");
					} else if (this.activity.stockRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonChangeTrend) {
						this.activity.webView.loadUrl("file://" + Environment.getExternalStorageDirectory() + "/ixnofenClient/local_pie/trendsArea.html");
					}
				} else {
					if (this.activity.structureRadioGroup.getCheckedRadioButtonId() == R.id.problem_distribution_btn) {
						this.activity.webView.loadUrl("file://" + Environment.getExternalStorageDirectory() + "/ixnofenClient/local_pie/histogram.html");
					} else {
						this.activity.webView.loadUrl("file://" + Environment.getExternalStorageDirectory() + "/ixnofenClient/local_pie/workAnalysisPie.html");
					}
				}
				break;
			case 2:
				this.activity.webView.setVisibility(View.INVISIBLE);
				DialogHelper.getInstance(this.activity).showDialog("提示", "网络信号差，请点击刷新重新加载", "确定", new FranchiserRetryDialogListener(this));
				break;
			case 3:
				this.activity.webView.setVisibility(View.INVISIBLE);
				DialogHelper.getInstance(this.activity).showDialog("提示", "网络未连接，请检查网络设置后重试", "确定", new FranchiserNetworkDialogListener(this));
				break;
			case 4:
				this.activity.webView.setVisibility(View.INVISIBLE);
				DialogHelper.getInstance(this.activity).showDialog("提示", "没有数据请点击刷现重新加载", "确定", new FranchiserRefreshDialogListener(this));
				break;
			case 5:
				this.activity.webView.setVisibility(View.INVISIBLE);
				DialogHelper.getInstance(this.activity).showDialog("提示", "没有组织结构，无法请求数据", "确定", new FranchiserOrgDialogListener(this));
				break;
		}
	}
}
