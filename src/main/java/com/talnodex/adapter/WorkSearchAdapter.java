/*
 * Lists work search results grouped by type, showing a type header only above the first row of
 * each run of equal types. The list starts empty and setModels replaces it without notifying the
 * view. Grouping relies on rows of the same type being adjacent in the list.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.WorkSearchModle;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

public class WorkSearchAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<WorkSearchModle> models;

	public WorkSearchAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		models = new ArrayList<WorkSearchModle>();
	}

	public void setModels(List<WorkSearchModle> models) {
		this.models = models;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	public WorkSearchModle getModel(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkSearchViewHolder holder = null;
		if (convertView == null) {
			holder = new WorkSearchViewHolder();
			convertView = inflater.inflate(R.layout.work_search_adapter, null);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.ll_lable);
			holder.typeLabel = (TextView) convertView
					.findViewById(R.id.tv_lable);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (WorkSearchViewHolder) convertView.getTag();
		}
		WorkSearchModle model = getModel(position);
		// Position 0 always shows the header. Each later row compares its type with the previous
		// row's, so for types A, A, B the headers show at rows 0 and 2. equals is called on the
		// current type, so that type must not be null.
		if (position == 0) {
			holder.layout.setVisibility(View.VISIBLE);
		} else {
			if (model.getType().equals(models.get(position - 1).getType())) {
				holder.layout.setVisibility(View.GONE);
			} else {
				holder.layout.setVisibility(View.VISIBLE);
			}
		}
		holder.typeLabel.setText(model.getTypeName());
		holder.nameText.setText(model.getName());
		return convertView;
	}

}
