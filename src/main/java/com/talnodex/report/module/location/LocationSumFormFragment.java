/*
 * Shows the "PERLOCATIONRATE" summary rows of a report result as a list through a SumFormAdapter
 * built with this fragment. The ListView it fills is found in onCreateView, and the root view gets
 * a watermark background there. loadReport must therefore run after the view is created, and it
 * replaces the adapter on every call.
 */
package com.talnodex.report.module.location;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talnodex.dao.SummaryTable;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.module.ReportSift;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 随时定位列表界面
 */
@NickName("随时定位统计表")
public class LocationSumFormFragment extends BaseReportFragment {
    private ListView listView;
    /**
     * Null until the first loadReport, and never null after it.
     */
    ArrayList<SummaryTable> summaries;
    private SumFormAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locationsum_form, container, false);
        listView = (ListView) view.findViewById(R.id.lv_locationsum);
        // The background is a watermark drawable on a white base rather than a plain color.
        WatermarkDrawable drawable = new WatermarkDrawable(Color.WHITE);
        view.setBackgroundDrawable(drawable);
        return view;
    }

    @Override
    public void loadReport(HashMap<String, Object> data, ReportSift sift) {
        // The unchecked cast throws a ClassCastException only when the entry holds something other
        // than an ArrayList.
        ArrayList<SummaryTable> summaries = (ArrayList<SummaryTable>) data.get("PERLOCATIONRATE");
        // A missing result is stored as an empty list, because the adapter reads it through this
        // fragment.
        this.summaries = summaries != null ? summaries : new ArrayList<SummaryTable>();
        // Every load sets a new adapter, so missing or empty data empties the list.
        adapter = new SumFormAdapter(this);
        listView.setAdapter(adapter);
    }

}
