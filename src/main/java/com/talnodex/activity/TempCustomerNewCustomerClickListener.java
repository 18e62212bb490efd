/*
 * Menu entry that logs sdsr, opens DynamicNewCustomerActivity for a result and then closes the
 * popup it belongs to.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.convertible.DynamicNewCustomerActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class TempCustomerNewCustomerClickListener implements View.OnClickListener {


	final TempCustomerActivity activity;
	final PopupWindow window;

	TempCustomerNewCustomerClickListener(TempCustomerActivity activity,
			PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View v) {// 新建客户点击事件
		UserTrackLogger.logButtonClick("sdsr");
		Intent intent = new Intent();
		intent.setClass(activity, DynamicNewCustomerActivity.class);
		// The result comes back through the activity's onActivityResult with request code 913.
		activity.startActivityForResult(intent,
				913);
		window.dismiss();
	}
}
