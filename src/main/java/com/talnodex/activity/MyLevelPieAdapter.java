/*
 * Lists MyLevelActivity's pie series as rows showing each PieSerie's color point, name, score and
 * percent. The series list is read from the activity on every call rather than copied. Rows reuse
 * a PieItemViewHolder kept in the view tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.talnodex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.customer.dao.PieSerie;
import com.talnodex.management.R;
import com.talnodex.report.view.PieListPoint;

class MyLevelPieAdapter extends BaseAdapter {
    final MyLevelActivity activity;

    MyLevelPieAdapter(MyLevelActivity activity){
        this.activity = activity;
    }

    @Override
	public Object getItem(int position) {
		return getSerie(position);
	}

	/**
	 * getItem delegates here, so both return the same activity.series element for a position.
	 */
	public PieSerie getSerie(int position) {
		return activity.series.get(position);
	}

	@Override
	public int getCount() {
		// activity.series must be non-null whenever the list asks for its size, since it is used
		// unchecked.
		return activity.series.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PieItemViewHolder holder;
		if (convertView == null) {
			holder = new PieItemViewHolder();
			convertView = View.inflate(activity,
					R.layout.level_pie_list_item, null);
			holder.pointView = (PieListPoint) convertView
					.findViewById(R.id.pie_item_point);
			holder.levelNameView = (TextView) convertView
					.findViewById(R.id.tv_customer_item_level_name);
			holder.sumView = (TextView)convertView.findViewById(R.id.tv_customer_item_level_sum);
			holder.percentView = (TextView)convertView.findViewById(R.id.tv_customer_item_level_percent);
			convertView.setTag(holder);
		} else {
			holder = (PieItemViewHolder) convertView.getTag();
		}
		// A null entry skips all binding, so a recycled row keeps the texts and color of the item
		// it last showed.
		PieSerie curSerie = activity.series.get(position);
		if (curSerie != null) {
			holder.pointView.setColor(curSerie.getColor());
			holder.levelNameView.setText(curSerie.getName());
			// The score is cast to int, which drops any fraction, so 87.6 shows as 87分. The
			// percent is appended as returned.
			holder.sumView.setText((int)curSerie.getNum()+"分");
			holder.percentView.setText(curSerie.getPercent() + "%");
		}
		return convertView;
	}

}
