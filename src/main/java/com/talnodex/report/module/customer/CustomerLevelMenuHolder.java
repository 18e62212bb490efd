/*
 * Caches the views of one level-menu row, found once in CustomerLevelMenuAdapter.getView, together
 * with the adapter that created it.
 */
package com.talnodex.report.module.customer;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 筛选项Item
 */
class CustomerLevelMenuHolder {
	final CustomerLevelMenuAdapter adapter;
    RelativeLayout letterLayout;
    TextView letterText;
    
	TextView nameText;
	ImageView checkedIcon;

	CustomerLevelMenuHolder(CustomerLevelMenuAdapter adapter) {
		this.adapter = adapter;
	}
	
}
