/*
 * Opens a single-choice dialog of the activity's current state labels with index 0 preselected.
 * The choice goes to a StateSelectListener, which filters the list.
 */
package com.talnodex.userdefined.promotion.apply;

import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.UserTrackLogger;

import java.util.Arrays;

class StateFilterClickListener implements View.OnClickListener {

    final PromotionsActivity activity;

    StateFilterClickListener(PromotionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        UserTrackLogger.logButtonClick("sx");
        // activity.states must be non-null here; loadData fills it during initData.
        DialogHelper.getInstance(activity).showSingleChoiceDialog("请选择", 0,
                Arrays.asList(activity.states), new StateSelectListener(this));
    }

}
