/*
 * On click, starts TempCustomerActivity with a marker extra and logs the click through the
 * view-based tracker. The same activity is opened by TempCustomerListener without the extra.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnodex.activity.TempCustomerActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

final class TempCustomerNearbyListener
    implements android.view.View.OnClickListener
{

    TempCustomerNearbyListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(context, TempCustomerActivity.class);
        // Key and value are the same string. The receiving activity can check for either one.
        intent.putExtra("FROM_VISIT_REMIND_CARD_VIEW", "FROM_VISIT_REMIND_CARD_VIEW");
        context.startActivity(intent);
        // This uses the deprecated view-based log call rather than logButtonClick.
        UserTrackLogger.logClickDeprecated(view, "nearby customer");
    }

    final Context context;
}
