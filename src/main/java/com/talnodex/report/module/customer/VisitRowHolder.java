/*
 * Holds the cached views of one customer-visit row, shared with VisitToastClickListener.
 */
package com.talnodex.report.module.customer;

import android.widget.LinearLayout;
import android.widget.TextView;

class VisitRowHolder {
	TextView nameText;
	LinearLayout container;
	TextView countText;
	TextView percentText;
	TextView sumText;
}
