/*
 * Renders the location statistics report from a map of result objects keyed by name. "TITLE" holds
 * red, blue and gray point counts, "GRAYTREND" and "GRAYRANKING" hold bar charts, and
 * "PERLOCATIONRATE" holds summary rows for the pie chart. loadReport uses the ReportSift time and
 * department flag to choose which cards are visible, fills or clears each card's chart, and
 * finally posts a ScrollToTopRunnable to the scroll view. All views are found in onCreateView, so
 * loadReport relies on the view having been created.
 */
package com.talnodex.report.module.location;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.dao.SummaryTable;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.PieMainData;
import com.talnodex.report.view.PieView;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 随时定位统计图界面fragment
 */
@NickName("随时定位统计图")
public class LocationSumBarFragment extends BaseReportFragment {
    ScrollView scrollView;
    private RelativeLayout card1;
    private TextView redPointNum;
    private TextView bluePointNum;
    private TextView grayPointNum;
    private RelativeLayout card2;
    private ChartHorizontalScrollView deptBar;
    private RelativeLayout card3;
    PieView pieView;
    private TextView pointRed;
    private TextView pointBlue;
    private TextView pointGray;
    private RelativeLayout card4;
    private ChartHorizontalScrollView openCard4Bar;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView=inflater.inflate(R.layout.locationsum_bar, container, false);
        scrollView =(ScrollView) contentView.findViewById(R.id.sv_main);
        card1=(RelativeLayout) contentView.findViewById(R.id.rl_card_1);
        redPointNum=(TextView) contentView.findViewById(R.id.tv_redpoint_num);
        bluePointNum=(TextView) contentView.findViewById(R.id.tv_bluepoint_num);
        grayPointNum=(TextView) contentView.findViewById(R.id.tv_graypoint_num);
        card2=(RelativeLayout) contentView.findViewById(R.id.rl_card_2);
        deptBar=(ChartHorizontalScrollView) contentView.findViewById(R.id.location_bar);
        card3=(RelativeLayout) contentView.findViewById(R.id.rl_card_3);
        pieView=(PieView) contentView.findViewById(R.id.pie_location);
        pointRed=(TextView) contentView.findViewById(R.id.tv_point_red);
        pointBlue=(TextView) contentView.findViewById(R.id.tv_point_blue);
        pointGray=(TextView) contentView.findViewById(R.id.tv_point_gray);
        card4=(RelativeLayout) contentView.findViewById(R.id.rl_card_4);
        openCard4Bar=(ChartHorizontalScrollView) contentView.findViewById(R.id.openview_card_4);

        // The root view gets a watermark drawable on a white base as its background.
        WatermarkDrawable drawable = new WatermarkDrawable(Color.WHITE);
        contentView.setBackgroundDrawable(drawable);
        return contentView;
    }

    /**
     * 本类中get到不为null的时候就显示出来，null说明无数据则不显示
     */
    @Override
    public void loadReport(HashMap<String, Object> data, ReportSift sift) {
        // Exactly one of card1 and card4 is shown: "今日" shows today's point counts in card1, and
        // every other time value shows the trend chart in card4.
        if ("今日".equals(sift.time)) {
            int[] points = (int[]) data.get("TITLE");
            // The array must hold exactly three counts in red, blue, gray order; {12, 5, 3} shows
            // "12", "5" and "3", while null or any other length shows "--" in all three.
            if (null != points && points.length == 3) {
                redPointNum.setText(points[0] + "");
                bluePointNum.setText(points[1] + "");
                grayPointNum.setText(points[2] + "");
            } else {
                redPointNum.setText("--");
                bluePointNum.setText("--");
                grayPointNum.setText("--");
            }
            card1.setVisibility(View.VISIBLE);
            card4.setVisibility(View.GONE);
        } else {
            BarChartView graph = (BarChartView) data.get("GRAYTREND");
            if (graph != null) {
                openCard4Bar.setChart(graph, 0);
            } else {
                // Clearing when there is no trend data keeps the previous load's chart from
                // staying on screen.
                openCard4Bar.clearChart();
            }
            card4.setVisibility(View.VISIBLE);
            card1.setVisibility(View.GONE);
        }
        
        //部门情况
        if (sift.isDept) {
            // Only department-scoped sifts reach here; card2 shows the ranking chart, or an empty
            // chart when the entry is absent.
            BarChartView deptGraph = (BarChartView) data.get("GRAYRANKING");
            if (deptGraph != null) {
                deptBar.setChart(deptGraph, 0);
            } else {
                deptBar.clearChart();
            }
            card2.setVisibility(View.VISIBLE);
        } else {
            card2.setVisibility(View.GONE);
        }
        
        //饼状图
        if (null != pieView) {
            ArrayList<SummaryTable> tables = (ArrayList<SummaryTable>) data.get("PERLOCATIONRATE");
            // Only the first summary row drives the pie chart and the three rate labels; an absent
            // or empty list clears the pie and shows "--%" placeholders.
            if (null != tables && tables.size() > 0) {
                SummaryTable table = tables.get(0);
                // The rate strings are shown exactly as given with "%" appended, while the pie
                // slices use their parsed float values.
                pointRed.setText("红点率:" + table.getRedPoint() + "%");
                pointBlue.setText("蓝点率:" + table.getBluePoint() + "%");
                pointGray.setText("灰点率:" + table.getGrayPoint() + "%");

                ArrayList<PieMainData> pieChartData = new ArrayList<PieMainData>();
                // Slices are added in red, blue, gray order, each with its own chart color; a rate
                // that cannot be parsed becomes a zero slice.
                pieChartData.add(new PieMainData(parsePercent(table.getRedPoint()), getResources().getColor(R.color
                        .report_location_chart_red)));
                pieChartData.add(new PieMainData(parsePercent(table.getBluePoint()), getResources().getColor(R.color
                        .report_location_chart_blue)));
                pieChartData.add(new PieMainData(parsePercent(table.getGrayPoint()), getResources().getColor(R.color
                        .report_location_chart_gray)));
                //调用饼状图的设置数据方法
                pieView.setMainDate(pieChartData);
            } else {
                pieView.clearData();
                pointRed.setText("红点率:--%");
                pointBlue.setText("蓝点率:--%");
                pointGray.setText("灰点率:--%");
            }
        }
        
        // Posting runs the scroll later from the UI thread's message queue rather than during this
        // method.
        scrollView.post(new ScrollToTopRunnable(this));
    }

    /**
     * 百分数转换
     * @param percentage 例如：59
     * @return 例如：59f
     */
    private float parsePercent(String percentage)  {
        // A string such as "59" gives 59f, while text Float.parseFloat rejects, such as "59%",
        // prints the stack trace and gives 0f.
        float percent = 0f;
        try {
            percent = Float.parseFloat(percentage);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return percent;
    }
}
