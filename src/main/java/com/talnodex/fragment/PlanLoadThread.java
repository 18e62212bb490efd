package com.talnodex.fragment;

import com.talnodex.customer.VisitPlanTools;
import com.talnodex.entity.VisitPlanEntity;

import java.util.List;

/**
 * Fetches the next page for the selected plan date on its own thread and hands it to the main
 * handler, which appends it to the fragment's item list.
 */
class PlanLoadThread extends Thread
{
    final VisitFragment fragment;
    final String planType;

    PlanLoadThread(VisitFragment fragment, String planType)
    {
        super();
        this.fragment = fragment;
        this.planType = planType;
    }

    public void run()
    {
        // selectedIndex must index planList, and that plan's date must parse as a long.
        List list = VisitPlanTools.getMixedEventList(Long.valueOf(Long.parseLong(fragment.planList.get(VisitFragment.selectedIndex).getPlanDate())), planType, "", true, fragment.pageSize, fragment.pageNumber);
        // A null or empty page ends paging. Message 11 is sent in both cases, so the loading
        // dialog always closes.
        if (list != null && list.size() > 0)
        {
            fragment.hasMoreData = true;
            fragment.mainHandler.obtainMessage(10, list).sendToTarget();
        } else
        {
            fragment.hasMoreData = false;
        }
        fragment.loadingMore = false;
        fragment.mainHandler.sendEmptyMessage(11);
    }
}
