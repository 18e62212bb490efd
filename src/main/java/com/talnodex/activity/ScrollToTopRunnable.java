/*
 * Runnable that scrolls the approve detail screen's scrollView to its top with
 * fullScroll(FOCUS_UP).
 */
package com.talnodex.activity;

import android.view.View;

class ScrollToTopRunnable
    implements Runnable
{

    final ApproveDetailActivity activity;

    ScrollToTopRunnable(ApproveDetailActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        if (activity.scrollView != null)
        {
            // Nothing happens if scrollView is null.
            activity.scrollView.fullScroll(View.FOCUS_UP);
        }
    }
}
