/*
 * Converts the JSON reply of a franchiser analysis request into chart data and reports the outcome
 * through the activity's handler. The reply's data array goes to one builder on
 * FranchiserAnalysisActivity. The builder is chosen by whether the stock radio group is visible
 * and which button is checked in the visible group. Its result goes to an init method along with
 * the local HTML page that FranchiserAnalysisHandler loads on code 1. Before charting,
 * lastUpdateTime is formatted and saved under franchiser_updatetime, which the handler shows on
 * every message. Code 4 means an empty data array, 2 a failed request or any exception, and 1
 * completion.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.customer.dao.HistogramData;
import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.ThreeColorChartData;
import com.talnodex.customer.dao.TrendsData;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.management.R;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

final class FranchiserResponseHandler extends JsonResponseHandler {
	final FranchiserAnalysisActivity	activity;

	public FranchiserResponseHandler (final FranchiserAnalysisActivity activity) {
		this.activity = activity;
		this.setUsePoolThread(true);
	}
	
	@Override
	public void onFailure(final int statusCode, final Header[] headers, final String responseBody, final Throwable error) {
		this.activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final String responseBody) {
		try {
			JsonObject2 jo = new JsonObject2(responseBody);
			JsonArray jarray = jo.getJsonArray("data");
			final int dataArrayLength = jarray.length();
			// An empty array returns before the update time is saved, so the time shown keeps its
			// previous value.
			if (dataArrayLength == 0) {
				this.activity.handler.sendEmptyMessage(4);
				return;
			}
			String lastTime = jo.getString("lastUpdateTime");
			String time = this.activity.getFormatedDateStr(lastTime);
			this.activity.addToShared("franchiser_updatetime", time);
			// If the stock group is visible with neither of its buttons checked, nothing is built,
			// yet code 1 is still sent. The handler then loads no page.
			if (this.activity.stockRadioGroup.getVisibility() == View.VISIBLE) {
				if (this.activity.stockRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonStock) {
					ThreeColorChartData histogram = this.activity.buildThreeColorChart(jarray);
					final int length = histogram.getAllItem().size();
					this.activity.initThreeColorChart(histogram, "/ixnofenClient/local_pie/threecolors.html", this.activity.contentHeight, length, this.activity.getScreenWidth());
				} else if (this.activity.stockRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonChangeTrend) {
					TrendsData pie = this.activity.buildTrendsData(jarray);
					final int length = pie.getAllItems().size();
					this.activity.initTrendsChart(pie, "/ixnofenClient/local_pie/trendsArea.html", this.activity.contentHeight, length, this.activity.getScreenWidth());
				}
			} else {
				// Each structure button has its own builder, but all six pie cases draw into the
				// same workAnalysisPie.html page.
				PieData pie = null;
				switch (this.activity.structureRadioGroup.getCheckedRadioButtonId()) {
					case R.id.cooperation_status_btn:			// 合作状态分布
						pie = this.activity.buildUsingStatusPie(jarray);
						this.activity.initPie(pie, "/ixnofenClient/local_pie/workAnalysisPie.html", this.activity.getScreenWidth(), this.activity.contentHeight);
						break;
					case R.id.funds_status_btn:
						pie = this.activity.buildCustLevelsPie(jarray);
						this.activity.initPie(pie, "/ixnofenClient/local_pie/workAnalysisPie.html", this.activity.getScreenWidth(), this.activity.contentHeight);
						break;
					case R.id.cooperation_way_btn:				// 合作方式分布
						pie = this.activity.buildCooperationPie(jarray);
						this.activity.initPie(pie, "/ixnofenClient/local_pie/workAnalysisPie.html", this.activity.getScreenWidth(), this.activity.contentHeight);
						break;
					case R.id.cooperation_time_btn:				// 合作年限分布
						pie = this.activity.buildCooperateTimePie(jarray);
						this.activity.initPie(pie, "/ixnofenClient/local_pie/workAnalysisPie.html", this.activity.getScreenWidth(), this.activity.contentHeight);
						break;
					case R.id.age_distribute_btn:				// 客户年龄分布
						pie = this.activity.buildAgePie(jarray);
						this.activity.initPie(pie, "/ixnofenClient/local_pie/workAnalysisPie.html", this.activity.getScreenWidth(), this.activity.contentHeight);
						break;
					case R.id.education_background_distribute_btn:	// 客户学历分布
						pie = this.activity.buildAcademicPie(jarray);
						this.activity.initPie(pie, "/ixnofenClient/local_pie/workAnalysisPie.html", this.activity.getScreenWidth(), this.activity.contentHeight);
						break;
					case R.id.problem_distribution_btn:
						// This is the only case the handler sends to histogram.html, and length is
						// the number of parsed histogram entries.
						HistogramData histogram = this.activity.buildHistogramData(jarray);
						final int length = histogram.getHistogramList().size();
						this.activity.initHistogram(histogram, "/ixnofenClient/local_pie/histogram.html", this.activity.contentHeight, length, this.activity.getScreenWidth());
						break;
				}
			}
			this.activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			// Exceptions share code 2 with onFailure, so a reply that cannot be parsed or charted
			// shows the same poor-signal dialog. The stack trace is also printed.
			this.activity.handler.sendEmptyMessage(2);
			e.printStackTrace();
		}
	}
}
