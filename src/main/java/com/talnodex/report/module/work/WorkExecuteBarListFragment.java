package com.talnodex.report.module.work;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First page of the work execution chart: the staff as ranked bars (work done per person).
 */
public class WorkExecuteBarListFragment extends Fragment {

	private RecyclerView recyclerView;
	private ReportListAdapter adapter;

	public static WorkExecuteBarListFragment newInstance() {
		return new WorkExecuteBarListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_view, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_test_rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setVerticalScrollBarEnabled(false);
		if (adapter == null) {
			adapter = new ReportListAdapter(new ArrayList<ReportItem>());
		}
		recyclerView.setAdapter(adapter);
		return view;
	}

	/**
	 * The adapter keeps the given list, so reverseOrder reverses it in place.
	 */
	public void showItems(List<ReportItem> items) {
		if (adapter == null) {
			adapter = new ReportListAdapter(items);
		} else {
			adapter.setItems(items);
		}
	}

	public void clearItems() {
		if (adapter != null) {
			adapter.clearItems();
		}
	}

	public void reverseOrder() {
		if (adapter != null) {
			adapter.reverseItems();
		}
	}
}
