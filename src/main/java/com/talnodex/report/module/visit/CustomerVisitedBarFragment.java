/*
 * Fills the visit-analysis chart screen from a report map keyed by section name. The screen has a
 * summary card, a coverage trend line chart, a coverage rank bar chart, a pie with its legend
 * list, and a ranking list. onCreateView binds every view field, and loadReport then reads the
 * map, shows or hides cards according to the ReportSift filter, and rebuilds adapters. The pie and
 * rank adapters are built with this fragment and read the package-visible pieSeries and
 * customerRanks fields, so those fields are replaced before each adapter is made. Every load ends
 * by posting a LoadDataRunnable on the scroll view.
 */
package com.talnodex.report.module.visit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.model.MainSummary;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieView;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拜访客户分析 -- 柱状图
 */
public class CustomerVisitedBarFragment extends BaseReportFragment {

    private RelativeLayout card1;
    private TextView visitSumText, perPersonText;
    private RelativeLayout card2;
    private ChartHorizontalScrollView lineChart;
    private RelativeLayout card3;
    private ChartHorizontalScrollView barChart;
    private RelativeLayout card4;
    PieView pieView;
    private ListViewForScrollView pieListView;
    /**
     * Read by CustomerPieSerieAdapter through this fragment. A non-empty VISITEDRATE load replaces
     * it, and a later load without one clears it in place.
     */
    ArrayList<PieSerie> pieSeries;
    private CustomerPieSerieAdapter pieListAdapter;
    private RelativeLayout card5;
    private ListViewForScrollView rankListView;
    /**
     * Read by HorizontalBarAdapter through this fragment. A non-empty CUSTOMERSRANK load replaces
     * it; otherwise it is cleared in place.
     */
    List<BarChartView> customerRanks;
    private HorizontalBarAdapter rankAdapter;
    TextView tipText;
    ScrollView scrollView;

    public CustomerVisitedBarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.customer_visited_bar, container, false);
        scrollView = (ScrollView)view.findViewById(R.id.sv_main);
        card1 = (RelativeLayout)view.findViewById(R.id.rl_card_1);
        visitSumText = (TextView)view.findViewById(R.id.tv_visit_sum);
        perPersonText = (TextView)view.findViewById(R.id.tv_visit_per_person);
        card2 = (RelativeLayout)view.findViewById(R.id.rl_card_2);
        lineChart = (ChartHorizontalScrollView)view.findViewById(R.id.lineview_card_2);
        card3 = (RelativeLayout)view.findViewById(R.id.rl_card_3);
        barChart = (ChartHorizontalScrollView)view.findViewById(R.id.barview_card_3);
        card4 = (RelativeLayout)view.findViewById(R.id.rl_card_4);
        pieView = (PieView)view.findViewById(R.id.pieview_card_4);
        pieListView = (ListViewForScrollView)view.findViewById(R.id.pielist_card_4);
        card5 = (RelativeLayout)view.findViewById(R.id.rl_card_5);
        rankListView = (ListViewForScrollView)view.findViewById(R.id.list_card_5);
        tipText = (TextView)view.findViewById(R.id.tv_report_tip_1);
        view.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        // The pie-item click and tip listeners are bound only when ApiUrls.isUserTypeOneFourFive()
        // is false. Otherwise the legend has no click handling and the tip keeps its layout
        // visibility.
        if(!ApiUrls.isUserTypeOneFourFive()) {
            bindListeners();
        }
        return view;
    }

    private void bindListeners() {
        pieListView.setOnItemClickListener(new CustomerPieItemClickListener(this));
        // The tip stays visible until the stored preference records a pie click.
        // PieTipCloseClickListener gets this fragment so it can close the tip.
        tipText.setVisibility(PreferenceHelper.isReportTipPieClicked() ? View.GONE:View.VISIBLE);
        tipText.setOnClickListener(new PieTipCloseClickListener(this));
    }

    @Override
    public void loadReport(HashMap<String, Object> map, ReportSift sift) {
        // With a null sift no section is rebound, but the runnable below is still posted. With a
        // non-null sift the map must be non-null.
        if(sift != null){

            // 客户拜访数据
            MainSummary main = (MainSummary)map.get("MAIN");
            if(main != null){
                // The visit sum is shown with a percent sign appended, so a sum of 85 reads "85%".
                visitSumText.setText(main.getVisitSum() + "%");
                perPersonText.setText(main.getVisitPerPerson());
            }

            // 覆盖率走势说明昨天不显示
            if("昨日".equals(sift.time)) card2.setVisibility(View.GONE);
            else{
                BarChartView chart2Data = (BarChartView)map.get("VISITPERCENTTREND");
                if(chart2Data != null){
                    // A missing trend entry clears the chart rather than leaving the previous
                    // period's lines on screen.
                    lineChart.setChartData(chart2Data, 0);
                }else lineChart.clearChart();
                card2.setVisibility(View.VISIBLE);
            }

            // 覆盖率排名说明只有部门才有
            if(sift.isDept){
                BarChartView chart3Data = (BarChartView)map.get("VISITPERCENTRANK");
                if(chart3Data != null){
                    barChart.setChartData(chart3Data, 0);
                }else barChart.clearChart();
                card3.setVisibility(View.VISIBLE);
            }else card3.setVisibility(View.GONE);

            // 客户拜访率
            ArrayList<ArrayList> customersPie = (ArrayList)map.get("VISITEDRATE");
            // VISITEDRATE is read as a list holding the legend series at index 0 and the pie
            // values at index 1. A missing or empty list takes the clearing branch.
            if(customersPie != null && customersPie.size() > 0){
                ArrayList<PieSerie> series = customersPie.get(0);
                ArrayList values = customersPie.get(1);
                // Assigned before the adapter is created because the adapter reads the series back
                // from this fragment.
                pieSeries = series;
                pieListAdapter = new CustomerPieSerieAdapter(this);
                pieListView.setAdapter(pieListAdapter);
                pieView.setMainDate(values);
                pieView.refreshChart();
            }else{
                pieView.clearChart();
                // pieListAdapter stays null until the first non-empty pie load, so before that
                // there is nothing to clear. Clearing empties the list object the map supplied
                // earlier.
                if(pieListAdapter != null){
                    pieSeries.clear();
                    pieListAdapter.notifyDataSetChanged();
                }
            }

            // 客户拜访排名
            List<BarChartView> customerList = (List)map.get("CUSTOMERSRANK");
            if(customerList != null && customerList.size() > 0){
                customerRanks = customerList;
                rankAdapter = new HorizontalBarAdapter(this);
                rankListView.setAdapter(rankAdapter);
            }else{
                // Same guard as the pie: rankAdapter exists only after a non-empty rank load, and
                // customerRanks is cleared in place.
                if(rankAdapter != null){
                    customerRanks.clear();
                    rankAdapter.notifyDataSetChanged();
                }
            }
        }
        // Posted rather than run directly, so the runnable runs after the scroll view handles
        // layout of the rebound cards.
        scrollView.post(new LoadDataRunnable(this));
    }
}
