/*
 * List adapter for ordering and picking quick operations. Position 0 is a header, the enabled
 * models follow, then comes a separator header at separatorPosition, then the remaining models.
 * Positions map to indices of one model list by subtracting 1 above the separator and 2 below it.
 * Drag moves reorder both this list and the activity's enabledItems at the same indices, so the
 * enabled models must lead the model list in the same order.
 */
package com.talnodex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.dao.QuickOperationModel;
import com.talnodex.management.R;
import com.talnodex.widget.dslv.OnPositionChangeListener;

import java.util.List;

class QuickOperationSettingsAdapter extends BaseAdapter implements
		OnPositionChangeListener {
	final QuickOperationSettingsActivity activity;

	/**
	 * These four view types mark the top header, the separator header, rows above the separator,
	 * and rows below it; getViewTypeCount matches their number.
	 */
	private static final int TYPE_HEADER0 = 0;

	private static final int TYPE_HEADER1 = 1;

	private static final int TYPE_ITEM = 2;

	private static final int TYPE_ITEM2 = 3;

	@Override
	public Object getItem(int position) {
		return getIdentityIdAt(position);
	}

	private List<QuickOperationModel> models;

	private int separatorPosition;

	private LayoutInflater inflater;

	public QuickOperationSettingsAdapter(
			QuickOperationSettingsActivity activity, Context context,
			List<QuickOperationModel> models,
			int startPositionOfAdd) {
		this.activity = activity;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.models = models;
		// The separator follows the header and the enabled rows. For example, startPositionOfAdd 3
		// gives a separator at 4 with enabled rows at 1 to 3.
		this.separatorPosition = startPositionOfAdd + 1;
	}

	@Override
	public void onPositionChanged(int from, int to) {
		// Both ends become model indices, so dragging position 3 to 1 moves index 2 to index 0.
		// The same indices are applied to enabledItems.
		if (from != to) {
			int fromModelIndex = toModelIndex(from);
			int toModelIndex = toModelIndex(to);
			QuickOperationModel fromModel = models.remove(fromModelIndex);
			models.add(toModelIndex, fromModel);

			// 同时把快捷操理的数据也移动
			QuickOperationModel enableModel = (QuickOperationModel) activity.enabledItems
					.remove(fromModelIndex);
			activity.enabledItems.add(toModelIndex, enableModel);

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// The two extra rows are the top header and the separator.
		return models.size() + 2;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// With areAllItemsEnabled false, the list asks per position, and both headers answer
		// false.
		return !(position == separatorPosition || position == 0);
	}

	public int getSeparatorPosition() {
		return separatorPosition;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	public String getIdentityIdAt(int position) {
		if (position == separatorPosition || position == 0) {
			return "Something";
		}
		return models.get(toModelIndex(position)).getIdentityId();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_HEADER0;
		} else if (position == separatorPosition) {
			return TYPE_HEADER1;
		} else if (position < separatorPosition) {
			return TYPE_ITEM;
		} else {
			return TYPE_ITEM2;
		}
	}

	/**
	 * With the separator at 4, position 2 maps to index 1 and position 6 maps to index 4.
	 */
	private int toModelIndex(int position) {
		if (position > separatorPosition) {
			return position - 2;
		} else {
			return position - 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final int type = getItemViewType(position);
		if (convertView == null) {
			if (type == TYPE_HEADER0) {
				convertView = inflater
						.inflate(R.layout.quick_operation_list_header, parent,
								false);
				TextView selectedCount = (TextView) convertView
						.findViewById(R.id.quick_operation_selected_count);
				// Shows the enabled count over the total. For example, separator 4 with 10 models
				// gives 3/10. The text is set only when the header is inflated.
				selectedCount.setText(String.format("已选择 %d/%d",
						separatorPosition - 1, models.size()));

				convertView.findViewById(R.id.quick_operation_tip_drag_to_sort)
						.setVisibility(View.VISIBLE);
			} else if (type == TYPE_HEADER1) {
				convertView = inflater
						.inflate(R.layout.quick_operation_list_header, parent,
								false);
			} else {
				convertView = inflater.inflate(R.layout.quick_operation_item,
						parent, false);
			}
		}

		if (type == TYPE_ITEM || type == TYPE_ITEM2) {
			TextView itemName = (TextView) convertView
					.findViewById(R.id.quick_operation_item_name);
			QuickOperationModel model = models.get(toModelIndex(position));
			String name = model.getName();
			itemName.setText(model.isPlugin() ? name + " [插件]" : name);

			ImageView itemSelectedToggle = (ImageView) convertView
					.findViewById(R.id.quick_operation_icon);
			// Rows above the separator get the del icon and a visible move handle. Rows below get
			// the plus icon and a hidden handle.
			itemSelectedToggle
					.setImageResource(type == TYPE_ITEM ? R.drawable.del
							: R.drawable.plus);

			ImageView itemMove = (ImageView) convertView
					.findViewById(R.id.quick_operation_move);
			itemMove.setVisibility(type == TYPE_ITEM ? View.VISIBLE
					: View.INVISIBLE);

			View itemShortDivider = convertView
					.findViewById(R.id.quick_operation_item_line_short);
			View itemLongDivider = convertView
					.findViewById(R.id.quick_operation_item_line_long);

			// The last row of each section, either the final position or the row just above the
			// separator, gets the long divider.
			if (position == models.size() + 1
					|| position == separatorPosition - 1) {
				itemShortDivider.setVisibility(View.GONE);
				itemLongDivider.setVisibility(View.VISIBLE);
			} else {
				itemShortDivider.setVisibility(View.VISIBLE);
				itemLongDivider.setVisibility(View.GONE);
			}

			// Module 29/47 (non-plugin) has no add/remove toggle
			if (!model.isPlugin()
					&& "29".equals(model.getModulesId())
					&& "47".equals(model.getModuleId())) {
				// It returns before a select listener is attached.
				itemSelectedToggle.setVisibility(View.INVISIBLE);
				return convertView;
			}
			itemSelectedToggle.setVisibility(View.VISIBLE);
			// A new listener on each bind ties the toggle to this row's current model.
			itemSelectedToggle.setOnClickListener(new QuickOperationSelectListener(activity, model));
		}
		return convertView;
	}

}
