/*
 * Dismisses the PopupDialogHolder on any touch, when outside dismissal is enabled and a dialog
 * exists.
 */
package com.talnodex.widget;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener
{
    final PopupDialogHolder host;

    TouchDismissListener(final PopupDialogHolder host)
    {
        this.host = host;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event)
    {
        if (host.outsideDismiss && host.dialog != null)
        {
            host.dismiss();
        }

        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
    }
}
