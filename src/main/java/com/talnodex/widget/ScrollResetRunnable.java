/*
 * Task that sets the pager's scroll state to 0 and then completes the pending scroll.
 */
package com.talnodex.widget;

class ScrollResetRunnable implements Runnable
{
    final VerticalViewPager pager;

    ScrollResetRunnable(final VerticalViewPager pager)
    {
        this.pager = pager;
    }

    @Override
    public void run()
    {
        pager.setScrollState(0);
        pager.completeScroll();
    }
}
