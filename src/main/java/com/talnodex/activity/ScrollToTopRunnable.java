package com.talnodex.activity;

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
            // 33 is View.FOCUS_UP, which scrolls to the top. Nothing happens if scrollView is
            // null.
            activity.scrollView.fullScroll(33);
        }
    }
}
