/*
 * Lists VisitEntity plans with the customer's name and a button whose label depends on the visit
 * status. When built with canVisit true, each button gets a VisitPlanClickListener that carries
 * its row position. That listener passes the position to the OnPlanClickListener set through
 * setPlanClickListener. Otherwise the button is made invisible.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.entity.VisitEntity;
import com.talnodex.management.R;

import java.util.List;

public class VisitPlanAdapter2 extends BaseAdapter{
	private Context context;
	private List<VisitEntity> visits;
	private boolean showButton = true;
	
	/**
	 * Package-private so VisitPlanClickListener can read it at click time; it must be set before
	 * any button is clicked.
	 */
	OnPlanClickListener planClickListener;
	
	public VisitPlanAdapter2(Context context,boolean canVisit){
		this.context = context;
		this.showButton = canVisit;
	}
	
	/**
	 * Only swaps the reference; the list changes on screen after notifyDataSetChanged.
	 */
	public void setVisits(List<VisitEntity> visits){
		this.visits = visits;
	}
	
	public void setPlanClickListener(OnPlanClickListener planClickListener){
		this.planClickListener = planClickListener;
	}

	@Override
	public int getCount() {
		return visits == null?0:visits.size();
	}

	@Override
	public Object getItem(int position) {
		return visits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		VisitPlanViewHolder2 holder = null;
		if(convertView == null){
			holder = new VisitPlanViewHolder2();
			convertView = View.inflate(context, R.layout.cardview_remind_visit_plan_item_view, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.view_plan_name);
			holder.buttonView = (TextView) convertView.findViewById(R.id.view_plan_btn);
			convertView.setTag(holder);
		}
		else{
			holder = (VisitPlanViewHolder2) convertView.getTag();
		}
		VisitEntity visitEntity = visits.get(pos);
		holder.nameView.setText(visitEntity.getCustomerModle().getName());
		holder.buttonView.setText(getPlanButtonText(visitEntity.getVisitStatus()));
		// showButton is fixed at construction. A new listener is made on each bind, so a recycled
		// row reports its current position.
		if(!showButton){
			holder.buttonView.setVisibility(View.INVISIBLE);
		}
		else{
			holder.buttonView.setOnClickListener(new VisitPlanClickListener(this,pos));
		}
		return convertView;
	}
	
	private String getPlanButtonText(String status){
		// "-1" gives "拜访". Any other value, including null, gives "继续", because "-1".equals(null)
		// is false.
		if("-1".equals(status)){
			return "拜访";
		}
		return "继续";
	}

}
