/*
 * Shows a company rate and an industry rate as percentage text taken from the first two bars of a
 * given chart, and places that chart in a horizontal scroll view. The views are looked up in
 * onCreateView, so showChart works only after the view exists. Each call first resets both rates
 * to placeholders and then fills in whatever bars are present.
 */
package com.talnodex.report.module.location;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.dao.SummaryTable;
import com.talnodex.management.R;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.ChartHorizontalScrollView;

import java.util.ArrayList;

/**
 * 灰点分析-灰点率-图表fragment
 */
public class LocationGrayBarFragment extends Fragment {
    private TextView companyRate;
    private TextView industryRate;
    private ChartHorizontalScrollView rateBar;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View contentView=inflater.inflate(R.layout.locationgray_bar, container, false);
        companyRate =(TextView) contentView.findViewById(R.id.tv_graypoint_company);
        industryRate =(TextView) contentView.findViewById(R.id.tv_graypoint_industry);
        rateBar=(ChartHorizontalScrollView) contentView.findViewById(R.id.location_bar);
        return contentView;
    }
    
    public void showChart(BarChartView mainChart, ArrayList<SummaryTable> list) {
        // Resetting first means a missing bar shows "---%" rather than a value left from an
        // earlier call.
        companyRate.setText("---%");
        industryRate.setText("---%");
        
        ArrayList<BarEntry> bars = mainChart.getBars();
        // Bar 0 feeds the company rate and bar 1 the industry rate; with a single bar, only the
        // company rate changes.
        if(bars != null && bars.size() > 0) {
            if(bars.get(0) != null) {
                companyRate.setText(bars.get(0).getValue()+"%");
            }
            if(bars.size() > 1 && bars.get(1) != null) {
                industryRate.setText(bars.get(1).getValue()+"%");
            }
        }
        
        if(rateBar != null) {
            rateBar.setChart(mainChart, 0);
        }
    }
}
