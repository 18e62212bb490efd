/*
 * Applies route-plan load results to PlanAddRouteActivity. Each message first dismisses progress.
 * Codes 0 and 2097168 replace plans with the List in msg.obj, and 2097171 appends a page and sets
 * load-more. Codes 2097169 and 2097170 call queryCustomers with a title, message and button text.
 * After each list change, emptyImage is shown when plans is null or empty and hidden otherwise.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class PlanAddRouteHandler extends Handler {
    final PlanAddRouteActivity activity;


    PlanAddRouteHandler(PlanAddRouteActivity addrouteactivity) {
        activity = addrouteactivity;
    }


    @Override
    public void handleMessage(Message message) {
        activity.dissmissProgress();
        switch (message.what) {
            default:
                break;
            case 2097169:
                activity.queryCustomers("\u63D0\u793A", "\u8FDE\u63A5\u670D\u52A1\u5668\u8D85\u65F6\uFF0C\u8BF7\u91CD\u8BD5", "\u786E\u5B9A");
                break;
            case 2097170:
                activity.queryCustomers("\u63D0\u793A", "\u7F51\u7EDC\u672A\u8FDE\u63A5\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u540E\u91CD\u8BD5", "\u786E\u5B9A");
                break;
            case 2097171:
                List list = (List) message.obj;
                // addAll needs plans to be a non-null, mutable list at this point.
                activity.plans.addAll(list);
                activity.adapter.setEvents(activity.plans);
                activity.adapter.notifyDataSetChanged();
                // Fewer than 50 new items mark the last page: 12 results disable load-more, while
                // 50 keep it enabled.
                if (list.size() < 50)
                    activity.listView.setHasMore(false);
                else
                    activity.listView.setHasMore(true);
                if (activity.plans == null || activity.plans.size() <= 0)
                    activity.emptyImage.setVisibility(View.VISIBLE);
                else
                    activity.emptyImage.setVisibility(View.INVISIBLE);
                break;
            case 2097168:
                // Only the refresh path ends the pull-to-refresh animation.
                activity.ptrLayout.refreshComplete();
                activity.plans = (List) message.obj;
                activity.adapter.setEvents(activity.plans);
                activity.adapter.notifyDataSetChanged();
                if (activity.plans == null || activity.plans.size() <= 0)
                    activity.emptyImage.setVisibility(View.VISIBLE);
                else
                    activity.emptyImage.setVisibility(View.INVISIBLE);
                break;
            case 0:
                activity.plans = (List) message.obj;
                activity.adapter.setEvents(activity.plans);
                activity.adapter.notifyDataSetChanged();
                // For a non-empty list this branch hides the image and returns. An empty or null
                // list falls through to show it, which matches the other branches.
                if (activity.plans != null && activity.plans.size() > 0) {
                    activity.emptyImage.setVisibility(View.INVISIBLE);
                    return;
                }
                activity.emptyImage.setVisibility(View.VISIBLE);
                break;
        }
    }
}
