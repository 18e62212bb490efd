/*
 * Unsubscribes the FirstPageItem stored in the tapped view's tag. It logs a button-click key
 * chosen by the item type, removes the item through HomeFunctionManager and has
 * ReportSubscribeActivity rebuild its lists.
 */
package com.talnodex.exreport.view;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;

class SubscriptionRemoveListener implements View.OnClickListener {
	final ReportSubscribeActivity activity;

	SubscriptionRemoveListener(ReportSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FirstPageItem item = (FirstPageItem) v.getTag();
		// Left empty for a type that none of the branches match, and the empty key is logged all
		// the same.
		String logKey = "";
		if (FirstPageItem.TYPE_LOCATION.equals(item.getType())) {
			logKey = "dssdw";
		} else if (FirstPageItem.TYPE_CUSTOMER_VISIT.equals(item.getType())) {
			logKey = "dxscf";
		} else if (FirstPageItem.TYPE_NEW_CUSTOMER.equals(item.getType())) {
			logKey = "dxzkh";
		} else if (FirstPageItem.TYPE_TOTAL_CUSTOMER.equals(item.getType())) {
			logKey = "dkhzl";
		} else if (FirstPageItem.TYPE_WORK_ANALYSIS.equals(item.getType())) {
			logKey = "dgzzx";
		} else if (FirstPageItem.TYPE_PLUIGIN.equals(item.getType())) {
			// Plugin items append their plugin code, giving a separate key for each plugin.
			logKey = "dpi_" + item.getPluginCode();
		} else if (FirstPageItem.TYPE_WORK_TRAJECTORY.equals(item.getType())) {
			logKey = "dgzzxgj";
		} else if (FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS.equals(item
				.getType())) {
			logKey = "dkhbbffx";
		} else if (FirstPageItem.TYPE_VISIT_RANK.equals(item.getType())) {
			logKey = "dxscfphb";
		} else if (FirstPageItem.TYPE_NEW_CUSTOMER_RANK.equals(item.getType())) {
			logKey = "dxzkhphb";
		}
		UserTrackLogger.logButtonClick(logKey);

		// Removal happens whichever key, if any, was chosen above.
		HomeFunctionManager.getInstance(activity.context).removeItem(item);
		activity.refreshLists();
	}

}
