/*
 * Loads the plans of one day into the visit fragment, taking the day and date key from the thread
 * object that created it. Both methods share one body. They act only in visit mode 0 and when the
 * fragment's item list is null or empty. Then they fetch the mixed event list, store it as the
 * fragment's items, and post message 7 with the day under "aimday". VisitHandler turns that
 * message into updateSummary.
 */
package com.talnodex.fragment;

import android.os.Bundle;
import android.os.Message;

import com.talnodex.customer.VisitPlanTools;

class VisitDayLoader implements VisitDayCallback
{
    final VisitDataLoadThread parent;

    VisitDayLoader(VisitDataLoadThread thread)
    {
        parent = thread;
    }

    public void loadDayPlans()
    {
        if (VisitFragment.visitMode == 0 && (parent.fragment.itemList == null || parent.fragment.itemList.size() == 0))
        {
            // Dropping any pending message 7 first means calls made within the 500 ms delay
            // collapse into one summary update, for the latest day.
            parent.fragment.mainHandler.removeMessages(7);
            // Runs on the caller's thread and blocks it until the list comes back; the result
            // replaces itemList directly.
            parent.fragment.itemList = VisitPlanTools.getMixedEventList(Long.valueOf(parent.day), parent.dateKey, "", true, parent.fragment.pageSize, parent.fragment.pageNumber);
            Message message = parent.fragment.mainHandler.obtainMessage();
            message.what = 7;
            Bundle bundle = new Bundle();
            bundle.putLong("aimday", parent.day);
            message.setData(bundle);
            parent.fragment.mainHandler.sendMessageDelayed(message, 500L);
        }
    }

    public void reloadDayPlans()
    {
        if (VisitFragment.visitMode == 0 && (parent.fragment.itemList == null || parent.fragment.itemList.size() == 0))
        {
            parent.fragment.mainHandler.removeMessages(7);
            parent.fragment.itemList = VisitPlanTools.getMixedEventList(Long.valueOf(parent.day), parent.dateKey, "", true, parent.fragment.pageSize, parent.fragment.pageNumber);
            Message message = parent.fragment.mainHandler.obtainMessage();
            message.what = 7;
            Bundle bundle = new Bundle();
            bundle.putLong("aimday", parent.day);
            message.setData(bundle);
            parent.fragment.mainHandler.sendMessageDelayed(message, 500L);
        }
    }
}
