/*
 * Deletes one record when its delete icon is clicked: the icon's tag holds the record code, which
 * keys both the row view and its widgets, and the totals are then recomputed.
 */
package com.talnodex.customwidget.infomanager;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
	final InfoManagerControl owner;

	DeleteClickListener2(InfoManagerControl owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.infoContainer.removeView(owner.detailLayouts.get(v.getTag()));
		owner.detailLayouts.remove(v.getTag());
		owner.controlsByKey.remove(v.getTag());
		// 刷新金额
		owner.refreshTotals();
	}
}
