/*
 * Opens the phone dialer with one contact's number when the phone icon is tapped, then logs the
 * tap. It uses the adapter's context to start the dial activity.
 */
package com.talnodex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class DialClickListener implements View.OnClickListener{

	final ContactSectionAdapter adapter;
	final ContactItem contact;

	DialClickListener(ContactSectionAdapter adapter,ContactItem contact){
		this.adapter =adapter;
		this.contact =contact;
	}


	@Override
	public void onClick(View v) {
		String uri = "tel:" + contact.getTelephone();
		// ACTION_DIAL only fills in the dialer; the user still places the call.
		Intent intent = new Intent(
				Intent.ACTION_DIAL,
				Uri.parse(uri));
		// NEW_TASK lets the start work when the adapter's context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
		UserTrackLogger.logButtonClick("tel");
	}

}
