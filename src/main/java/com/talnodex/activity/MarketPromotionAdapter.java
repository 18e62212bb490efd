package com.talnodex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.WorkHistory;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

class MarketPromotionAdapter extends BaseAdapter {
	final MarketPromotionActivity activity;
	private LayoutInflater inflater;

	public MarketPromotionAdapter(MarketPromotionActivity context) {
		super();
		activity = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.records == null ? 0 : activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		MarketPromotionViewHolder viewHolder;
		if (view == null) {
			viewHolder = new MarketPromotionViewHolder(activity);
			view = inflater.inflate(R.layout.market_survey_item, null);
			viewHolder.franchiserNumber = (TextView) view
					.findViewById(R.id.franchiser_number);
			viewHolder.surveyDate = (TextView) view.findViewById(R.id.survey_date);
			viewHolder.farmerNumber = (TextView) view
					.findViewById(R.id.farmer_number);
			viewHolder.address = (TextView) view.findViewById(R.id.address);
			view.setTag(viewHolder);
		} else {
			viewHolder = (MarketPromotionViewHolder) view.getTag();
		}
		viewHolder.surveyDate.setText(TimeUtils.formatMillisString(activity.records.get(position).getDate(),
				"MM月dd日"));
		viewHolder.address.setText(activity.records.get(position)
				.getAddress());
		viewHolder.franchiserNumber.setText("经销商:"
				+ activity.records.get(position).getAgencyNum());
		viewHolder.farmerNumber.setText("养殖户:"
				+ activity.records.get(position).getFarmerNum());
		return view;
	}
}
