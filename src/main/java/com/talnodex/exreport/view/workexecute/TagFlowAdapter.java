/*
 * Supplies one text label per tag string to a flow layout, for the tag row of a trajectory card.
 */
package com.talnodex.exreport.view.workexecute;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.widget.FlowLayout;
import com.talnodex.widget.FlowLayoutAdapter;

import java.util.List;

class TagFlowAdapter extends FlowLayoutAdapter<String> {

	@Override
	public View getView(FlowLayout parent, int position, String item) {
		// The card's tag container is passed as parent only so the label gets fitting layout
		// params. With attachToRoot false, the flow layout adds the returned view itself.
		TextView tv = (TextView) LayoutInflater.from(adapter.context).inflate(
				R.layout.tagview, holder.tagLayout, false);
		tv.setText(item);
		return tv;
	}

	final TrajectoryPagerAdapter adapter;
	final TrajectoryViewHolder holder;

	TagFlowAdapter(TrajectoryPagerAdapter pageradapter, List list,
			TrajectoryViewHolder holder) {
		super(list);
		adapter = pageradapter;
		this.holder = holder;
	}
}
