/*
 * Renders the monthly sales visit ranking card. setRecords stores the records, and refresh turns
 * them into the top and bottom labels, the visit total and a bar chart scaled against the first
 * record. The getters and the chart view read the inherited fields maxLabel, minLabel, valueText
 * and chart.
 */
package com.talnodex.report.firstpage;

import android.graphics.Color;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.report.model.ReportRecord;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.util.ColorAndRatioUtils;

import java.util.ArrayList;
import java.util.List;

public class SalesVisitRankCard extends AnalysisCard {

    private List<ReportRecord> records;

    /**
     * Refreshes at once; a null or empty list keeps the previous labels and chart.
     */
    public void setRecords(List<ReportRecord> records) {
        this.records = records;
        refresh();
    }

    private void refresh() {
        if (records != null && records.size() > 0) {
            ReportRecord record = records.get(0);
            maxLabel = record.getValue() + " | " + record.getName();
            ReportRecord lastRecord = records.get(records.size() - 1);
            minLabel = lastRecord.getValue() + " | " + lastRecord.getName();

            // the first record holds the highest value, bars are scaled against it
            float max = ColorAndRatioUtils.parseFloatOrZero(record.getValue());

            chart = new BarChartView(false);
            ArrayList<String> titles = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            ArrayList<Integer> percentages = new ArrayList<Integer>();
            int n = 0;
            int sum = 0;
            for (ReportRecord rnk : records) {
                String value = rnk.getValue();
                String rankTitle = rnk.getName();
                // Names are cut to four characters for the bar labels. A record of type "0" adds
                // its count to the headcount n and shows it in brackets, so a six-character name
                // with count 3 becomes its first four characters plus "(3)"; any other record
                // counts as one.
                rankTitle = rankTitle != null ? (rankTitle.length() > 4 ? rankTitle.substring(0, 4) : rankTitle) : "";
                if ("0".equals(rnk.getType())) {
                    rankTitle += "(" + rnk.getCount() + ")";
                    n += ColorAndRatioUtils.parseIntOrZero(rnk.getCount());
                } else {
                    n++;
                }
                // For example, a type-"0" record with value 12 and count 3, plus another record
                // with value 5, give sum 17 and n 4.
                sum += ColorAndRatioUtils.parseIntOrZero(value);

                titles.add(rankTitle);
                values.add(value);
                percentages.add(ColorAndRatioUtils.ratioInt(ColorAndRatioUtils.parseFloatOrZero(value), max));
            }
            // The average line comes from ColorAndRatioUtils.percent of sum and n, scaled against
            // max like the bars.
            valueText = String.valueOf(sum);
            float average = ColorAndRatioUtils.parseFloatOrZero(ColorAndRatioUtils.percent(sum, n));

            ArrayList<BarEntry> barEntries = new ArrayList<>();
            barEntries.add(new BarEntry(ColorAndRatioUtils.ratioInt(average, max), Color.parseColor("#78C750")));
            chart.setAverageLines(barEntries);
            chart.setLabels(titles);
            chart.setValues(values);
            chart.setPercents(percentages);
        }
    }

    @Override
    public String getTitle() {
        return "销售出访排行榜";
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
        return SOSApplication.getInstance().getResources().getColor(R.color.report_work_analysis);
    }

    @Override
    public String getRightNumber() {
        return ColorAndRatioUtils.dashToZero(valueText);
    }

    @Override
    public String getRightText() {
        return "本月出访总数";
    }

    @Override
    public int getViewType() {
        return 8;
    }

}
