/*
 * On click, logs the tap and opens ApproveDetailActivity for the held application. The bean is
 * passed as a parcelable inside a nested Bundle.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.activity.ApproveDetailActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.messages.ApplyBean;

final class ApproveDetailListener
    implements android.view.View.OnClickListener
{

    ApproveDetailListener(Context context, ApplyBean applyBean)
    {
        this.context = context;
        this.applyBean = applyBean;
    }

    @Override
    public void onClick(View view)
    {
        UserTrackLogger.logButtonClick("kpsp");
        Intent intent = new Intent(context, ApproveDetailActivity.class);
        Bundle bundle = new Bundle();
        // The bean goes into the Bundle under "value", and that Bundle goes into the intent under
        // "obj". The receiving screen must unwrap both keys in that order.
        bundle.putParcelable("value", applyBean);
        intent.putExtra("obj", bundle);
        // The caller tag "approve" is passed alongside the bundle as the "fromActivity" extra.
        intent.putExtra("fromActivity", "approve");
        context.startActivity(intent);
    }

    final ApplyBean applyBean;
    final Context context;
}
