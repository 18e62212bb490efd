/*
 * Binds a WorkExecutionStats to the card view. bindView fills in the title, the three counts, the
 * summary and the names, toggles a new-item marker and hands a bar chart to addButton. Call
 * setStats before getViewType or bindView, since both read stats.
 */
package com.talnodex.report.firstpage;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.entity.WorkStatistics;
import com.talnodex.management.R;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class WorkExecutionView extends BaseCard {
    private WorkExecutionStats stats;

    public void setStats(WorkExecutionStats stats) {
        this.stats = stats;
    }

    @Override
    public int getViewType() {
        return stats.getLayoutType();
    }

    @Override
    public void bindView() {
        // Nothing is bound until the inherited backView exists.
        if (null == backView) {
            return;
        }

        ((TextView)backView.findViewById(R.id.tv_title)).setText(stats.getTitle());
        ((TextView)backView.findViewById(R.id.tv_right_name)).setText(stats.getSubtitle());
        ((TextView)backView.findViewById(R.id.redpoint_num)).setText(String.valueOf(stats.getCountC()));
        ((TextView)backView.findViewById(R.id.bluepoint_num)).setText(String.valueOf(stats.getCountB()));
        ((TextView)backView.findViewById(R.id.greypoint_num)).setText(String.valueOf(stats.getCountA()));
        ((TextView)backView.findViewById(R.id.tv_work_analysis)).setText(stats.getSummaryText());
        // The marker shows only for layout type 6, which WorkTrajectoryStats returns, and only
        // while PreferenceHelper.isFirstReportWorkTrajectory is set.
        ImageView new_subitem = (ImageView) backView.findViewById(R.id.iv_new_subitem);
        if (6 == getViewType() && PreferenceHelper.isFirstReportWorkTrajectory()) {
            new_subitem.setVisibility(View.VISIBLE);
        } else {
            new_subitem.setVisibility(View.GONE);
        }

        // A chart is set only when the stats hold at least one item; otherwise the button keeps
        // its previous chart.
        if (null != addButton) {
            BarChartView chart = buildChart(stats);
            if (null != chart) {
                addButton.setChart(chart, 0);
            }
        }
        if (null != descView) {
            descView.setText(stats.getNamesText());
        }
    }

    /**
     * Bars are scaled against the largest getSum: for sums 2, 5 and 8, each ratio is taken against
     * 8. Names are cut to four characters.
     */
    private BarChartView buildChart(WorkExecutionStats stats) {
        BarChartView chart = null;
        List<WorkStatistics> allItems = stats.getAllItems();
        if (allItems != null && allItems.size() > 0) {
            float max = 0;
            for (WorkStatistics s : allItems) {
                float v = s.getSum() * 1.f;
                if (v > max) {
                    max = v;
                }
            }

            chart = new BarChartView(false);
            ArrayList<String> titles = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            ArrayList<Integer> percentages = new ArrayList<Integer>();
            for (WorkStatistics s : allItems) {
                String title = s.getName();
                title = title == null ? "" : (title.length() > 4 ? s.getName().substring(0, 4) : s.getName());
                titles.add(title);
                values.add(String.valueOf(s.getSum()));
                percentages.add(ColorAndRatioUtils.ratioInt(s.getSum() * 1.f, max));
            }

            // The average line uses getSummary, which WorkTrajectoryStats does not override, so
            // both card kinds place it from summaryText rather than from the total shown by
            // getSummaryText.
            float avg = ColorAndRatioUtils.parseFloatOrZero(stats.getSummary());
            ArrayList<BarEntry> barEntries = new ArrayList<>();
            barEntries.add(new BarEntry(ColorAndRatioUtils.ratioInt(avg, max), Color.parseColor("#78C750")));
            chart.setAverageLines(barEntries);
            chart.setLabels(titles);
            chart.setValues(values);
            chart.setPercents(percentages);
        }

        return chart;
    }

}
