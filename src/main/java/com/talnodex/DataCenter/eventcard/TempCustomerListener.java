/*
 * On click, starts TempCustomerActivity with an empty explicit intent and then logs the tap.
 * Unlike TempCustomerNearbyListener, it adds no extras.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnodex.activity.TempCustomerActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

final class TempCustomerListener
    implements android.view.View.OnClickListener
{

    TempCustomerListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(context, TempCustomerActivity.class);
        context.startActivity(intent);
        // Logging runs after startActivity, so it is skipped if startActivity throws.
        UserTrackLogger.logButtonClick("bflsbf");
    }

    final Context context;
}
