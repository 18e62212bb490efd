/*
 * Turns the JSON reply of an analysis request into chart data for FamerAnalysisActivity and
 * reports the outcome to the activity's handler as a numeric message code. The reply's data array
 * goes to one of the activity's parse methods. Which one depends on whether the stock radio group
 * is visible and which button is checked in the visible group. The parsed data and a local HTML
 * page path then go to a matching init method on the activity. Code 1 follows a completed pass, 4
 * an empty body, an empty data array or any exception, and 2 a failed request.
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

final class FamerAnalysisResponseHandler extends JsonResponseHandler {
	final FamerAnalysisActivity	activity;

	public FamerAnalysisResponseHandler (final FamerAnalysisActivity activity) {
		this.activity = activity;
		this.setUsePoolThread(true);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final String responseBody, final Throwable error) {
		this.activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, String responseBody) {
		// An empty body is treated like a reply with no data, before any JSON parsing is tried.
		if (responseBody.isEmpty()) {
			this.activity.handler.sendEmptyMessage(4);
			return;
		}
		
		try {
			JsonObject2 jo = new JsonObject2(responseBody);
			JsonArray jarray = jo.getJsonArray("data");
			if (jarray.length() == 0) {
				this.activity.handler.sendEmptyMessage(4);
				return;
			}
			// The update time is formatted and saved through addToShared only when the data array
			// has entries, so an empty reply keeps the earlier time.
			String lastTime = jo.getString("lastUpdateTime");
			String time = this.activity.getFormatedDateStr(lastTime);
			this.activity.addToShared("farmer_analysis_updatetime", time);
			// If the stock group is visible but neither of its two buttons is checked, nothing is
			// drawn, yet code 1 is still sent below.
			if (this.activity.stockRadioGroup.getVisibility() == View.VISIBLE) {
				// 三色图表数据
				if (this.activity.stockRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonStock) {
					ThreeColorChartData histogram = this.activity.parseThreeColorChart(jarray);
					// The number of parsed items is passed to the init call together with the
					// content height and screen width.
					final int length = histogram.getAllItem().size();
					this.activity.initThreeColorChart(histogram, "/ixnofenClient/local_pie/threecolors.html", this.activity.contentHeight, length, this.activity.getScreenWidth());
				}
				// 变化趋势数据
				else if (this.activity.stockRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonStructure) {
					TrendsData pie = this.activity.parseTrends(jarray);
					final int length = pie.getAllItems().size();
					this.activity.initTrendsChart(pie, "/ixnofenClient/local_pie/trendsArea.html", this.activity.contentHeight, length, this.activity.getScreenWidth());
				}
			} else {
				// When the stock group is hidden, the structure group's checked button picks the
				// chart. A checked ID with no case draws nothing but still ends in code 1.
				switch (this.activity.structureRadioGroup.getCheckedRadioButtonId()) {
				// 客户基本状态分析
				case R.id.customer_status_radiobtn:
					// The four pie cases below use the same parsePie method and the same
					// workAnalysisPie.html page; they differ only in the checked button.
					PieData pie = this.activity.parsePie(jarray);
					this.activity.initPie(pie, "/ixnofenClient/local_pie/workAnalysisPie.html", this.activity.getScreenWidth(), this.activity.contentHeight);
					break;
				// 农资购买习惯
				case R.id.material_habit_radiobtn:
					pie = this.activity.parsePie(jarray);
					this.activity.initPie(pie, "/ixnofenClient/local_pie/workAnalysisPie.html", this.activity.getScreenWidth(), this.activity.contentHeight);
					break;
				case R.id.sow_herds_radiobtn:
					pie = this.activity.parsePie(jarray);
					this.activity.initPie(pie, "/ixnofenClient/local_pie/workAnalysisPie.html", this.activity.getScreenWidth(), this.activity.contentHeight);
					break;
				case R.id.pig_herds_radiobtn:
					pie = this.activity.parsePie(jarray);
					this.activity.initPie(pie, "/ixnofenClient/local_pie/workAnalysisPie.html", this.activity.getScreenWidth(), this.activity.contentHeight);
					break;
				case R.id.market_radiobtn:
					// Both histogram cases draw into histogram.html, and length is the size of the
					// parsed histogram list.
					HistogramData histogram = this.activity.parseHistogram(jarray);
					final int length = histogram.getHistogramList().size();
					this.activity.initHistogram(histogram, "/ixnofenClient/local_pie/histogram.html", this.activity.contentHeight, length, this.activity.getScreenWidth());
					break;
				case R.id.farmers_question_radiobtn:
					histogram = this.activity.parseHistogram(jarray);
					final int length2 = histogram.getHistogramList().size();
					this.activity.initHistogram(histogram, "/ixnofenClient/local_pie/histogram.html", this.activity.contentHeight, length2, this.activity.getScreenWidth());
					break;
				}
			}
			this.activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			// Any exception from parsing or from the chart calls is reported as code 4, the same
			// code used when there is no data.
			this.activity.handler.sendEmptyMessage(4);
		}
	}
}
