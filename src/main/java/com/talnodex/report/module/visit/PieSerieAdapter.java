/*
 * Adapts a list of PieSerie entries into pie legend rows for VisitSumBarFragment, which it uses
 * only to get the activity for inflating. It keeps the list it was handed, so changes made to that
 * same list object show once the adapter is notified.
 */
package com.talnodex.report.module.visit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.customer.dao.PieSerie;
import com.talnodex.management.R;
import com.talnodex.report.view.PieListPoint;

import java.util.ArrayList;

class PieSerieAdapter extends BaseAdapter {
	final VisitSumBarFragment fragment;

	/** list数据 */
	private ArrayList<PieSerie> serieList;

	/**
	 * The list is kept by reference, so clearing it in the fragment empties this adapter as well.
	 */
	public PieSerieAdapter(VisitSumBarFragment fragment,
			ArrayList<PieSerie> list) {
		this.fragment = fragment;
		this.serieList = list;
	}

	@Override
	public int getCount() {
		return serieList.size();
	}

	public PieSerie getSerieAt(int i) {
		return serieList.get(i);
	}

	@Override
	public Object getItem(int i) {
		return getSerieAt(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		PieListViewHolder holder = null;
		if (view == null) {
			holder = new PieListViewHolder();
			view = View.inflate(fragment.getActivity(),
					R.layout.report_pie_list_item, null);
			holder.point = (PieListPoint) view.findViewById(R.id.pie_item_point);
			holder.levelName = (TextView) view
					.findViewById(R.id.tv_customer_item_level_name);
			holder.levelSum = (TextView) view
					.findViewById(R.id.tv_customer_item_level_sum);
			holder.levelPercent = (TextView) view
					.findViewById(R.id.tv_customer_item_level_percent);
			view.setTag(holder);
		} else {
			holder = (PieListViewHolder) view.getTag();
		}

		// A null entry leaves a recycled row's old contents in place.
		PieSerie serie = serieList.get(position);
		if (serie != null) {
			holder.point.setColor(serie.getColor());
			holder.levelName.setText(serie.getName());
			// The count is truncated to int before the suffix is added, e.g. 7.9 shows as 7人; the
			// percent comes from getPercent, not the string form used by the customer adapter.
			holder.levelSum.setText((int) serie.getNum() + "人");
			holder.levelPercent.setText(serie.getPercent() + "%");
		}

		return view;
	}

}
