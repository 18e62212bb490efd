/*
 * Caps contacts at eight: once contactPhones holds 8 or more entries, a click only shows a toast;
 * otherwise it opens the contact card dialog.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.util.CardScanHelper;
import com.talnodex.util.DensityUtil;

class ContactLimitClickListener implements View.OnClickListener {

    final LocationBizActivity activity;

    ContactLimitClickListener(LocationBizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.contactPhones.size() >= 8) {
            DensityUtil.showToast(activity.context, "最多8个联系人哦～");
        } else {
            // The count passed on is contactViews.size(), not the size of contactPhones that the
            // limit checks.
            CardScanHelper.showCardDialog(activity, CardScanHelper.TYPE_CONTACT, activity.contactViews.size());
        }
    }
}
