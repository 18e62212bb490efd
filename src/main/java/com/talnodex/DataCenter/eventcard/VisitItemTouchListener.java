package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.talnodex.DataCenter.DataModel.VisitEventData;

/**
 * A touch on the list card's tag area opens the visit event's detail when the finger is lifted, as a tap on the card does.
 */
class VisitItemTouchListener
    implements View.OnTouchListener
{

    VisitItemTouchListener(Context context, VisitEventData visitData)
    {
        this.context = context;
        this.visitData = visitData;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            EventCardFactory.openCardDetail(context, visitData);
        }
        return true;
    }

    final Context context;
    final VisitEventData visitData;
}
