/*
 * Keeps a spinner row's name text view for reuse by CasListAdapter.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class CasListViewHolder {
	TextView nameText;

}
