/*
 * Menu entry for card recognition: it logs mpsm, hands the activity to CardScanHelper to start a
 * scan and then closes the popup.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.CardScanHelper;

class TempCustomerShareClickListener implements View.OnClickListener {


	final TempCustomerActivity activity;
	final PopupWindow window;

	TempCustomerShareClickListener(TempCustomerActivity activity,
			PopupWindow window) {
		this.activity = activity;
		this.window = window;
	}

	@Override
	public void onClick(View v) {// 名片识别点击事件
		UserTrackLogger.logButtonClick("mpsm");
		CardScanHelper.startCardScan(activity);
		window.dismiss();
	}
}
