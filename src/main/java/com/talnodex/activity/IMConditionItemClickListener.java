/*
 * Returns the tapped entry to the calling screen and finishes. The entry goes under the "result"
 * extra as a two-element String array of name then code, with RESULT_OK.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.OrgModle;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class IMConditionItemClickListener implements AdapterView.OnItemClickListener {

	final IMConditionActivity activity;

	IMConditionItemClickListener(IMConditionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent result = new Intent();
		// For customers the position indexes customers; for departments it indexes filteredOrgs,
		// the list left after filtering. Any other searchWhat still returns RESULT_OK, but the
		// intent has no result extra.
		if (activity.searchWhat.equals("customer")) {
			CustomerModle customer = activity.customers.get(position);
			result.putExtra("result", new String[] { customer.getName(),
                    customer.getCode() });
		} else if (activity.searchWhat.equals("department")) {
			OrgModle org = activity.filteredOrgs.get(position);
			result.putExtra("result", new String[] { org.getName(),
					org.getCode() });
		}
        UserTrackLogger.logListItemClick("lb", position);

		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
