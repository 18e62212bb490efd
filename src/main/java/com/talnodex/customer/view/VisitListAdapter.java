/*
 * Draws each entry of VisitListActivity.visits as a row with date, time and visit name, with rows
 * striped by position. It reads the activity's list directly on every call, so
 * notifyDataSetChanged after the handler replaces the list is enough to refresh.
 */
package com.talnodex.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.management.R;

class VisitListAdapter extends BaseAdapter {
	
	final VisitListActivity activity;
	
	LayoutInflater inflater;

	public VisitListAdapter(VisitListActivity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null list, as before any result arrives, shows zero rows.
		return (this.activity.visits == null) ? 0 : this.activity.visits.size();
	}

	public Object getItem(int position)
	{
		// Rows are not exposed through getItem or getItemId; getView indexes the activity's list
		// itself.
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemHolder holder = null;
		// Only new rows inflate the layout and cache their four views in a holder; recycled rows
		// take the holder from the tag.
		if (convertView == null)
		{
			holder = new ListItemHolder(this);
			convertView = inflater.inflate(R.layout.reportex_visit_item, null);
			holder.titleView = (TextView) (convertView.findViewById(R.id.tv_day));
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_points);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.visitView = (TextView) (convertView.findViewById(R.id.tv_name));

			convertView.setTag(holder);
		}
		else
		{
			holder = (ListItemHolder) convertView.getTag();
		}

		// Odd positions get report_form_bg_0 and even positions report_form_bg_1.
		if (position % 2 == 1)
		{
			holder.itemLayout.setBackgroundResource(R.color.report_form_bg_0);
		}
		else
		{
			holder.itemLayout.setBackgroundResource(R.color.report_form_bg_1);
		}

		// The visit time is split at spaces: the part before the first space becomes the title and
		// the next part the subtitle, so a value like D T shows D and T.
		String[] arr = this.activity.visits.get(position).getTime().split(" ");
		holder.titleView.setText(arr[0]);
		holder.subtitleView.setText(arr[1]);
		holder.visitView.setText(this.activity.visits.get(position).getName());

		return convertView;
	}
}
