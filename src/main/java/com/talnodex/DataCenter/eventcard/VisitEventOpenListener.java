/*
 * On click, passes the stored context and visit event data to EventCardFactory.openCardDetail,
 * exactly as VisitEventListener does.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.DataCenter.DataModel.VisitEventData;

final class VisitEventOpenListener
    implements android.view.View.OnClickListener
{

    VisitEventOpenListener(Context context, VisitEventData visitData)
    {
        this.context = context;
        this.visitData = visitData;
    }

    @Override
    public void onClick(View view)
    {
        EventCardFactory.openCardDetail(context, visitData);
    }

    final Context context;
    final VisitEventData visitData;
}
