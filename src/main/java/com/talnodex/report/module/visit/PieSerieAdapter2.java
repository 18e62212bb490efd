/*
 * Supplies pie legend rows to a list from the owning fragment's pieSeries list, reading that list
 * on every call so count and items follow its current contents. getView inflates
 * report_pie_list_item once per new row, caches the child views in a PieItemHolder set as the
 * view's tag, and on a recycled row reads the holder back before filling in color, name, headcount
 * and percentage.
 */
package com.talnodex.report.module.visit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.customer.dao.PieSerie;
import com.talnodex.management.R;
import com.talnodex.report.view.PieListPoint;

class PieSerieAdapter2 extends BaseAdapter {
	
	final VisitRankBarFragment fragment;
	
	PieSerieAdapter2(VisitRankBarFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public Object getItem(int position) {
		return getSerie(position);
	}

	@Override
	public int getCount() {
		return fragment.pieSeries.size();
	}

	/**
	 * 根据索引获取数据
	 * 
	 * @param position
	 *            索引
	 * @return PieSerie
	 */
	public PieSerie getSerie(int position) {
		return fragment.pieSeries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes whenever entries are inserted or removed ahead
		// of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PieItemHolder holder = null;
		if (convertView == null) {
			holder = new PieItemHolder();
			convertView = View.inflate(fragment.getActivity(),
					R.layout.report_pie_list_item, null);
			holder.pointView = (PieListPoint) convertView
					.findViewById(R.id.pie_item_point);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_customer_item_level_name);
			holder.sumView = (TextView) convertView
					.findViewById(R.id.tv_customer_item_level_sum);
			holder.percentView = (TextView) convertView
					.findViewById(R.id.tv_customer_item_level_percent);
			// The tag is what the else branch reads back when the list hands this view in again
			// for another position.
			convertView.setTag(holder);
		} else {
			holder = (PieItemHolder) convertView.getTag();
		}

		PieSerie serie = fragment.pieSeries.get(position);
		// A null entry leaves the row's views as they were, so a recycled row keeps the text from
		// its previous position.
		if (serie != null) {
			holder.pointView.setColor(serie.getColor());
			holder.nameView.setText(serie.getName());
			// The count is cast to int before the suffix is added, so 12.8 shows as "12人".
			holder.sumView.setText((int) serie.getNum() + "人");
			holder.percentView.setText(serie.getPercent() + "%");
		}
		return convertView;
	}
}
