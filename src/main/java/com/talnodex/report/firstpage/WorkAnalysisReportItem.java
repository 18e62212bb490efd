/*
 * Binds a FirstPageItemData card into the line chart layout: its texts, a new badge, a bar chart
 * built from its data points and a trend icon. buildChart turns each data point into a category, a
 * value label, a highlight flag and a bar height scaled so the largest value becomes 1000.
 * bindView then compares the last two bar heights to choose an up, down, flat or no-trend icon.
 * setData must be called before the view type is read or the view is bound.
 */
package com.talnodex.report.firstpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorkAnalysisReportItem extends BaseCard {

    private String subtitle;
    private FirstPageItemData data;

    public WorkAnalysisReportItem(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setData(FirstPageItemData data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return data.getType();
    }

    @Override
    public void bindView() {
        if (backView != null) {
            TextView tv = (TextView)backView.findViewById(R.id.firstpage_line_chart_title);
            tv.setText(data.getTitle());
            tv = (TextView)backView.findViewById(R.id.firstpage_line_chart_leftText1);
            tv.setText(data.getLeftText1());
            tv = (TextView)backView.findViewById(R.id.firstpage_line_chart_leftText2);
            tv.setText(data.getLeftText2());
            tv = (TextView)backView.findViewById(R.id.firstpage_line_chart_rightnumber);
            tv.setTextColor(data.getColor4());
            tv.setText(data.getRightNumber());
            tv = (TextView)backView.findViewById(R.id.firstpage_line_chart_righttext);
            tv.setText(data.getRightText());
            ImageView ivNew =(ImageView)backView.findViewById(R.id.iv_new_subitem);
            // Only type 7 cards show the new badge, and only while the work trajectory preference
            // is set; all other cards hide it, so a recycled row loses any badge left from an
            // earlier card.
            if ((7 == getViewType()&&PreferenceHelper.isFirstReportWorkTrajectory()) )
            {
                ivNew.setVisibility(View.VISIBLE);
            }else{
                ivNew.setVisibility(View.GONE);
            }
            // With no data points the method returns here, so the chart area and the trend icon
            // keep whatever the reused view last showed.
            if (data.getItems() == null || data.getItems().size() == 0) {
                return;
            }
            BarChartView barChart = buildChart();
            addButton.render(barChart, 0);
            /** 显示上升下降图 */
            ArrayList<Integer> barHeights = barChart.getBarHeights();
            ArrayList<Boolean> highlights = barChart.getHighlights();
            ImageView show_iv_action=(ImageView) backView.findViewById(R.id.iv_report_firsrpage_updown);
            // A trend needs at least two bars; a single bar or none shows the no-trend icon.
            if (barHeights != null && barHeights.size() > 0) {
                if (barHeights.size() > 1) {
                    if (highlights.get(highlights.size() - 1)) {
                        show_iv_action.setImageResource(R.drawable.figures_no);
                    } else {
                        // Heights are compared instead of raw values; for example, heights 800
                        // then 1000 show the up icon. Because heights are truncated integers,
                        // values that differ by less than about a thousandth of the maximum can
                        // show as flat.
                        int prev = barHeights.get(barHeights.size() - 2);
                        int last = barHeights.get(barHeights.size() - 1);
                        if (prev < last) {
                            show_iv_action.setImageResource(R.drawable.figures_up);
                        } else if (prev > last) {
                            show_iv_action.setImageResource(R.drawable.figures_down);
                        } else {
                            show_iv_action.setImageResource(R.drawable.figures_flat);
                        }
                    }
                } else {
                    show_iv_action.setImageResource(R.drawable.figures_no);
                }
            } else {
                show_iv_action.setImageResource(R.drawable.figures_no);
            }
        }
    }

    /**
     * Builds four lists whose indices line up, one entry per data point in order, and hands them
     * to a new chart together with the card's color, new-item flag and formatter.
     */
    private BarChartView buildChart() {
        List<ReportDataPoint> items = data.getItems();
        BarChartView barChart = new BarChartView(true);
        barChart.setColor(data.getColor4());
        barChart.setNewItem(data.isNewItem());
        ArrayList<String> categories = new ArrayList<String>();
        ArrayList<String> labels = new ArrayList<String>();
        ValueFormatter formater = data.getFormatter();
        if (formater != null) {
            barChart.setValueFormatter(formater);
        }
        ArrayList<Boolean> highlights = new ArrayList<Boolean>();
        ArrayList<Float> values = new ArrayList<Float>();
        int size = items.size();
        for (int i=0;i<size;i++) {
            ReportDataPoint p = items.get(i);
            categories.add(p.label);
            // Types 5 and 7 show each point's own display text; other types format the value with
            // the card's formatter or, when that is null, with the formatter the chart already
            // has.
            if (data.getType() == 5 || data.getType() == 7) {
                labels.add(p.displayText);
            } else {
                String v = barChart.getValueFormatter().format(p.value);
                labels.add(v);
            }
            values.add(p.value);
            // 高亮标记设置在前一项上
            if (p.highlighted && i > 0) {
                highlights.set(i-1, true);
                highlights.add(false);
            } else {
                highlights.add(false);
            }
        }
        barChart.setCategories(categories);
        barChart.setValueLabels(labels);
        barChart.setHighlights(highlights);
        /** 计算高度 */
        if (values.size() > 0) {
            ArrayList<Integer> heights = new ArrayList<Integer>();
            // Each height is value divided by max, times 1000, truncated; for example, values 20
            // and 50 give heights 400 and 1000. If every value is 0, 0 divided by 0 is NaN, and
            // the int cast turns each height into 0.
            Float max = Collections.max(values);
            for (Float v : values) {
                heights.add((int) ((double) v / max * 1000d));
            }
            barChart.setBarHeights(heights);
        }
        return barChart;
    }

}
