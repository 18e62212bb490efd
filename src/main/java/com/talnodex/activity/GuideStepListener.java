/*
 * When the first customer detail guide tip is dismissed, shows the second-step tip anchored on the
 * second tab under its own guide key.
 */
package com.talnodex.activity;

import com.talnodex.config.TipHelper;
import com.talnodex.widget.Callback;

class GuideStepListener implements Callback {
    final CustomerDetailActivity activity;

    GuideStepListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        TipHelper.showTip(activity, activity.tabViews[1], 1,
                "第二步\n可以查看围绕客户的工作记录",
                "guide_dialog_from_customer_detail_workstate");
    }
}
