/*
 * Keeps a search row's header layout, type label and name for reuse.
 */
package com.talnodex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class WorkSearchViewHolder{
	LinearLayout layout;
	TextView typeLabel;
	TextView nameText;
}
