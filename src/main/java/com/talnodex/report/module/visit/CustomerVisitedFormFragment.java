/*
 * Shows the visit-analysis table: three fixed column titles over a list whose rows come from the
 * ALLDATAS entry of the report map. onCreateView binds the views and onViewCreated sets the
 * titles. Each loadReport replaces items and attaches a fresh LocationFormAdapter built with this
 * fragment.
 */
package com.talnodex.report.module.visit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.model.CustomerItem;
import com.talnodex.report.module.ReportSift;
import com.talnodex.widget.WatermarkDrawable;

import java.util.HashMap;
import java.util.List;

/**
 * 拜访客户分析---列表
 */
public class CustomerVisitedFormFragment extends BaseReportFragment {

    private TextView titleText1, titleText2, titleText3;
    private ListView listView;
    /**
     * Package-visible so LocationFormAdapter can read the rows through this fragment. It is
     * reassigned on every load, including to null.
     */
    List<CustomerItem> items;
    private LocationFormAdapter adapter;

    public CustomerVisitedFormFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.locationsum_form, container, false);
        titleText1 = (TextView)view.findViewById(R.id.tv_title1);
        titleText2 = (TextView)view.findViewById(R.id.tv_title2);
        titleText3 = (TextView)view.findViewById(R.id.tv_title3);
        listView = (ListView)view.findViewById(R.id.lv_locationsum);
        view.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The column headings are fixed for this report and never change between loads; only the
        // rows under them do.
        titleText1.setText("拜访覆盖率");
        titleText2.setText("客户总量");
        titleText3.setText("覆盖客户");
    }

    @Override
    public void loadReport(HashMap<String, Object> map, ReportSift sift) {
        // The map must be non-null; sift is not consulted. A missing or empty ALLDATAS
        // overwrites items and detaches the previously attached adapter from the list.
        items = (List<CustomerItem>)map.get("ALLDATAS");
        if(items != null && items.size() > 0){
            // A new adapter per load rather than a change notification, since items now refers to
            // a different list object.
            adapter = new LocationFormAdapter(this);
            listView.setAdapter(adapter);
        } else {
            adapter = null;
            listView.setAdapter(null);
        }
    }
}
