/*
 * When the card has an id and the network is available, toggles the current user's like, scrolls
 * to the bottom, logs the click, and sets the like icon from the new state. Otherwise it only logs
 * the card id.
 */
package com.talnodex.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

class IMWorkNewCardDetialFabulousListener implements View.OnClickListener {

	final IMWorkNewCardDetialActivity activity;
	
	IMWorkNewCardDetialFabulousListener(IMWorkNewCardDetialActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		if (!TextUtils.isEmpty(activity.workInfo.getId()) && TimeUtils.isNetworkAvailable(activity.context)) {	     
			activity.toggleFabulous();
			activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);

			UserTrackLogger.logButtonClick("dz");

			// The icon is chosen after toggleFabulous, so it shows the new state: pressed when the
			// user now likes the card.
			if (activity.isFabulousByMe()) {
				activity.fabulousImg.setImageResource(R.drawable.fabulous_press);
			} else {
				activity.fabulousImg.setImageResource(R.drawable.fabulous_normal);
			} // 判断是否执行点赞还是取消点赞动作结束
		} else {
			Logger.debug("IM", "workinfo: " + activity.workInfo.getId());
		}
		
	}

}
