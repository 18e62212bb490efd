/*
 * On click, starts the add-plan flow in IMSecActivity for the stored plan id, then logs the tap.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.activity.IMSecActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

final class PlanVisitListener
    implements View.OnClickListener
{

    PlanVisitListener(Context context, long planId)
    {
        this.context = context;
        this.planId = planId;
    }

    @Override
    public void onClick(View view)
    {
        // Concatenating with an empty string turns the long into its decimal text, so 42 becomes
        // "42".
        IMSecActivity.startAddPlan(context, "" + planId);
        UserTrackLogger.logButtonClick("jhxzjh");
    }

    final Context context;
    final long planId;
}
