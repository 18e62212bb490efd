/*
 * A handler for PlanEditRouteActivity that first dismisses progress on every message. For code 0
 * it stores the List in msg.obj as routes and refreshes the adapter; other codes do nothing more.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class PlanEditRouteHandler extends Handler
    {
        final PlanEditRouteActivity activity;


    PlanEditRouteHandler(PlanEditRouteActivity activity) {
        this.activity = activity;
    }


        @Override
        public void handleMessage(Message msg)
        {

            activity.dissmissProgress();
            switch (msg.what)
            {
            default:
                break;

            case 0:
                activity.routes = (List)msg.obj;
                activity.adapter.setRoutes(activity.routes);
                activity.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
