/*
 * Lists PointInfo places with their name and address, and marks one selected row with an image in
 * place of its distance. The selection starts at -1, which matches no row, and changes through
 * setSelectedPosition. Every other row shows its distance in meters. Neither setter notifies the
 * list, so changes appear only after a refresh.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.dao.PointInfo;
import com.talnodex.management.R;

import java.util.ArrayList;

public class PoiAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	/**
	 * Row indexes start at 0, so -1 can never equal a position.
	 */
	private int selectedPosition = -1;
	private ArrayList<PointInfo> poiList;
	
	public PoiAdapter(Context context, ArrayList<PointInfo> list ) {
		inflater = LayoutInflater.from(context);
		poiList = list;
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	public void setPoiList(ArrayList<PointInfo> poiList) {
		this.poiList = poiList;
	}

	@Override
	public int getCount() {
		return poiList != null ? poiList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is set.
		return poiList != null ? poiList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		PoiViewHolder holder;
		if (convertView == null) {
			convertView =  inflater.inflate(R.layout.item_search_list, null);
			holder = new PoiViewHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
			holder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
			holder.selectImage = (ImageView)convertView.findViewById(R.id.poi_select_img);
			holder.rangeView = (TextView)convertView.findViewById(R.id.poi_select_range);
			convertView.setTag(holder);
		}else{ 
		    holder = (PoiViewHolder)convertView.getTag();
        } 
		holder.titleView.setText(poiList.get(pos).getPoiName());
		holder.addressView.setText(poiList.get(pos).getAddress());
		// With selectedPosition 2, row 2 hides its distance and shows the selection image, and
		// every other row shows "<distance>米". Both branches set both visibilities, so a recycled
		// row does not carry the mark over.
		if(selectedPosition != -1 && selectedPosition == pos){
			holder.rangeView.setVisibility(View.GONE);
			holder.selectImage.setVisibility(View.VISIBLE);
		}else{
			holder.rangeView.setText(poiList.get(pos).getDistance()+"米");
			holder.rangeView.setVisibility(View.VISIBLE);
			holder.selectImage.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
