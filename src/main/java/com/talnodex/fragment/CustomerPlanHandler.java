/*
 * Routes the results of customer plan loading, and location updates, to CustomerPlanFragment. Plan
 * messages end the pull refresh and then either fill the adapter or show one of two empty-state
 * images. The location message marks the customer as labelled, stores a description built from the
 * point and hands the point to the fragment.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.dao.CustomerPlan;
import com.talnodex.dao.PointInfo;
import com.talnodex.management.R;

import java.util.List;

class CustomerPlanHandler extends Handler {

    final CustomerPlanFragment fragment;

    CustomerPlanHandler(CustomerPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(
            Message msg) {
        switch (msg.what) {
            // The plans are shown without an emptiness check, unlike the case below.
            case 277:
                fragment.emptyImage.setVisibility(View.GONE);
                fragment.refreshLayout.refreshComplete();
                fragment.adapter.setPlans(
                        (List<CustomerPlan>) msg.obj);
                fragment.adapter.notifyDataSetChanged();
                break;
            case 278:
                fragment.refreshLayout.refreshComplete();
                List<CustomerPlan> infos = (List<CustomerPlan>) msg
                        .obj;
                // A non-empty list replaces the adapter's plans. An empty one only shows the
                // customer_detail_plan_fall image, and the adapter keeps whatever plans it already
                // held.
                if (infos.size() > 0) {
                    fragment.emptyImage.setVisibility(View.GONE);
                    fragment.adapter.setPlans(infos);
                    fragment.adapter.notifyDataSetChanged();
                }else{
                    fragment.emptyImage.setVisibility(View.VISIBLE);
                    fragment.emptyImage.setImageResource(R.drawable.customer_detail_plan_fall);
                }
                break;
            case 279:
                fragment.refreshLayout.refreshComplete();
                // The adapter's own list is cleared so that the view is empty before the
                // customer_detail_noplan image appears.
                fragment.adapter.getPlans().clear();
                fragment.adapter.notifyDataSetChanged();
                fragment.emptyImage.setVisibility(View.VISIBLE);
                fragment.emptyImage.setImageResource(R.drawable.customer_detail_noplan);
                break;
            case 6291480:
                PointInfo pointInfo = (PointInfo) msg
                        .obj;
                // setIsLabel("1") runs before the description is stored and before onPointUpdated,
                // so the fragment sees the customer already updated.
                fragment.customer
                        .setIsLabel("1");
                // The description is the POI name followed by the address in brackets, so name "A"
                // and address "B" give "A(B)".
                fragment.customer
                        .setLocDesc(pointInfo
                                .getPoiName()
                                + "("
                                + pointInfo
                                .getAddress() + ")");
                fragment.onPointUpdated(pointInfo);
                break;
            default:
                break;
        }
    }
}
