/*
 * Updates the check screen's status text on the main thread from messages. Codes 0 and 2 format
 * GSM or CDMA cell details, code 1 shows a no-cell message and code 3 reports a ping result. The
 * cell cases read cid, lac, systemId and the other values from the activity's fields when the
 * message is handled, not from the message. Those fields must therefore already be set when the
 * message is posted.
 */
package com.talnodex.convertible;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talnodex.management.R;

class CheckStatusHandler extends Handler {

	final CheckActivity activity;

	CheckStatusHandler(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String networkInfo = "";
		Bundle data = msg.getData();
		switch (msg.what) {
		case 0: // GSM cell location
			// isGsm is turned into text with + "" so that the format string receives it as a
			// string.
			networkInfo = String.format(
					activity.getResources().getString(R.string.current_cell_msg),
					activity.getSimInfo(), activity.isGsm + "", activity.cid, activity.lac);
			activity.cellText.setText(networkInfo);
			break;
		case 2: // CDMA cell location
			networkInfo = String.format(
					activity.getResources().getString(R.string.current_cell_msg_1),
					activity.getSimInfo(), activity.isGsm + "", activity.systemId,
					activity.baseStationId, activity.networkId, activity.longitude,
					activity.latitude);
			activity.cellText.setText(networkInfo);
			break;

		case 3: // ping finished
			// The progress dialog is closed before the ping result is shown.
			activity.dissmissProgress();
			// The sender puts a boolean under "ping" in the message data. A missing key reads as
			// false and shows the abnormal text.
			boolean isOK = data.getBoolean("ping");
			if (isOK) {
				activity.pingText.setText(activity.getString(R.string.current_normal));
			}else {
				activity.pingText.setText(activity.getString(R.string.current_unnormal));

			}
			break;

		case 1: // no cell location
			activity.cellText.setText(activity.getString(R.string.current_cell_no_msg));
			break;
		default:
			break;
		}
	}
}
