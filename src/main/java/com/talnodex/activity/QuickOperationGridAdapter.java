/*
 * Grid adapter over the activity's model list. Each cell shows the model's name and icon, and a
 * click on the cell runs that model through a new QuickOperationItemClickListener.
 */
package com.talnodex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.QuickOperationModel;
import com.talnodex.management.R;
import com.talnodex.util.ImageOptionsUtil;

class QuickOperationGridAdapter extends BaseAdapter {
	final QuickOperationActivity activity;

	QuickOperationGridAdapter(QuickOperationActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.models.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a null convertView inflates a new cell; recycled cells are refilled in place.
		if (view == null) {
			view = activity.inflater.inflate(R.layout.operation_table_item,
					null);
		}
		TextView textView = (TextView) view
				.findViewById(R.id.operation_table_item_name);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.operation_table_item_image);

		String uri;
		// A position beyond the list leaves the cell unfilled and without a listener.
		if (position < activity.models.size()) {
			QuickOperationModel model = activity.models.get(position);
			textView.setText(model.getName());
			if (model.isPlugin()) {
				uri = model.getPluginIconUrl();
			} else if (model.getIcon() != 0) {
				uri = "drawable://" + model.getIcon();
			} else {
				uri = "drawable://" + R.drawable.plugin_default_image;
			}
			SOSApplication
					.getGlobalImageLoader()
					.displayImage(
							uri,
							imageView,
							ImageOptionsUtil
									.createDisplayOptions(R.drawable.plugin_default_image_circle));
			// Setting a fresh listener on each bind keeps recycled cells tied to their current
			// model.
			view.setOnClickListener(new QuickOperationItemClickListener(this,
					model));
		}
		return view;
	}
}
