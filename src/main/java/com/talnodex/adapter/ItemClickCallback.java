/*
 * Lets VisitSummaryAdapter report which row's name was tapped, by its position.
 */
package com.talnodex.adapter;

public interface ItemClickCallback {
	void onItemClick(int position);
}
