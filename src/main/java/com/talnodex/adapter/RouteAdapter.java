/*
 * Lists Route entries with a name, a customer count and an add-plan button. The adapter itself
 * listens for button clicks and forwards the clicked view to the OnItemClickListener given at
 * construction. Each button's tag holds its row position, so the receiver can tell which route was
 * chosen. Counts come from a VisitPlanTools lookup on the route's customer code string.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.customer.VisitPlanTools;
import com.talnodex.dao.Route;
import com.talnodex.management.R;

import java.util.List;

public class RouteAdapter extends BaseAdapter implements View.OnClickListener{
	private List<Route> routes;
	private Context context;
	private OnItemClickListener clickListener;
	
	public RouteAdapter(Context context,List<Route> routes,OnItemClickListener clickListener){
		this.context = context;
		this.routes = routes;
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return routes == null?0:routes.size();
	}

	@Override
	public Object getItem(int position) {
		return getRoute(position);
	}
	
	public Route getRoute(int position){
		return routes == null?null:routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setRoutes(List<Route> routes){
		this.routes = routes;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		RouteViewHolder holder;
		if (convertView == null) {
			holder = new RouteViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.item_plan_route, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_con);
			holder.addPlanButton = (TextView) convertView.findViewById(R.id.btn_addplan);
			convertView.setTag(holder);
		} else {
			holder = (RouteViewHolder) convertView.getTag();
		}
		// Listener and tag are set on every bind, because a recycled button must carry its new row
		// position.
		holder.addPlanButton.setOnClickListener(this);
		// The position is stored as an Integer, so the receiver can read it back from the clicked
		// view.
		holder.addPlanButton.setTag(pos);
		Route route = routes.get(pos);
		holder.nameView.setText(route.getName());
		// The code string must not be null. An empty string shows "共0家客户" without a lookup.
		if(route.getCustomeCode().equals("")){
			holder.countView.setText("共0家客户");
		}else{
			// The lookup runs on every bind. If it finds 3 customers, the row reads "共3家客户".
			List<?> customers = VisitPlanTools.getCustomersByCodes(context, route.getCustomeCode());
			holder.countView.setText("共"+customers.size()+"家客户");
		}
		
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Passes on the clicked button unchanged; the listener from the constructor must be
		// non-null.
		clickListener.click(v);
	}

}
