/*
 * Shows either a visit ranking or a new-customer ranking: a pie with its legend list, and a ranked
 * RecyclerView under an app bar. newInstance stores a type argument in the bundle, onAttach reads
 * it, and bindTitles picks the titles from it. loadReport fills the pie from PIEDATA and the list
 * from RANKDATA, then posts a RankBarLayoutRunnable on the coordinator layout. measureAppBarHeight
 * totals the natural heights of the app bar's children.
 */
package com.talnodex.report.module.visit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.customer.dao.PieSerie;
import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.module.work.ReportItem;
import com.talnodex.report.module.work.ReportListAdapter;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieView;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拜访排名 -- 柱状图
 */
public class VisitRankBarFragment extends BaseReportFragment {

    CoordinatorLayout coordinatorLayout;
    AppBarLayout appBarLayout;
    private RelativeLayout card1;
    PieView pieView;
    private ListViewForScrollView pieListView;
    /**
     * Read by PieSerieAdapter2 through this fragment. Non-empty loads replace it; otherwise it is
     * cleared in place.
     */
    ArrayList<PieSerie> pieSeries;
    private PieSerieAdapter2 pieListAdapter;
    private TextView titleText, listTitleText;
    private RecyclerView rankRecyclerView;
    private ReportListAdapter rankAdapter;
    /**
     * 0 selects the visit titles and any other value the new-customer titles. It stays 0 when no
     * arguments were set.
     */
    private int type = 0;

    public VisitRankBarFragment() {
        // Required empty public constructor
    }

    /**
     * 传递参数，类型 0：拜访排名，1：新增排名
     */
    public static VisitRankBarFragment newInstance(int type) {
        VisitRankBarFragment fragment = new VisitRankBarFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getArguments() != null){
            // Read here so type is already set when onCreateView calls bindTitles.
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.visitrank_bar, container, false);
        coordinatorLayout = (CoordinatorLayout)view.findViewById(R.id.main_content_work_analysis);
        appBarLayout = (AppBarLayout)view.findViewById(R.id.appbar_work_analysis);
        card1 = (RelativeLayout)view.findViewById(R.id.rl_card_1);
        pieView = (PieView)view.findViewById(R.id.pieview_card_1);
        pieListView = (ListViewForScrollView)view.findViewById(R.id.pielist_card_1);
        titleText = (TextView)view.findViewById(R.id.tv_title_1);
        listTitleText = (TextView)view.findViewById(R.id.tv_list_title);
        rankRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_rank_list);
        bindTitles();
        setupRankList();
        view.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        return view;
    }

    private void bindTitles() {
        if(type == 0){
            titleText.setText("出访数量对比");
            listTitleText.setText("出访数量排名");
        }else {
            titleText.setText("新增数量对比");
            listTitleText.setText("新增数量排名");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is made once with an empty list and kept. Later loads swap its contents
        // through setItems or clearItems, so loadReport relies on it existing.
        if(rankAdapter == null){
            ArrayList<ReportItem> items = new ArrayList<>();
            rankAdapter = new ReportListAdapter(items);
            rankRecyclerView.setAdapter(rankAdapter);
        }
    }

    private void setupRankList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rankRecyclerView.setLayoutManager(linearLayoutManager);
        rankRecyclerView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void loadReport(HashMap<String, Object> map, ReportSift sift) {
        if(sift != null){
            // 饼图绑定
            ArrayList<ArrayList> chartData = (ArrayList)map.get("PIEDATA");
            // PIEDATA is read with the series at index 0 and the values at index 1.
            if(chartData != null && chartData.size() > 0){
                ArrayList<PieSerie> series = chartData.get(0);
                ArrayList values = chartData.get(1);
                pieSeries = series;
                pieListAdapter = new PieSerieAdapter2(this);
                pieListView.setAdapter(pieListAdapter);
                pieView.setMainDate(values);
            }else{
                pieView.clearChart();
                // pieListAdapter is null until the first non-empty pie load, so earlier loads only
                // clear the chart.
                if(pieListAdapter != null){
                    pieSeries.clear();
                    pieListAdapter.notifyDataSetChanged();
                }
            }

            // 排名列表绑定
            List<ReportItem> rankList = (ArrayList)map.get("RANKDATA");
            if(rankList != null && rankList.size() > 0){
                rankAdapter.setItems(rankList);
            }else{
                rankAdapter.clearItems();
            }
            // Posted only when sift is non-null, so the runnable runs after the rebound pie and
            // list have gone through layout.
            coordinatorLayout.post(new RankBarLayoutRunnable(this));
        }
    }

    /**
     * Each child is measured with UNSPECIFIED specs, so it reports the height it wants regardless
     * of parent limits, and the heights are summed. Children wanting 48 and 120 px give 168; with
     * no children the result is 0.
     */
    final int measureAppBarHeight(){
        int h = 0;
        for(int i = 0; i < appBarLayout.getChildCount(); i++){
            View v = appBarLayout.getChildAt(i);
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            h += v.getMeasuredHeight();
            v.getMeasuredWidth();
        }
        return h;
    }
}
