/*
 * Receives the plan whose row button was tapped, from PlanClickListener.
 */
package com.talnodex.adapter;

import com.talnodex.dao.CustomerPlan;

public interface PlanClickCallback {

	public void onClick(CustomerPlan cp);
}
