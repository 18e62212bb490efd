/*
 * Click handler for a phone row's message view: on each click it passes the stored number to the
 * owner listener's message method.
 */
package com.talnodex.util;

import android.view.View;

class MessageClickListener implements View.OnClickListener {
	final ContactDetailBinder owner;
	final String text ;
	MessageClickListener(ContactDetailBinder binder,String text) { 
		this.owner = binder;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		owner.listener.message(text);
		
	}
}
