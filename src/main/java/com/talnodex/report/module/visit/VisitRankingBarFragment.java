/*
 * Shows a department visit rate and a company visit rate as two text values above a bar chart.
 * Callers push data through setData after the view exists. Entry 0 of the chart data supplies the
 * department value and entry 1 the company value; "---" stays wherever an entry is missing.
 */
package com.talnodex.report.module.visit;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.management.R;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartHorizontalScrollView;

import java.util.ArrayList;

/**
 * 拜访率小标 -- bar
 */
public class VisitRankingBarFragment extends Fragment {

    private TextView deptText, companyText;
    private ChartHorizontalScrollView barChart;

    public VisitRankingBarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.visitranking_bar, container, false);
        deptText = (TextView)view.findViewById(R.id.tv_visitpoint_dept);
        companyText = (TextView)view.findViewById(R.id.tv_visitpoint_company);
        barChart = (ChartHorizontalScrollView)view.findViewById(R.id.visit_bar);
        return view;
    }

    /**
     * Needs onCreateView to have run, since the text views are used without null checks, and needs
     * a non-null chartData. summarys is not read. For example, a single entry fills only the
     * department text.
     */
    public void setData(BarChartView chartData, ArrayList<VisitSummaryTable> summarys){
        // Both texts are reset first so values from an earlier call don't linger when the new data
        // has fewer entries.
        deptText.setText("---");
        companyText.setText("---");

        // 部门拜访率和公司拜访率绑定
        ArrayList<BarEntry> entries = chartData.getEntries();
        if(entries != null && entries.size() > 0){
            BarEntry dept = entries.get(0);
            if(dept != null) deptText.setText(dept.getValueText());
            if(entries.size() > 1){
                BarEntry company = entries.get(1);
                if(company != null) companyText.setText(company.getValueText());
            }
        }

        // 柱状图绑定
        if(barChart != null) barChart.setChartData(chartData, 0);
    }
}
