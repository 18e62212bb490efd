/*
 * Shows a customer-visit pie chart, a legend list and an average-visit figure inside a scroll
 * view. onCreateView finds the views, and showData must come after it. showData stores the pie
 * data and series, rebuilds the legend adapter, passes the slices to the pie view, scrolls to the
 * top and then draws the pie.
 */
package com.talnodex.report.module.customer;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.management.R;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieMainData;
import com.talnodex.report.view.PieView;

import java.util.ArrayList;

/**
 * 客户拜访饼图
 */
public class CustomerVisitBarFragment extends Fragment {

	private TextView averageText;
	
	private ScrollView scrollView;

	private PieView pieView;
	
	private ListViewForScrollView listView;
	
	ArrayList<PieSerie> series; // 列表页的数据
	
	private CustomerVisitBarAdapter adapter;

	private PieData pieData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.customervisit_pie, container, false);
		scrollView = (ScrollView) view.findViewById(R.id.sv_main);
		averageText = (TextView) view.findViewById(R.id.tv_customer_sum);
		pieView = (PieView) view.findViewById(R.id.pie_view_ss);
		listView = (ListViewForScrollView) view.findViewById(R.id.pie_list);
		
		// Row taps are wired only when ApiUrls.isUserTypeOneFourFive() returns false; otherwise
		// the legend rows get no click listener.
		if(!ApiUrls.isUserTypeOneFourFive()){
			this.bindItemClick();
		}
		
		return view;
	}

	private void bindItemClick() {
		listView.setOnItemClickListener(new CustomerVisitBarItemClickListener(this));
	}

	/**
	 *@param series
	 *@param data
	 *@param pieData
	 */
	public void showData(ArrayList<PieSerie> series, ArrayList<PieMainData> data, PieData pieData) {
		// pieData is stored first because showAverageVisit reads it from the field.
		this.pieData = pieData;
		
		this.showAverageVisit();
		
		// series is stored before the adapter is created, since the adapter is handed this
		// fragment rather than the list.
		this.series = series;
		adapter = new CustomerVisitBarAdapter(this);
		listView.setAdapter(adapter);
		listView.requestLayout(); // 强制刷新布局
		pieView.setMainDate(data);
		
		scrollView.smoothScrollTo(0, 0);
		pieView.showPie();
	}

	public void showAverageVisit() {
		String average = this.pieData.getAverageVisit();
		// A null or empty average keeps whatever text the label already had.
		if(!TextUtils.isEmpty(average)){
			this.averageText.setText(average);
		}
	}

	
}
