/*
 * A touch listener that closes the soft keyboard on any touch of the view it is attached to.
 */
package com.talnodex.activity;

import android.view.MotionEvent;
import android.view.View;

class PlanAddCustomerTouchListener  implements android.view.View.OnTouchListener
{
    final PlanAddCustomerActivity activity;


    PlanAddCustomerTouchListener(PlanAddCustomerActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        activity.closeSoftInput();
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
