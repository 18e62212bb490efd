/*
 * Handles taps on rows of a visit plan list. A row whose visit status is "1" resumes that visit:
 * it saves the customer and starts the visit screen with the entry's dates. For any other status,
 * a new visit starts only when VisitPlanTools returns no visiting entity. Otherwise a toast is
 * shown and nothing else happens.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.content.Intent;

import com.talnodex.adapter.OnPlanClickListener;
import com.talnodex.activity.IMSecActivity;
import com.talnodex.customer.CustomerVisitHandler;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.entity.VisitEntity;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.ToastUtil;

import java.util.List;

/**
 * Implements the adapter's position-based click callback, so it receives a row index rather than a
 * View.
 */
final class VisitEntityClickListener
    implements OnPlanClickListener
{

    VisitEntityClickListener(List visitList, Context context)
    {
        this.visitList = visitList;
        this.context = context;
    }

    @Override
    public void onClick(int position)
    {
        // position must be a valid index into visitList. getVisitStatus must be non-null because
        // equals is called on it.
        if(((VisitEntity)visitList.get(position)).getVisitStatus().equals("1"))
        {
            VisitEntity entity = (VisitEntity)visitList.get(position);
            // The customer info is saved before the visit screen starts. Both calls use the code
            // and name from the same entity.
            CustomerVisitHandler.saveCustomerInfo(context, entity.getCustomerCode(), entity.getCustomerModle().getName());
            // The image path and description are read from IMSecActivity's static fields at click
            // time.
            IMSecActivity.startVisit(context, null, entity.getCustomerCode(), entity.getCustomerModle().getName(), entity.getPlanDate(), "", entity.getIsTemp(), entity.getVisitDate(), IMSecActivity.visitImagePath, IMSecActivity.visitImageDesc);
            UserTrackLogger.logButtonClick("bfjx");
        } else
        if(VisitPlanTools.getSelfVisitingEntity("", false) != null)
        {
            // Reached only when the status is not "1" and a visiting entity already exists. No
            // visit is started.
            ToastUtil.showToast(context, "\u8BF7\u5148\u7ED3\u675F\u62DC\u8BBF\u4E2D\u7684\u4EFB\u52A1");
        } else
        {
            Intent intent = new Intent();
            intent.putExtra("titleName", "\u5BA2\u6237\u62DC\u8BBF");
            // The customer code here comes from the nested customer model, while the resume branch
            // uses getCustomerCode.
            intent.putExtra("customerCode", ((VisitEntity)visitList.get(position)).getCustomerModle().getCode());
            IMSecActivity.startVisitOrWarn(context, intent);
            UserTrackLogger.logButtonClick("bfbf");
        }
    }

    final Context context;
    final List visitList;
}
