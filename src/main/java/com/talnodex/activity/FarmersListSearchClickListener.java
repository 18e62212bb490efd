/*
 * Shows a progress dialog reading please wait, fetching data, and then asks the presenter to
 * search farmers using the trimmed text of the search field.
 */
package com.talnodex.activity;

import android.view.View;

class FarmersListSearchClickListener implements View.OnClickListener {
	final FarmersListActivity	activity;

	FarmersListSearchClickListener (final FarmersListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(final View v) {
		this.activity.createProgress("请稍候", "正在获取数据…");
		this.activity.presenter.searchFarmers(this.activity.searchEdit.getText().toString().trim());
	}
}
