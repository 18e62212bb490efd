/*
 * Binds the fragment's VisitSummaryTable list to ranking rows showing department, name and visit
 * point, with alternating row backgrounds. Rows read fragment.items on every call, and each bind
 * attaches a fresh DepartmentClickListener tied to that row's holder.
 */
package com.talnodex.report.module.visit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.management.R;

/**
 * 客户拜访达成率排行适配器
 * 
 */


class VisitRankingAdapter extends BaseAdapter {

	final VisitRankingFormFragment fragment;
	VisitRankingAdapter(VisitRankingFormFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object getItem(int position) {
		return getSummary(position);
	}

	@Override
	public int getCount() {
		return fragment.items.size();
	}

	public VisitSummaryTable getSummary(int index) {
		return fragment.items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VisitRankingItemHolder holder = null;
		// A new row caches its three TextViews and its background layout in a holder stored as the
		// view tag; a recycled row reuses them.
		if (convertView == null) {
			holder = new VisitRankingItemHolder();
			convertView = View.inflate(fragment.getActivity(),R.layout.locationgray_form_item, null);
			holder.departmentView = (TextView) convertView.findViewById(R.id.tv_location_gray_dept);
			holder.pointsLayout = (LinearLayout) convertView.findViewById(R.id.ll_sift_form_points);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_location_gray_name);
			holder.pointView = (TextView) convertView.findViewById(R.id.tv_location_gray_point);
			convertView.setTag(holder);
		} else {
			holder = (VisitRankingItemHolder) convertView.getTag();
		}
		VisitSummaryTable summary = fragment.items.get(position);
		// A null summary skips binding, so a recycled row keeps its old texts, colour and
		// listener.
		if (summary != null) {
			
			// 隔行变色
			if (position % 2 == 1) {
				// Odd positions get bg_0 and even ones bg_1; the tint goes on the points layout.
				holder.pointsLayout.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.report_form_bg_0));
			} else {
				holder.pointsLayout.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.report_form_bg_1));
			}
			
			
			
			holder.departmentView.setText(summary.getDepartment());
			// A new listener is set on every bind and replaces the one left from the row's earlier
			// position.
			holder.departmentView.setOnClickListener(new DepartmentClickListener(this, holder));
			holder.nameView.setText(summary.getName());
			// A visit point of "---" is shown as 无; getVisitPoint() is dereferenced here, so a
			// null value throws before the check.
			if(summary.getVisitPoint().equals("---")){
				holder.pointView.setText("无");
			}else{
				holder.pointView.setText(summary.getVisitPoint() + "");
			}
		}
		return convertView;
	}


}
