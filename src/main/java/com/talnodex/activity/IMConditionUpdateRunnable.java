/*
 * Applies one customer load result to the condition list on the activity's handler. It builds an
 * IMCondition for each customer, appends to conditions and customers in step, and then refreshes
 * the adapter.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.IMCondition;

import java.util.ArrayList;
import java.util.List;

class IMConditionUpdateRunnable implements Runnable {

	final IMConditionResultCallback owner;
	final Object message;

	IMConditionUpdateRunnable(IMConditionResultCallback owner, Object message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		// The customers list is created lazily so that the first result can be appended.
		if (owner.activity.customers == null)
			owner.activity.customers = new ArrayList<CustomerModle>();
		Message msg = (Message) message;
		// Code 65556 empties both lists first, so that result replaces the list instead of adding
		// a page.
		if (msg.what == 65556) {
			owner.activity.customers.clear();
			owner.activity.conditions.clear();
		}

		@SuppressWarnings("unchecked")
		List<CustomerModle> customers = (List<CustomerModle>) msg.obj;
		// fewer than a full page means nothing more to load
		owner.activity.listView.setHasMore(customers.size() >= 50);
		for (CustomerModle customer : customers) {
			IMCondition condition = new IMCondition();
			condition.setName(customer.getName());
			// Marks with flag 1 the condition for the customer whose code equals selectedCode.
			if (customer.getCode().equals(owner.activity.selectedCode))
				condition.setFlag(1);
			owner.activity.conditions.add(condition);
		}
		owner.activity.customers.addAll(customers);
		owner.activity.adapter.notifyDataSetChanged();
	}
}
