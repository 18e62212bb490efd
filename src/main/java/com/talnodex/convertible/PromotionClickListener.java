/*
 * Logs a click under the key "xz", then asks the promotions page in the current tab to open its
 * apply page.
 */
package com.talnodex.convertible;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.userdefined.promotion.apply.PromotionsActivity;

class PromotionClickListener implements View.OnClickListener {
    final TsTabActivity activity;

    PromotionClickListener(TsTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("xz");
        // The current tab's view must belong to a PromotionsActivity, otherwise this cast throws a
        // ClassCastException.
        PromotionsActivity actv = ((PromotionsActivity) activity.tabHost.getCurrentView().getContext());
        actv.openApplyPage();
    }

}
