/*
 * Turns an AddCustomerReport into a ranking card for customers added this month. setSummary stores
 * the report and at once derives the total, the highest and lowest rank labels and a bar chart,
 * and the getters later only read those stored values. The chart holds one bar per detail row plus
 * one average entry, all scaled against the largest added number found in the detail rows.
 */
package com.talnodex.report.firstpage;

import android.graphics.Color;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.report.model.AddCustomerReport;
import com.talnodex.report.model.RankDetail;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.util.ColorAndRatioUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerRankCard extends AnalysisCard {
	/**
	 * Call this again whenever the report changes, because the labels and the chart are computed
	 * here and not in the getters.
	 */
	public void setSummary(AddCustomerReport summary) {
		this.summary = summary;
		bindSummary();
	}

	private AddCustomerReport summary;

	/**
	 * A null summary leaves every derived value exactly as it was.
	 */
	private void bindSummary() {
		if (summary != null) {
			valueText = summary.getAddCustomerSum();
			List<RankDetail> r = summary.getSumDetail();
			// The first sumDetail row gives the "highest" label and the last row gives the
			// "lowest", so the list is used in the order received; with a single row both labels
			// show the same entry, e.g. "12 | Sales".
			if (r != null && r.size() > 0) {
				RankDetail h = r.get(0);
				maxLabel = h.getAddNum() + " | " + h.getName();
			}
			if (r != null && r.size() > 0) {
				RankDetail h = r.get(r.size() - 1);
				minLabel = h.getAddNum() + " | " + h.getName();
			}
			List<RankDetail> list = summary.getDetail();
			if (list != null && list.size() > 0) {
				// max starts at 0 and takes every detail row, including the one named "合计" that
				// the bar loop below skips, so when that row is present the bars are scaled
				// against it too.
				float max = 0;
				for (RankDetail e : list) {
					float v = ColorAndRatioUtils.parseFloatOrZero(e.getAddNum());
					max = v > max ? v : max;
				}

				// The chart is built only when detail has rows. Otherwise chart keeps whatever
				// it held before.
				chart = new BarChartView(false);
				ArrayList<String> label = new ArrayList<String>();
				ArrayList<String> valueLabels = new ArrayList<String>();
				ArrayList<Integer> values = new ArrayList<Integer>();
				int employeeCount = 0;
				int dataCount = 0;

				RankDetail k;
				String e;
				String tmp;
				for (int i = 0; i < list.size(); i++) {
					k = list.get(i);
					e = k.getName();
					// The "合计" row gets no bar; a null name becomes empty, and longer names keep
					// only their first four characters.
					if ("合计".equals(e))
						continue;
					else if (e == null)
						e = "";
					else if (e.length() > 4)
						e = k.getName().substring(0, 4);

					// Rows of type "0" add their employee count to the divisor and show it in the
					// label, e.g. "Team(5)"; every other row counts as one.
					if ("0".equals(k.getType())) {
						e = e + "(" + k.getEmployeeCount() + ")";
						employeeCount = employeeCount
								+ ColorAndRatioUtils.parseIntOrZero(k.getEmployeeCount());
					} else
						employeeCount++;
					label.add(e);
					tmp = k.getAddNum();
					dataCount = dataCount + ColorAndRatioUtils.parseIntOrZero(tmp);
					valueLabels.add(k.getAddNum());
					values.add(ColorAndRatioUtils.ratioInt(
							ColorAndRatioUtils.parseFloatOrZero(tmp), max));
				}

				// The average entry comes from percent of the summed added numbers over the summed
				// employee counts, parsed back to a float and scaled by the same max as the row
				// bars.
				float avg = ColorAndRatioUtils.parseFloatOrZero(ColorAndRatioUtils.percent(
						dataCount, employeeCount));
				ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
				entries.add(new BarEntry(ColorAndRatioUtils.ratioInt(avg, max),
						Color.parseColor("#78C750")));
				chart.setEntries(entries);
				chart.setLabels(label);
				chart.setValueLabels(valueLabels);
				chart.setValues(values);
			}
		}
	}

	@Override
	public String getTitle() {
		return "新增客户排行榜";
	}

	@Override
	public int getViewType() {
		return 9;
	}

	@Override
	public String getLeftText1() {
		return "本月最高：" + ColorAndRatioUtils.dashToZero(maxLabel);
	}

	@Override
	public String getLeftText2() {
		return "本月最低：" + ColorAndRatioUtils.dashToZero(minLabel);
	}

	@Override
	public int getColor() {
		return SOSApplication.getInstance().getResources()
				.getColor(R.color.report_customer_new);
	}

	@Override
	public String getRightNumber() {
		return ColorAndRatioUtils.dashToZero(valueText);
	}

	@Override
	public String getRightText() {
		return "本月新增总数";
	}
}
