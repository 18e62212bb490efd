/*
 * Shows a ranking table with a single title that depends on the type argument: visit count for 0,
 * new customers otherwise. onAttach reads the type from the newInstance bundle before onCreateView
 * sets the title. Each loadReport takes LISTDATA as the rows and attaches a fresh VisitRankAdapter
 * built with this fragment.
 */
package com.talnodex.report.module.visit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.model.RankItem;
import com.talnodex.report.module.ReportSift;
import com.talnodex.widget.WatermarkDrawable;

import java.util.HashMap;
import java.util.List;

/**
 * 拜访排名 -- 列表
 */
public class VisitRankFormFragment extends BaseReportFragment {

    private TextView titleText;
    private ListView listView;
    private int type = 0;
    /**
     * Package-visible so VisitRankAdapter can read the rows through this fragment. It may be null
     * after a load without LISTDATA.
     */
    List<RankItem> items;
    private VisitRankAdapter adapter;

    public VisitRankFormFragment() {
        // Required empty public constructor
    }

    /**
     * 传递参数，类型 0：拜访排名，1：新增排名
     */
    public static VisitRankFormFragment newInstance(int type) {
        VisitRankFormFragment fragment = new VisitRankFormFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getArguments() != null){
            // A missing key falls back to 0, giving the visit-count title.
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.visitrank_form, container, false);
        titleText = (TextView)view.findViewById(R.id.tv_title1);
        listView = (ListView)view.findViewById(R.id.lv_locationsum);
        bindTitle();
        view.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        return view;
    }

    private void bindTitle() {
        // Called from onCreateView, after onAttach has set type, so the title matches the
        // argument.
        if(type == 0) titleText.setText("出访次数");
        else titleText.setText("新增客户数");
    }

    @Override
    public void loadReport(HashMap<String, Object> map, ReportSift sift) {
        // The map must be non-null. A missing or empty LISTDATA overwrites items and detaches the
        // previously attached adapter from the list.
        items = (List<RankItem>)map.get("LISTDATA");
        if(items != null && items.size() > 0){
            // A new adapter per load, because items now refers to a new list rather than changed
            // contents.
            adapter = new VisitRankAdapter(this);
            listView.setAdapter(adapter);
        } else {
            adapter = null;
            listView.setAdapter(null);
        }
    }
}
