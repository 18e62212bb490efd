/*
 * Add-contact button handler that caps contacts at eight, counted from contactMap; at seven it
 * still opens the card dialog, at eight it only shows a toast.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.CardScanHelper;
import com.talnodex.util.DensityUtil;

class NewCustomerContactAddClickListener implements View.OnClickListener {
    final DynamicNewCustomerActivity activity;

    NewCustomerContactAddClickListener(DynamicNewCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.contactMap.size() >= 8) {
            DensityUtil.showToast(activity.context, "最多8个联系人哦～");
        } else {
            UserTrackLogger.logButtonClick("tjlxr");
            // The index passed is the size of contactLayoutMap, the slot the next contact would
            // take.
            CardScanHelper.showCardDialog(activity, CardScanHelper.TYPE_CONTACT,
                    activity.contactLayoutMap.size());
        }
    }
}
