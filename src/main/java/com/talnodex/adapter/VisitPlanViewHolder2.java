/*
 * Caches the name and action button views of one visit plan row.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class VisitPlanViewHolder2 {
	public TextView nameView;
	public TextView buttonView;
}
