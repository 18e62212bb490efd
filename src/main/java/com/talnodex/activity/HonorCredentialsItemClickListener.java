/*
 * Opens the detail screen for a tapped credentials list item, logging the tap and passing the
 * chosen IntegralCarrier under the "integralCarrier" extra.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.userdefined.mime.IntegralCarrier;

class HonorCredentialsItemClickListener implements AdapterView.OnItemClickListener {

	final HonorCredentialsActivity activity;

	HonorCredentialsItemClickListener(HonorCredentialsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		UserTrackLogger.logButtonClick("xq");

		System.out.println(position + "-----onClick------" + view);
		// Wraps the position by the list size, so position 7 in a list of 5 items maps to index 2.
		int index = position % activity.integralCarrierList.size();
		IntegralCarrier integralCarrier = activity.integralCarrierList.get(index);
		// Items whose id is -1 open nothing when tapped.
		if (integralCarrier.getId() == -1) {
			return;
		}
		Intent detailActivity = new Intent(activity, HonorCredentialsDetailActivity.class);
		detailActivity.putExtra("integralCarrier", integralCarrier);
		activity.startActivity(detailActivity);

	}
}
