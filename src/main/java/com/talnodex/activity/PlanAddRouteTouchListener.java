/*
 * A touch listener that closes the soft keyboard whenever the view it is attached to is touched.
 */
package com.talnodex.activity;

import android.view.MotionEvent;
import android.view.View;

class PlanAddRouteTouchListener implements android.view.View.OnTouchListener
{
    final PlanAddRouteActivity activity;


    PlanAddRouteTouchListener(PlanAddRouteActivity addrouteactivity) {
        activity = addrouteactivity;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.closeSoftInput();
        // Returning false leaves the event unconsumed, so the view still handles the touch
        // normally.
        return false;
    }
}
