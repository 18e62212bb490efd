/*
 * Draws the selected group's staff from the popup's visibleStaff list. Each row has a name and a
 * trajectory icon, each wired to a click listener for that row's position.
 */
package com.talnodex.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.management.R;

public class StaffListAdapter extends BaseAdapter {

	Context            context        ;
	private LayoutInflater inflater       ;
	final LocationPopupWindow popup ;

	public StaffListAdapter(LocationPopupWindow popup, Context context) {
		super();
		this.popup = popup;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Reads the popup's live list, so the popup must notify after filterStaff changes it.
		return popup.visibleStaff.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed; clicks use positions into visibleStaff.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StaffViewHolder  holder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.report_location_staff_item, null);
            holder = new StaffViewHolder(this);
			holder.nameView         = (TextView) convertView.findViewById(R.id.staff_name);
			holder.trajectoryView   =(ImageView) convertView.findViewById(R.id.imageview_staff_trojectory);
			convertView.setTag(holder);
		}else {
			holder = (StaffViewHolder) convertView.getTag();
		}

        // Listeners are rebuilt on every bind, since a recycled row would otherwise act on the
        // position it first showed.
        holder.trajectoryView.setOnClickListener(new StaffTrajectoryClickListener(this,position));

		holder.nameView.setText(popup.visibleStaff.get(position).getName());
		holder.nameView.setOnClickListener(new StaffNameClickListener(this, position));
		return convertView;
	}
}
