/*
 * When run, stamps the refresh layout with the current time formatted as "yyyy-MM-dd HH:mm:ss",
 * then asks a new ApplyManager to reload.
 */
package com.talnodex.fragment;

import com.talnodex.customer.ApplyManager;
import com.talnodex.util.TimeUtils;

import java.util.Date;

class ApproveRefreshTask
    implements Runnable
{
    final ApproveFragment fragment;

    ApproveRefreshTask(ApproveFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        // Current time in milliseconds, turned into a string because formatMillisString takes the
        // time as text.
        final String refreshTime = (new StringBuilder()).append("").append((new Date()).getTime()).toString();
        fragment.refreshLayout.setRefreshTime(TimeUtils.formatMillisString(refreshTime, "yyyy-MM-dd HH:mm:ss"));
        (new ApplyManager(fragment.getActivity())).reload();
    }
}
