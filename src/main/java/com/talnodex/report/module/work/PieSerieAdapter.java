/*
 * Lists the fragment's pieSeries as legend rows, each with a coloured point, a name, a
 * whole-number count and a percentage. Rows read fragment.pieSeries on every call; the host
 * refreshes the legend by replacing or clearing that list and then creating or notifying this
 * adapter.
 */
package com.talnodex.report.module.work;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.customer.dao.PieSerie;
import com.talnodex.management.R;
import com.talnodex.report.module.visit.PieItemHolder;
import com.talnodex.report.view.PieListPoint;

/**
 * 分类适配器
 * 
 * 
 */
class PieSerieAdapter extends BaseAdapter {
		final WorkExecuteBarFragment fragment;
		
		PieSerieAdapter(WorkExecuteBarFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public Object getItem(int position) {
			return getPieSerie(position);
		}

		@Override
		public int getCount() {
			return fragment.pieSeries.size();
		}

		public PieSerie getPieSerie(int index) {
			return fragment.pieSeries.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// PieItemHolder comes from the visit package; a new row caches its four views in it as
			// the view tag, and a recycled row reuses them.
			PieItemHolder holder = null;
			if (convertView == null) {
				holder = new PieItemHolder();
				convertView = View.inflate(fragment.getActivity(),R.layout.report_pie_list_item, null);
				holder.pointView = (PieListPoint) convertView.findViewById(R.id.pie_item_point);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_customer_item_level_name);
				holder.sumView = (TextView) convertView.findViewById(R.id.tv_customer_item_level_sum);
				holder.percentView = (TextView) convertView.findViewById(R.id.tv_customer_item_level_percent);
				convertView.setTag(holder);
			} else {
				holder = (PieItemHolder) convertView.getTag();
			}
			PieSerie customerlevel = fragment.pieSeries.get(position);
			// A null series skips binding, so a recycled row keeps the values of the series it
			// showed before.
			if (customerlevel != null) {
				holder.pointView.setColor(customerlevel.getColor());
				holder.nameView.setText(customerlevel.getName());

				// The count is cast to int before display, so a value such as 12.7 would show as
				// 12.
				holder.sumView.setText((int) customerlevel.getNum() + "");
				holder.percentView.setText(customerlevel.getPercent() + "%");
			}
			return convertView;
		}

	}
