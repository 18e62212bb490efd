/*
 * Opens DynamicDetailActivity for the tapped row, passing that farmer's code, a fixed moduleId of
 * 10 and a title meaning farmer details.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.convertible.DynamicDetailActivity;
import com.talnodex.dao.Farmers;

class FarmersListItemClickListener implements AdapterView.OnItemClickListener {
	final FarmersListActivity	activity;
	
	FarmersListItemClickListener (final FarmersListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		Intent intent = new Intent(this.activity, DynamicDetailActivity.class);
		// position indexes the activity's farmers list directly, so the list view's rows must be
		// in the same order as that list.
		final Farmers fm = this.activity.farmers.get(position);
		intent.putExtra("code", fm.getCode());
		intent.putExtra("moduleId", "10");
		intent.putExtra("titleName", "养殖户详情");
		this.activity.startActivity(intent);
	}
}
