/*
 * On click, hands the stored context and attendance event data to EventCardFactory.openCardDetail,
 * which decides what to show. The listener keeps no state beyond those two references.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.DataCenter.DataModel.AttendEventData;

final class AttendEventListener
    implements View.OnClickListener
{

    AttendEventListener(Context context, AttendEventData eventData)
    {
        this.context = context;
        this.eventData = eventData;
    }

    @Override
    public void onClick(View view)
    {
        EventCardFactory.openCardDetail(context, eventData);
    }

    final Context context;
    final AttendEventData eventData;
}
