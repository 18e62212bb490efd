/*
 * Binds an AnalysisCard's texts, color and bar chart into the line chart layout of the home page
 * list. Its view type comes from the card data, so setChartData must be called before the adapter
 * asks for the type or binds the view. Nothing is drawn until backView is set.
 */
package com.talnodex.report.firstpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.view.BarChartView;
import com.talnodex.util.PreferenceHelper;

public class LineChartReportItem extends BaseCard {

    private AnalysisCard chartData;

    public void setChartData(AnalysisCard chartData) {
        this.chartData = chartData;
    }

    @Override
    public int getViewType() {
        return chartData.getViewType();
    }

    @Override
    public void bindView() {
        if (backView != null) {
            TextView title = (TextView)backView.findViewById(R.id.firstpage_line_chart_title);
            title.setText(chartData.getTitle());
            TextView textView = (TextView)backView.findViewById(R.id.firstpage_line_chart_leftText1);
            textView.setText(chartData.getLeftText1());
            textView = (TextView) backView.findViewById(R.id.firstpage_line_chart_leftText2);
            textView.setText(chartData.getLeftText2());
            textView = (TextView) backView.findViewById(R.id.firstpage_line_chart_rightnumber);
            textView.setTextColor(chartData.getColor());
            textView.setText(chartData.getRightNumber());
            textView = (TextView) backView.findViewById(R.id.firstpage_line_chart_righttext);
            textView.setText(chartData.getRightText());
            ImageView ivNew =(ImageView)backView.findViewById(R.id.iv_new_subitem);
            // The new badge shows for type 9 or type 8 cards only while the matching preference
            // flag is set; every other case hides it, so a recycled row does not keep a badge from
            // an earlier card.
            if ((9 == getViewType()&&PreferenceHelper.isFirstReportNewCustomerRank())
                    || (8 == getViewType()&&PreferenceHelper.isFirstReportVisitRank()))
            {
                ivNew.setVisibility(View.VISIBLE);
            }else{
                ivNew.setVisibility(View.GONE);
            }
            BarChartView barChart = chartData.getChart();
            // With no chart, the texts are still shown and only the chart rendering is skipped.
            if (barChart != null) {
                addButton.render(barChart, 0);
            }
        }
    }
}
