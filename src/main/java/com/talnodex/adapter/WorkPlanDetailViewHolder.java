/*
 * Caches a detail row's three TextViews, its action button, its delete checkbox and that
 * checkbox's layout, so recycled WorkPlanDetailAdapter rows skip findViewById.
 */
package com.talnodex.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class WorkPlanDetailViewHolder {
	TextView dateText;
	TextView nameText;
	TextView detailText;
	Button actionButton;
	CheckBox deleteCheckBox;
	LinearLayout deleteLayout;
	final WorkPlanDetailAdapter adapter;

	WorkPlanDetailViewHolder(WorkPlanDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
