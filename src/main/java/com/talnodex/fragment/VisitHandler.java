/*
 * Carries requests and results back to the visit fragment by message code. Codes 7 and 8 hold a
 * day in milliseconds under "aimday", for updateSummary and loadDayDetail. Code 9 asks for more
 * visits, 10 appends a loaded page, 11 hides the loading dialog, and 2097172 delivers an
 * Organization for the filter.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.dao.Organization;

import java.util.List;

class VisitHandler extends Handler
{
    final VisitFragment fragment;

    VisitHandler(VisitFragment fragment)
    {
        // The no-argument Handler constructor binds to the Looper of the thread that builds it, so
        // every case runs on that thread.
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 7:
            // getLong returns 0 when the key is missing.
            Long day = Long.valueOf(msg.getData().getLong("aimday"));
            fragment.updateSummary(day);
            break;
        case 8:
            Long day2 = Long.valueOf(msg.getData().getLong("aimday"));
            fragment.loadDayDetail(day2);
            break;
        case 9:
            fragment.loadMoreVisits();
            break;
        // Sent by PlanLoadThread with the page it loaded, appended here on the handler's thread.
        // The adapter is refreshed only once it exists.
        case 10:
            fragment.itemList.addAll((List)msg.obj);
            if (fragment.planAdapter != null)
            {
                fragment.planAdapter.setData(fragment.itemList, 3, 0);
                fragment.planAdapter.notifyDataSetChanged();
            }
            break;
        case 11:
            fragment.hideLoadingDialog();
            break;
        case 2097172:
            fragment.currentOrg = (Organization)msg.obj;
            fragment.openFilterOrg();
            break;
        default:
            break;
        }
    }
}
