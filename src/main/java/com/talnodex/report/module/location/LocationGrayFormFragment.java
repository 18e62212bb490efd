/*
 * Displays a list of summary rows through a GrayFormAdapter that is handed this fragment, with the
 * rows kept in the package-visible summaries field. The ListView is found in onCreateView, so
 * showTable must come after the view is created.
 */
package com.talnodex.report.module.location;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talnodex.dao.SummaryTable;
import com.talnodex.management.R;

import java.util.ArrayList;

/**
 * 灰点分析-表格fragment（已废弃）
 */
@Deprecated
public class LocationGrayFormFragment extends Fragment{
	private ListView listView;
	ArrayList<SummaryTable> summaries;
	private GrayFormAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.locationgray_form, container, false);
		listView=(ListView) view.findViewById(R.id.lv_locationsum);
		return view;
	}
	
	public void showTable(ArrayList<SummaryTable> summaries) {
		// The rows are stored before the adapter is built, and each call puts a new adapter on the
		// ListView.
		this.summaries=summaries;
		adapter =new GrayFormAdapter(this);
		listView.setAdapter(adapter);
	}
}
