/*
 * Opens a promotion's details. It shows a waiting dialog, then asks the order manager for
 * "promotionDetail" using the promotion number of the tapped row. The position indexes the
 * adapter's promotion list directly.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.SalesVo;

class SalesListItemClickListener implements AdapterView.OnItemClickListener {
	final SalesListActivity activity;

	SalesListItemClickListener(SalesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.createProgress("请稍等", "正在加载...");
		activity.orderManager.requestOrder("promotionDetail", ((SalesVo) activity.adapter.getPromotions().get(position)).getPromotionNum());
	}
}
