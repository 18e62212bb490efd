/*
 * Handles a tap on an available subscription item, reading its FirstPageItem from the view tag. It
 * first logs a button-click key chosen by the item type, then subscribes the item. Seven fixed
 * types are added directly with no dictionary code, and plugin items are added by plugin code and
 * name. Every other type opens a single-choice dialog, so that a dictionary value is picked first.
 */
package com.talnodex.exreport.view;

import android.view.View;

import com.talnodex.customer.dao.DictInfo;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;

import java.util.List;

class SubscribeItemClickListener implements View.OnClickListener {
	final ReportSubscribeActivity activity;

	SubscribeItemClickListener(ReportSubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FirstPageItem item = (FirstPageItem) v.getTag();
		String type = item.getType();
		// Stays empty when the type matches none of the branches, and the empty key is still
		// logged.
		String logKey = "";
		if (FirstPageItem.TYPE_LOCATION.equals(type)) {
			logKey = "assdw";
		} else if (FirstPageItem.TYPE_CUSTOMER_VISIT.equals(type)) {
			logKey = "axscf";
		} else if (FirstPageItem.TYPE_NEW_CUSTOMER.equals(type)) {
			logKey = "axzkh";
		} else if (FirstPageItem.TYPE_TOTAL_CUSTOMER.equals(type)) {
			logKey = "akhzl";
		} else if (FirstPageItem.TYPE_WORK_ANALYSIS.equals(type)) {
			logKey = "agzzx";
		} else if (FirstPageItem.TYPE_PLUIGIN.equals(type)) {
			// Plugin keys carry the item's plugin code after the prefix, so each plugin logs its
			// own key.
			logKey = "api_" + item.getPluginCode();
		} else if (FirstPageItem.TYPE_WORK_TRAJECTORY.equals(type)) {
			logKey = "agzzxgj";
		} else if (FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS.equals(type)) {
			logKey = "akhbbffx";
		} else if (FirstPageItem.TYPE_VISIT_RANK.equals(type)) {
			logKey = "axscfphb";
		} else if (FirstPageItem.TYPE_NEW_CUSTOMER_RANK.equals(type)) {
			logKey = "axzkhphb";
		}
		UserTrackLogger.logButtonClick(logKey);

		if (type.equals(FirstPageItem.TYPE_LOCATION)
				|| type.equals(FirstPageItem.TYPE_CUSTOMER_VISIT)
				|| type.equals(FirstPageItem.TYPE_WORK_ANALYSIS)
				|| type.equals(FirstPageItem.TYPE_WORK_TRAJECTORY)
				|| type.equals(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS)
				|| type.equals(FirstPageItem.TYPE_VISIT_RANK)
				|| type.equals(FirstPageItem.TYPE_NEW_CUSTOMER_RANK)) {
			HomeFunctionManager.getInstance(activity.context).addItemWithDict(
					item.getType(), null);
			activity.refreshLists();
		} else if (type.equals(FirstPageItem.TYPE_PLUIGIN)) {
			HomeFunctionManager.getInstance(activity.context).addItem(
					FirstPageItem.TYPE_PLUIGIN, item.getPluginCode(),
					item.getName());
			activity.refreshLists();
		} else {
			String title = FirstPageItem.getTypeTitle(type);
			// Customer dicts are reloaded before the list is chosen, even when the general dict
			// items are the ones shown.
			HomeFunctionManager.getInstance(activity.context)
					.refreshCustomerDicts();
			// TYPE_NEW_CUSTOMER gets the customer dicts; TYPE_TOTAL_CUSTOMER and any unlisted type
			// get the general dict items.
			List<DictInfo> list = type.equals(FirstPageItem.TYPE_NEW_CUSTOMER) ? HomeFunctionManager
					.getInstance(activity.context).getCustomerDicts()
					: HomeFunctionManager.getInstance(activity.context)
							.getDictItems();
			activity.showRadioDialog(title, item.getType(), list, -1);
		}
	}

}
