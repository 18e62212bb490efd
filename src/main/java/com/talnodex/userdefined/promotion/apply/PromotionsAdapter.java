/*
 * List adapter that shows one promotion per row from a list of maps. It reads the keys
 * promotionNum, poiName, state and createTime, and reuses row views through a ViewHolder kept in
 * each view's tag.
 */
package com.talnodex.userdefined.promotion.apply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PromotionsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> items;
	public PromotionsAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
		super();
		this.context = context;
		// A null list becomes empty so getCount starts at 0.
		this.items = items == null?new ArrayList<HashMap<String, Object>>():items;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Stores the reference as given, so getCount needs a non-null list afterwards; callers must
	 * call notifyDataSetChanged for the rows to redraw.
	 */
	public void setItems(ArrayList<HashMap<String, Object>> items) {
		this.items = items;
	}

	
	@Override
	public int getCount() {
		return items.size();

	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// New rows are inflated and their four TextViews cached once; recycled rows take the
		// holder from their tag instead of calling findViewById.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.promotions_listview_layout, null);
			holder.idText = (TextView) convertView.findViewById(R.id.promotions_listview_id);
			holder.nameText = (TextView) convertView.findViewById(R.id.promotions_listview_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.promotions_listview_time);
			holder.stateText = (TextView) convertView.findViewById(R.id.promotions_listview_state);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		// Values are cast to String, so each of these map entries must be a String or null.
		holder.idText.setText("促销编号:"+(String)items.get(position).get("promotionNum"));
		holder.nameText.setText((String)items.get(position).get("poiName"));
		holder.stateText.setText((String)items.get(position).get("state"));
		holder.timeText.setText((String)items.get(position).get("createTime"));
		return convertView;
	}
}
