/*
 * Lists Route entries with a name, a customer count and a check box that reflects each route's
 * state flag. The count comes from splitting the stored code string on commas, with no customer
 * lookup. The check box shows while showCheckBox is true, which is its starting value.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.dao.Route;
import com.talnodex.management.R;

import java.util.List;

public class RouteCheckAdapter extends BaseAdapter{
	private List<Route> routes;
	private Context context;
	private boolean showCheckBox = true;
	
	public RouteCheckAdapter(Context context,List<Route> routes){
		this.context = context;
		this.routes = routes;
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
		RouteCheckViewHolder holder;
		if (convertView == null) {
			holder = new RouteCheckViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.item_plan_editroute, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.title_item_title);
			holder.countView = (TextView) convertView.findViewById(R.id.title_item_con);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.title_item_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (RouteCheckViewHolder) convertView.getTag();
		}
		// Both branches set visibility, so recycled rows follow the current flag.
		if(showCheckBox){
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		else{
			holder.checkBox.setVisibility(View.GONE);
		}
		Route route = routes.get(pos);
		holder.nameView.setText(route.getName());
		// The code string must not be null. An empty string is shown as zero customers.
		if(route.getCustomeCode().equals("")){
			holder.countView.setText("共0家客户");
		}else{
			// Split on commas: "a,b,c" gives 3, so the row reads "共3家客户". Trailing empty pieces
			// are dropped, so "a,b," counts 2, while ",a" keeps the leading empty piece and also
			// counts 2.
			String[] codes = route.getCustomeCode().split(",");
			holder.countView.setText("共"+codes.length+"家客户");
		}
		
		// Set on every bind from the route. The adapter adds no change listener, so toggling the
		// box does not update the route here.
		holder.checkBox.setChecked(route.isState());
		
		return convertView;
	}

}
