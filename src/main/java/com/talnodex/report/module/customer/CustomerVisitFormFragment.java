/*
 * Shows a paged list of visited customers with a load-more footer, fed by the hosting
 * CustomVisitPieActivity. onLoadMore asks that activity for the next page, which arrives through
 * appendCustomers, and disablePullLoad turns the footer off. visitList holds the rows, and the
 * CustomerListAdapter is given this fragment.
 */
package com.talnodex.report.module.customer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.activity.CustomVisitPieActivity;
import com.talnodex.dao.Customer;
import com.talnodex.management.R;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;

import java.util.ArrayList;

@Deprecated
public class CustomerVisitFormFragment extends Fragment implements LoadMoreListener {

	private TextView visitTimeText;
	private ClassicLoadMoreListView listView;
	ArrayList<Customer> visitList;
	private CustomerListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.customervisit_form, container, false);
		this.visitTimeText = (TextView) view.findViewById(R.id.tv_visittimetype);
		this.listView = (ClassicLoadMoreListView) view.findViewById(R.id.lv_customersum);
		listView.setOnMoreRefreshListener(this);
		
		this.initAdapter();
		
		return view;
	}

	/**
	 * 初始化adapter和默认数据
	 */
	public void initAdapter(){
		// visitList is replaced with an empty list, so calling this again discards every customer
		// loaded so far.
		visitList = new ArrayList<Customer>();
		adapter = new CustomerListAdapter(this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
	}
	
	/**
	 *@param customers
	 */
	public void appendCustomers(ArrayList<Customer> customers) {
		// If the adapter does not exist yet, the list and adapter are set up here before the new
		// customers are appended.
		if(this.adapter == null){
			this.initAdapter();
		}
		
		this.visitList.addAll(customers);
		
		this.adapter.notifyDataSetChanged();
		// The footer's loading state ends after the new rows are shown, so another load-more can
		// start.
		listView.stopLoadMore();
	}

	public void disablePullLoad() {
		this.listView.setPullLoadEnable(false);
	}

	/**
	 *@param ss
	 */
	public void setVisitTimeText(String ss) {
		this.visitTimeText.setText(ss);
	}

	/**
	 * The cast requires the host activity to be a CustomVisitPieActivity.
	 */
	@Override
	public void onLoadMore() {
		((CustomVisitPieActivity)getActivity()).loadVisitData();
	}
	@Override
	public void onRefresh() {
		
	}
	public void onCancelLoad() {
		
	}
}
