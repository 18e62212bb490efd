package com.talnodex.DataCenter.eventcard;

import android.content.Context;

import com.talnodex.DataCenter.DataModel.VisitEventData;

/**
 * A touch on the chat card's tag area opens the visit event's detail when the finger is lifted,
 * as on the list card.
 */
final class VisitTagTouchListener extends VisitItemTouchListener
{

    VisitTagTouchListener(Context context, VisitEventData visitData)
    {
        super(context, visitData);
    }
}
