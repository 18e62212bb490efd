/*
 * Applies plan load results to PlanAddPlanActivity. Each message first dismisses progress. Codes 0
 * and 2097168 replace plans with the List in msg.obj, and 2097171 appends a page. Codes 2097169
 * and 2097170 call queryCustomers with a title, message and button text.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class PlanAddPlanHandler extends Handler {
    final PlanAddPlanActivity activity;


    PlanAddPlanHandler(PlanAddPlanActivity addplanactivity) {
        activity = addplanactivity;
    }


    @Override
    public void handleMessage(Message message) {
        activity.dissmissProgress();
        switch (message.what) {
            default:
                break;
            case 2097171:
                List list = (List) message.obj;
                // For this append, activity.plans must already be a non-null list that supports
                // addAll.
                activity.plans.addAll(list);
                activity.adapter.setEvents(activity.plans);
                activity.adapter.notifyDataSetChanged();
                // A page shorter than 50 items is taken as the last one: 37 results turn load-more
                // off, while 50 leave it on.
                if (list.size() < 50)
                    activity.listView.setHasMore(false);
                else
                    activity.listView.setHasMore(true);
                break;
            case 2097169:
                activity.queryCustomers("\u63D0\u793A", "\u8FDE\u63A5\u670D\u52A1\u5668\u8D85\u65F6\uFF0C\u8BF7\u91CD\u8BD5", "\u786E\u5B9A");
                break;
            case 2097170:
                activity.queryCustomers("\u63D0\u793A", "\u7F51\u7EDC\u672A\u8FDE\u63A5\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u540E\u91CD\u8BD5", "\u786E\u5B9A");
                break;
            case 2097168:
                // Only the refresh path ends the pull-to-refresh animation; code 0 sets the list
                // without touching it.
                activity.refreshLayout.refreshComplete();
                activity.plans = (List) message.obj;
                activity.adapter.setEvents(activity.plans);
                activity.adapter.notifyDataSetChanged();
                break;
            case 0:
                activity.plans = (List) message.obj;
                activity.adapter.setEvents(activity.plans);
                activity.adapter.notifyDataSetChanged();
                break;
        }

    }
}
