/*
 * On click, calls IMSecActivity.startPlanRoute with the stored context and then logs the tap. No
 * plan data is passed.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.activity.IMSecActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

final class PlanVisitListListener
    implements View.OnClickListener
{

    PlanVisitListListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        IMSecActivity.startPlanRoute(context);
        UserTrackLogger.logButtonClick("jhxlbf");
    }

    final Context context;
}
