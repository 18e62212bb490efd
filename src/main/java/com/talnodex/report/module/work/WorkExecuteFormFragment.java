/*
 * Table of work-execution figures per department, shown in a CHTableView. loadReport stores the
 * filter, rebuilds the header from the first row, refills the summaries list and refreshes the
 * table. WorkExecuteFormAdapter is created with this fragment and gets its data from it. For 今日
 * the column titles are the keys of the first row's map in insertion order; other ranges use two
 * fixed titles.
 */
package com.talnodex.report.module.work;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.entity.DepartmentWorkStatistics;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.WorkExecuteChartActivity;
import com.talnodex.report.module.ReportSift;
import com.talnodex.util.DensityUtil;
import com.talnodex.widget.WatermarkDrawable;
import com.talnodex.widget.excelView.CHTableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 工作执行分析统计表格界面
 * 
 * 
 */
@NickName("工作执行分析统计表")
public class WorkExecuteFormFragment extends BaseReportFragment {

	CHTableView tableView;

	
	/**
	 * Built from the host activity in onCreate and used to inflate header cells.
	 */
	LayoutInflater inflater;
	private TextView secondTitle;
	/**
	 * Column names in display order; bindSummary builds a new list each time it rebuilds them.
	 */
	ArrayList<String> titles = new ArrayList<String>();
	/**
	 * Header cell width in pixels; onCreate replaces the 100 default with 100dp converted for the
	 * screen, e.g. 300 px at density 3.0.
	 */
	int titleWidth = 100;

	/**
	 * Created by the first bindSummary and afterwards only cleared and refilled, so the same list
	 * object stays in place.
	 */
	ArrayList<DepartmentWorkStatistics> summaries;
	/**
	 * loadReport sets this before it calls bindSummary, which reads sift.time first.
	 */
	ReportSift sift;
	private WorkExecuteFormAdapter tableAdapter;
	private WorkExecuteChartActivity chartActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a WorkExecuteChartActivity, or this cast throws.
		chartActivity = (WorkExecuteChartActivity) getActivity();
		inflater = LayoutInflater.from(chartActivity);
		titleWidth = DensityUtil.dip2px(chartActivity, 100);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化布局
		View view = inflater.inflate(R.layout.visitsum_form, container, false);
		tableView = (CHTableView)view.findViewById(R.id.myTable);
		tableView.inflateTable(R.layout.table_title_report_customer);
		view.setBackgroundDrawable(new WatermarkDrawable(-1));
		return view;
		
	}

	
	/**
	 * Needs sift to be set. For 今日, data must be non-null because its map is read; other ranges
	 * never read data, so null is accepted. In every case it ends by creating a new table adapter.
	 */
	public void bindSummary(DepartmentWorkStatistics data) {
		if("今日".equals(sift.time)){
			// A LinkedHashMap keeps insertion order, so keys A, B, C give three columns in that
			// order. A null map leaves both titles and the header as they were.
			LinkedHashMap<String, Integer> map = data.getMap();
			if (map != null) {
				titles = new ArrayList<String>();
				Iterator iterator = map.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Integer> entry = (Entry<String, Integer>) iterator.next();
					String val = entry.getKey();
					titles.add(val);
				}
				LinearLayout titleLinerView = tableView.getTitleLinerView();
				// Header cells are rebuilt when the column count or any title name changes.
				if (titleLinerView.getChildCount() != titles.size() || !titlesShown(titleLinerView)) {
					titleLinerView.removeAllViews();
					TextView titleTextView;
					int index = 0;
					while (index < titles.size()) {
						// The cell is inflated with no parent, so the LayoutParams passed to
						// addView alone set its size: titleWidth wide and full height.
						titleTextView = (TextView) inflater.inflate(R.layout.table_textview_title, null);
						titleTextView.setText(titles.get(index));
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								titleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
						titleLinerView.addView(titleTextView, params);
						// The second header cell is kept in secondTitle; with fewer than two
						// titles the old reference stays.
						if (index == 1)
							secondTitle = titleTextView;
						index++;
					}
				}	
			}
		} else{
			titles = new ArrayList<String>();
			titles.add("工作执行率");
			titles.add("完成工作项数");
			LinearLayout titleLinerView = tableView.getTitleLinerView();
			// The fixed two-title header is rebuilt only when the existing cells differ from it.
			if (titleLinerView.getChildCount() != titles.size() || !titlesShown(titleLinerView)) {
				titleLinerView.removeAllViews();
				TextView titleTextView;
				int index = 0;
				while (index < titles.size()) {
					titleTextView = (TextView) inflater.inflate(R.layout.table_textview_title, null);
					titleTextView.setText(titles.get(index));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							titleWidth, LinearLayout.LayoutParams.MATCH_PARENT);
					titleLinerView.addView(titleTextView, params);
					if (index == 1)
						secondTitle = titleTextView;
					index++;
				}
			}	
		}
		
		if (summaries == null) {
			summaries = new ArrayList<DepartmentWorkStatistics>();
		}
		// A new adapter is set on each call, after summaries is sure to exist.
		tableAdapter = new WorkExecuteFormAdapter(this);
		tableView.setAdapter(tableAdapter);
		
	}

	/**
	 * Returns true when, at each index, the header child is a TextView whose text equals the title
	 * there. Callers check the child count first, so the || short-circuit keeps getChildAt in
	 * range.
	 */
	private boolean titlesShown(LinearLayout titleLinerView) {
		for (int i = 0; i < titles.size(); i++) {
			View child = titleLinerView.getChildAt(i);
			if (!(child instanceof TextView)
					|| !String.valueOf(titles.get(i)).equals(((TextView) child).getText().toString()))
				return false;
		}
		return true;
	}

	@Override
	protected void loadReport(HashMap<String, Object> datas,ReportSift sift) {
		List<DepartmentWorkStatistics> datas1 = (List<DepartmentWorkStatistics>) datas.get("MAINDATAS");
		this.sift = sift;
		// For 今日 with no rows, the rows and header cells are cleared.
		if (datas1 != null && datas1.size() > 0) {
			// Only the first row feeds the header; bindSummary also creates summaries on the first
			// load, so the clear below never sees null.
			bindSummary(datas1.get(0));
			summaries.clear();
			summaries.addAll(datas1);
			this.tableView.refresh();
		}else if(!"今日".equals(sift.time)){
			//设置标题
			bindSummary(null);
			summaries.clear();
			this.tableView.refresh();
		}else if (summaries != null) {
			tableView.getTitleLinerView().removeAllViews();
			summaries.clear();
			this.tableView.refresh();
		}
		
	
	}

	
}
