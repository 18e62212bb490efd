/*
 * Touch listener that never consumes an event; returning false lets the view's own handling
 * process every touch.
 */
package com.talnodex.fragment;

import android.view.MotionEvent;
import android.view.View;

class WorkManagerTouchListener
    implements android.view.View.OnTouchListener
{
    final WorkManagerFragment fragment;

    WorkManagerTouchListener(WorkManagerFragment fragment)
    {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return false;
    }
}
