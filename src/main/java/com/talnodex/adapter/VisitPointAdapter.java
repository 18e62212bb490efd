/*
 * Backs a ListView of visit points, where each row shows a department, a name and a visit-point
 * value from the list at that position. getView inflates the row layout only when no view is
 * recycled. It caches the three TextViews in a VisitPointViewHolder stored as the view's tag, so
 * reused rows skip the lookups. Rows alternate background colours by odd or even position. Tapping
 * a department shows a short Toast through VisitPointClickListener, which reads this adapter's
 * context and list directly, so those fields stay package-visible.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.VisitPoint;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

public class VisitPointAdapter extends BaseAdapter {
	List<VisitPoint> visitPoints = null;
	private LayoutInflater inflater = null;
	Context context;
	
	public VisitPointAdapter(List<VisitPoint> visitPoints, Context context){
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.visitPoints = visitPoints == null ? new ArrayList<VisitPoint>() : visitPoints;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Stores the list without the constructor's null substitution, and the ListView redraws only
	 * after notifyDataSetChanged.
	 */
	public void setVisitPoints(List<VisitPoint> visitPoints) {
		this.visitPoints = visitPoints;
	}

	@Override
	public int getCount() {
		return visitPoints.size();
	}

	@Override
	public Object getItem(int position) {
		return visitPoints.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VisitPointViewHolder holder = null;
        if (convertView == null) {
            holder = new VisitPointViewHolder(this);
            convertView = inflater.inflate(R.layout.graypoint_sort_listview, null);
            holder.departmentText = (TextView) convertView.findViewById(R.id.gray_sort_list_dept);
            holder.nameText = (TextView) convertView.findViewById(R.id.gray_sort_list_name);
            holder.visitPointText = (TextView) convertView.findViewById(R.id.gray_sort_list_gray);
            convertView.setTag(holder);
        } else {
            holder = (VisitPointViewHolder) convertView.getTag();
        }
      //条目背景变换
        if(position % 2 == 1) 
        	convertView.setBackgroundResource(R.color.isHoliday_BgColor);
        else
        	convertView.setBackgroundResource(R.color.summary_item_bg);
        
        holder.departmentText.setText(visitPoints.get(position).getDepartment());
        
        // A new listener is attached on each bind, so a recycled row never keeps the position of
        // the row it showed before.
        holder.departmentText.setOnClickListener(new VisitPointClickListener(this, position));
        
        holder.nameText.setText(visitPoints.get(position).getName());
        // The value "---" marks a row with no data and is shown as "无"; any other value is shown
        // as its string form.
        if(visitPoints.get(position).getVisitPoint().equals("---")){
        	holder.visitPointText.setText("无");
        }
        else{
        	holder.visitPointText.setText(""+visitPoints.get(position).getVisitPoint());
        }
        
        return convertView;
	}


}
