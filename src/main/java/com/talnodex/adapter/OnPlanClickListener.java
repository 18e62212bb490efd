/*
 * Callback that receives the list position of the clicked visit-plan button.
 */
package com.talnodex.adapter;

public interface OnPlanClickListener {
	public void onClick(int position);
}
