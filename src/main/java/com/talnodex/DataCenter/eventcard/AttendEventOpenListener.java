/*
 * On click, passes the stored context and attendance data to EventCardFactory.openCardDetail. The
 * behavior is the same as AttendEventListener and differs only in field names.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.View;

import com.talnodex.DataCenter.DataModel.AttendEventData;

final class AttendEventOpenListener
    implements android.view.View.OnClickListener
{

    AttendEventOpenListener(Context context, AttendEventData attendData)
    {
        this.context = context;
        this.attendData = attendData;
    }

    @Override
    public void onClick(View view)
    {
        EventCardFactory.openCardDetail(context, attendData);
    }

    final AttendEventData attendData;
    final Context context;
}
