/*
 * Shows visit summary rows in a list. setData stores the rows in the package-visible items field
 * and attaches a new VisitRankingAdapter built with this fragment. It must therefore be called
 * after onCreateView has bound the list.
 */
package com.talnodex.report.module.visit;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.management.R;

import java.util.ArrayList;

/**
 * 拜访率小标 -- form
 */
@Deprecated
public class VisitRankingFormFragment extends Fragment {

    private ListView listView;
    /**
     * Replaced wholesale on each setData call; the adapter reads it through this fragment.
     */
    ArrayList<VisitSummaryTable> items;
    private VisitRankingAdapter adapter;

    public VisitRankingFormFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.visitranking_form, container, false);
        listView = (ListView)view.findViewById(R.id.lv_visitranking);
        return view;
    }

    public void setData(ArrayList<VisitSummaryTable> summaryTables) {
        items = summaryTables;
        adapter = new VisitRankingAdapter(this);
        listView.setAdapter(adapter);
    }


}
