/*
 * Shows new-customer counts as a table whose header has a total column followed by one column per
 * customer level from the sift, with rows from the "MAIN" entry of a loaded report. onCreate
 * caches the host activity, an inflater and the column width. onCreateView builds the table and
 * calls bindSift, and loadReport later refills levelList and refreshes the table. The
 * CustomerLevelTableAdapter is given this fragment, and levelList is the field that loadReport
 * fills.
 */
package com.talnodex.report.module.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.entity.DepartmentStat;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.CustomNewLevelPieActivity;
import com.talnodex.report.model.CustomerLevel;
import com.talnodex.report.module.ReportSift;
import com.talnodex.util.DensityUtil;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.excelView.CHTableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新增客户统计表
 */
@NickName(value = "新增客户统计表")
public class CustomerLevelFormNewFragment extends BaseReportFragment {

	CHTableView tableView;
	private List<CustomerLevel > levels;
	String[] titles = {};

	LayoutInflater inflater;
	private CustomerLevelTableAdapter adapter;
	private CustomNewLevelPieActivity activity;
	ArrayList<DepartmentStat> levelList; // 列表页的数据
	private TextView titleView;
	int titleWidth = 100;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a CustomNewLevelPieActivity, and onCreateView later
		// reads the sift from it.
		activity = (CustomNewLevelPieActivity) getActivity();
		inflater = LayoutInflater.from(activity);
		// This converts the 100 dp column width to pixels for the screen density, and every header
		// cell uses this width.
		titleWidth = DensityUtil.dipToPx(activity, 100.0F);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.visitsum_form, container, false);
		tableView = (CHTableView) view.findViewById(R.id.myTable);
		tableView.inflateTable(R.layout.table_title_report_customer);
		bindSift(activity.getSift());
		view.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
		return view;
	}

	public void bindSift(ReportSift sift) {
		// The first entry of customerlevels is left out of the columns, and the list needs at
		// least one entry or subList throws. For example, five levels give four level columns and
		// a titles array of length five.
		this.levels = sift.customerlevels.subList(1, sift.customerlevels.size());
		titles = new String[levels.size()+1];
		
		// 第一列为新增总数，其后每列为一个客户类型
		titles[0] = "新增总数";
		for(int i=0;i<levels.size();i++){
			titles[i+1] = levels.get(i).getLevel();
		}

		
		LinearLayout titleLinerView = this.tableView.getTitleLinerView();
		// Header cells are rebuilt only when their count differs from titles.length, so rebinding
		// with the same number of levels keeps the existing cells and titleView.
		if(titleLinerView.getChildCount() != titles.length){
			titleLinerView.removeAllViews();
			
			for (int i = 0; i < titles.length; i++) {
				TextView titleView = (TextView) this.inflater.inflate(R.layout.table_textview_title, null);
				titleView.setText(titles[i]);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				titleLinerView.addView(titleView, lp);
				
				if(i == 0){
					this.titleView = titleView;
				}
				
			}
		}
		
		titleView.setText("新增总数");
		
		// bindSift starts a new empty levelList and a new adapter, so rows from an earlier
		// loadReport are gone until the next load.
		levelList = new ArrayList<DepartmentStat>();
		adapter = new CustomerLevelTableAdapter(this);
		tableView.setAdapter(adapter);

	}
	
	
	
	@Override
	public void loadReport(HashMap<String, Object> resutlt, ReportSift sift) {
		//列表数据
		ArrayList<DepartmentStat> reports = (ArrayList<DepartmentStat>) resutlt.get("MAIN");// 主数据
		// A null or empty "MAIN" entry leaves the table with no rows.
		this.levelList.clear();
		if(reports != null && reports.size() > 0){
			this.levelList.addAll(reports);
		}
		
		this.tableView.refresh();
	}
}
