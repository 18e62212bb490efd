/*
 * Click handler for a phone row's call view: on each click it reads the owner's listener and
 * passes the stored number to call.
 */
package com.talnodex.util;

import android.view.View;

class CallClickListener implements View.OnClickListener {
	final ContactDetailBinder owner;
	final String phone ;
	CallClickListener(ContactDetailBinder binder,String phone) { 
		this.owner = binder;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		owner.listener.call(phone);
		
	}
}
