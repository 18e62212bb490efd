/*
 * Renders the point-statistics card: refreshViews turns the chart items from PointStatistics into
 * a bar chart and writes the red, blue, grey and per-capita figures into the back view.
 */
package com.talnodex.report.firstpage;

import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.view.BarChartView;

import java.util.ArrayList;
import java.util.List;

public class PointStatsCard extends BaseCard {
	private PointStatistics stats;
	@Override
	public int getHeaderType() {
		return 0;
	}

	public void setStatistics(PointStatistics stats) {
		this.stats = stats;
	}

	/**
	 * setStatistics must be called first. Nothing happens without a back view, and an empty chart
	 * list returns before the counts are written. getRedCount is read before the blue and grey
	 * counts because it is the call that computes all three.
	 */
	@Override
	public void refreshViews() {
		if (backView != null) {
			List<RankEntry> mItems = stats.buildChartItems();
			
			if (mItems == null || mItems.size() == 0) {
				return;
			}

			BarChartView mChart = new BarChartView(false);
			ArrayList<String> label = new ArrayList<String>();
			ArrayList<String> valueLabels = new ArrayList<String>();
			ArrayList<Integer> values = new ArrayList<Integer>();

			RankEntry e;
			for (int i = 0; i < mItems.size(); i++) {
				e = mItems.get(i);
				label.add(e.getLabel());
				// Values are truncated to int for both the bar and its label, so 12.8 shows as 12.
				int j = (int) e.getValue();
				valueLabels.add(j + "");
				values.add(j);
			}
			mChart.setLabels(label);
			mChart.setValueLabels(valueLabels);
			mChart.setValues(values);
			addButton.render(mChart, 0);

			((TextView) backView.findViewById(R.id.redpoint_num)).setText(String.valueOf(stats.getRedCount()));
			((TextView) backView.findViewById(R.id.bluepoint_num)).setText(String.valueOf(stats.getBlueCount()));
			((TextView) backView.findViewById(R.id.greypoint_num)).setText(String.valueOf(stats.getGreyCount()));
			((TextView) backView.findViewById(R.id.greypoint_per_capita)).setText(stats.getGreyPerCapita() + "%");
		}
	}
	
}
