/*
 * Applies background load results to PlanAddCustomerActivity. Codes 0 and 2097168 install the List
 * in msg.obj as the adapter's events and refresh it. Codes 2097169 and 2097170 call queryCustomers
 * with a title, message and button text.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class PlanAddCustomerHandler extends Handler
{
   final PlanAddCustomerActivity activity;


    PlanAddCustomerHandler(PlanAddCustomerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg)
    {

        // Progress is dismissed before the switch, so even unknown codes clear it.
        activity.dissmissProgress();
        switch (msg.what)
        {
        default:
            break;

        case 2097169:
            activity.queryCustomers("提示", "连接服务器超时，请重试", "确定");
            break;

        case 2097170:
            activity.queryCustomers("提示", "网络未连接，请检查网络设置后重试", "确定");
            break;

        case 2097168:
            // Only code 2097168 also ends the pull-to-refresh animation; code 0 skips that step.
            activity.ptrLayout.refreshComplete();
            activity.calendarEvents = (List)msg.obj;
            activity.adapter.setEvents(activity.calendarEvents);
            activity.adapter.notifyDataSetChanged();
            break;

        case 0:
            activity.calendarEvents = (List)msg.obj;
            activity.adapter.setEvents(activity.calendarEvents);
            activity.adapter.notifyDataSetChanged();
            break;
        }
    }
}
