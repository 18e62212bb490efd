/*
 * On click, resumes an unfinished visit by starting IMSecActivity's visit flow with the customer
 * and date fields from the held data, then logs the tap.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.DataCenter.DataModel.VisitNotCompleteData;
import com.talnodex.activity.IMSecActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

final class VisitNotCompleteListener
    implements android.view.View.OnClickListener
{

    VisitNotCompleteListener(Context context, VisitNotCompleteData visitNotCompleteData)
    {
        this.context = context;
        this.visitNotCompleteData = visitNotCompleteData;
    }

    @Override
    public void onClick(View view)
    {
        // Every customer and date value comes from visitNotCompleteData when the click happens.
        // The image path and description come from IMSecActivity's static fields, and the second
        // argument is null.
        IMSecActivity.startVisit(context, null, visitNotCompleteData.getCusCode(), visitNotCompleteData.getCusName(), visitNotCompleteData.getPlanDate(), "", visitNotCompleteData.getIsTemp(), visitNotCompleteData.getVisitDate(), IMSecActivity.visitImagePath, IMSecActivity.visitImageDesc);
        UserTrackLogger.logButtonClick("bfjxbf");
    }

    final Context context;
    final VisitNotCompleteData visitNotCompleteData;
}
