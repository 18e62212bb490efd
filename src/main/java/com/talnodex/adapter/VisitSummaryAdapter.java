/*
 * Backs a summary ListView in which each row shows a name, a visit-point total, an all-day count
 * and the average per day. getView reuses views cached in a VisitSummaryViewHolder and alternates
 * row backgrounds by odd or even position. It wires each name to VisitSummaryClickListener, which
 * reports the position through the optional ItemClickCallback set with setCallback. A "---" in
 * either source field turns all three numbers into "无". Otherwise both strings are parsed and the
 * average is rounded to one decimal.
 */
package com.talnodex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.VisitSummaryTable;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

public class VisitSummaryAdapter extends BaseAdapter {
	private List<VisitSummaryTable> tables = null;
	private LayoutInflater inflater = null;
	/**
	 * Package-visible so VisitSummaryClickListener can read it; while it is null, name taps do
	 * nothing.
	 */
	ItemClickCallback callback = null;
	
	public VisitSummaryAdapter(List<VisitSummaryTable> tables, Context context){
		this.tables = tables == null ? new ArrayList<VisitSummaryTable>() : tables;
		this.inflater = LayoutInflater.from(context);
	}
	
	
	public void setCallback(ItemClickCallback callback){
		this.callback = callback;
	}
	
	/**
	 * Replaces the list without a null check, and the ListView redraws only after
	 * notifyDataSetChanged.
	 */
	public void setTables(List<VisitSummaryTable> tables) {
		this.tables = tables;
	}

	@Override
	public int getCount() {
		return tables.size();
	}

	@Override
	public Object getItem(int position) {
		return tables.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VisitSummaryViewHolder holder = null;
        if (convertView == null) {
            holder = new VisitSummaryViewHolder(this);
            convertView = inflater.inflate(R.layout.visit_table_listview, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.sum_table_list_name);
            holder.grayText = (TextView) convertView.findViewById(R.id.sum_table_list_gray);
            holder.blueText = (TextView) convertView.findViewById(R.id.sum_table_list_blue);
            holder.allDayText = (TextView) convertView.findViewById(R.id.sum_table_list_allday);
            convertView.setTag(holder);
        } else {
            holder = (VisitSummaryViewHolder) convertView.getTag();
        }
        
      //条目背景变换
        if(position % 2 == 1) 
        	convertView.setBackgroundResource(R.color.isHoliday_BgColor);
        else
        	convertView.setBackgroundResource(R.color.summary_item_bg);
        
        //类型为"0"的行和合计行显示员工数
        if(tables.get(position).getType().equals("0") || tables.get(position).getName().equals("合计")){
        	// Rows of type "0" and the row named "合计" get the employee count in brackets, e.g. a
        	// count of 12 shows as "name(12)".
        	holder.nameText.setText(tables.get(position).getName() + "(" + tables.get(position).getEmployeeCount() + ")");
        }else{
        	
        	holder.nameText.setText(tables.get(position).getName());
        }
        // A fresh listener per bind keeps a recycled row from reporting an old position.
        holder.nameText.setOnClickListener(new VisitSummaryClickListener(this, position));
        
        
        // If either field is "---" the row has no data, so all three number cells show "无" and
        // nothing is parsed.
        if(tables.get(position).getVisitPoint().equals("---") || tables.get(position).getAllDay().equals("---")){
        	holder.grayText.setText("无");
        	holder.allDayText.setText("无");
        	holder.blueText.setText("无");
        }else{
        	// From here both strings must be numeric, the visit point as an int and the day count
        	// as a float, or parsing throws NumberFormatException.
        	int visitSum = Integer.parseInt(tables.get(position).getVisitPoint());
        	float daySum = Float.parseFloat(tables.get(position).getAllDay());
        	float iaverageVisitPoint = 0.0f;
        	// A zero day count cannot divide, so that case shows the visit total but "无" for days
        	// and average.
        	if(daySum != 0){
        		 // This is float division followed by rounding to tenths: 7 visits over 3 days
        		 // gives 2.333, times 10 is 23.33, which rounds to 23, and 23 / 10f gives 2.3.
        		 iaverageVisitPoint = (visitSum / daySum);
        		 //四舍五入，保留一位小数
        		 iaverageVisitPoint = Math.round(iaverageVisitPoint * 10) / 10f;
                 // The day count is cast to int for display, so 2.5 days shows as 2.
                 holder.allDayText.setText(((int) daySum)+"");
            	 holder.grayText.setText(visitSum+"");
            	//如果是整数，显示为整数
            	 if(iaverageVisitPoint % 1 == 0){
            		 // A whole average drops its decimal, so 8 visits over 4 days shows "2"
            		 // instead of "2.0".
            		 int wholeAverage = (int)iaverageVisitPoint;
            		 holder.blueText.setText(wholeAverage+"");
            	 }else{
            		 holder.blueText.setText(iaverageVisitPoint+"");
            	 }
            	
            	
        	}else{
        		 holder.allDayText.setText("无");
            	 holder.grayText.setText(visitSum+"");
            	holder.blueText.setText("无");	
        	}
        	
        	
        	
        }
        
    	
        return convertView;
	}

	

}
