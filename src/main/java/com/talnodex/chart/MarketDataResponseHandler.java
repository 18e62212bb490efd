/*
 * Handles the market data HTTP response and reports the outcome to activity.handler as code 1, 2
 * or 4. A failure sends 2. An empty data array, or any exception while parsing or building charts,
 * sends 4. Otherwise the update time is saved, chart data for the mode chosen by isStockTrend is
 * built and passed to the matching init method, and 1 is sent.
 */
package com.talnodex.chart;

import com.talnodex.customer.dao.ThreeColorChartData;
import com.talnodex.customer.dao.TrendsData;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

final class MarketDataResponseHandler extends JsonResponseHandler {
	final MarketActivity activity;

	public MarketDataResponseHandler(MarketActivity activity) {
		this.activity = activity;
		setUsePoolThread(true);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onSuccess(int code, Header[] headers, String json) {
		try {
			JsonObject2 jo = new JsonObject2(json);
			JsonArray data = jo.getJSONArray("data");
			if (data.length() == 0) {
				activity.handler.sendEmptyMessage(4);
			} else {
				String dateStr = activity.getFormatedDateStr(jo
						.getString("lastUpdateTime"));
				activity.addToShared("market_updatetime", dateStr);

				// items, the number of chart entries, is passed on together with the page path,
				// content height and screen width.
				int items = 0;
				if (activity.isStockTrend) {
					ThreeColorChartData threeColorChartData = activity
							.buildThreeColorData(data);
					items = threeColorChartData.getAllItem().size();
					activity.initThreeColorChart(threeColorChartData,
							"/ixnofenClient/local_pie/threecolors.html",
							activity.contentHeight, items,
							activity.getScreenWidth());
				} else {
					TrendsData trendsData = activity.buildTrendsData(data);
					items = trendsData.getAllItems().size();
					activity.initTrendsChart(trendsData,
							"/ixnofenClient/local_pie/trendsArea.html",
							activity.contentHeight, items,
							activity.getScreenWidth());
				}
				activity.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}
}
