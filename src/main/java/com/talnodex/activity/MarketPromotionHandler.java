package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talnodex.management.R;

import java.util.List;

/**
 * WorkHistoryLoader results: 1048592 after the sync, 1048595 offline and 1048596 the async read
 * carry the list; 1048593 and 1048594 report a failed sync.
 */
class MarketPromotionHandler extends Handler {
	final MarketPromotionActivity activity;

	MarketPromotionHandler(MarketPromotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1048592:
		case 1048595:
		case 1048596:
			activity.records = (List) msg.obj;
			activity.adapter.notifyDataSetChanged();
			break;
		case 1048593:
			Toast.makeText(activity, activity.getResources().getString(R.string.net_timeout_tips), Toast.LENGTH_SHORT).show();
			break;
		case 1048594:
			Toast.makeText(activity, activity.getResources().getString(R.string.net_error_tips), Toast.LENGTH_SHORT).show();
			break;
		}
		activity.dissmissProgress();
		activity.refreshLayout.refreshComplete();
	}
}
