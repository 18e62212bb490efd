/*
 * Adapter for the popup's organization list, drawing each row as an indented, leveled entry with
 * its member count. Rows are recycled through a GroupViewHolder stored in the view tag. The
 * selected row is highlighted by comparing its position with the popup's shared selectedIndex.
 */
package com.talnodex.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.model.Organization;

import java.util.List;

class GroupListAdapter extends BaseAdapter {
	List<Organization>  organizations  ;
	Context context  ;
	GroupViewHolder holder ;
	LayoutInflater inflater ;
	final LocationPopupWindow popup ;

	/**
	 * Organizations arrive as a raw List and are held as given; the popup passes its group source.
	 */
	public GroupListAdapter(LocationPopupWindow popup, Context context, List organizations) {
		super();
		this.popup = popup;
		this.context = context;
		this.organizations = organizations;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not notify. The popup calls filterStaff afterwards, which notifies this adapter when
	 * both sources are present.
	 */
	public void setOrganizations(List<Organization> organizations) {
		this.organizations = organizations;
	}

	@Override
	public int getCount() {
		// A null list reads as an empty one.
		return  organizations == null ? 0 : organizations.size()   ;
	}

	@Override
	public Object getItem(int position) {
		return organizations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches its three views in the holder; a recycled row
		// takes the holder back from the tag.
		if (convertView == null) {
			holder = new GroupViewHolder(this);
			convertView = inflater.inflate(R.layout.report_location_group_item, null);
			holder.rowLayout  =(RelativeLayout)convertView.findViewById(R.id.report_linearlayout_group);
			holder.icon		  = (ImageView) convertView.findViewById(R.id.tree_view_item_icon);
			holder.titleView  = (TextView) convertView.findViewById(R.id.tree_view_item_title);
			convertView.setTag(holder);
		}else {
			holder =(GroupViewHolder) convertView.getTag();
		}
		// The title joins name and member count, so a group of 8 shows as name(8人).
		holder.titleView.setText(organizations.get(position).getName()
                + "(" + organizations.get(position).getDeptMembers() + "人" + ")");
		
		// Every row resets its background, so a recycled row never keeps the highlight of another
		// position.
		if (popup.selectedIndex == position) {
			holder.rowLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.report_organization_staff_color_normal));
		}else {
			holder.rowLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.report_organization_color));
		}
		
		//根据组织层级改变view的显示样式。
		RelativeLayout.LayoutParams layoutparams =(RelativeLayout.LayoutParams)holder.icon.getLayoutParams();
		// Levels 0 to 4 each set an icon, an indent in pixels (30, 60, 90, 120, 150) and a text
		// size. Any other level sets none of these, so a recycled view keeps what its last row
		// set.
		if (organizations.get(position).getLevel() == 0) {
			holder.icon.setImageResource(R.drawable.red);
			layoutparams.leftMargin = 30;
			holder.titleView.setTextSize(17);
		}
		if (organizations.get(position).getLevel()==1) {
			holder.icon.setImageResource(R.drawable.yellow);
			layoutparams.leftMargin=60;
			holder.titleView.setTextSize(16);
		}
		if (organizations.get(position).getLevel()==2) {
			holder.icon.setImageResource(R.drawable.green);
			layoutparams.leftMargin=90;
			holder.titleView.setTextSize(15);
		}
		if (organizations.get(position).getLevel()==3) {
			holder.icon.setImageResource(R.drawable.blue);
			layoutparams.leftMargin=120;
			holder.titleView.setTextSize(15);
		}
		if (organizations.get(position).getLevel()==4) {
			holder.icon.setImageResource(R.drawable.gray);
			layoutparams.leftMargin=150;
			holder.titleView.setTextSize(15);
		}
		holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
		return convertView;
	}

}
