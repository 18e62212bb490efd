/*
 * Click listener that opens ApplyTypeActivity from the apply detail screen and expects its result
 * under request code 2.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

class ApplyTypeClickListener
    implements android.view.View.OnClickListener
{

    final ApplyDetailActivity activity;

    ApplyTypeClickListener(ApplyDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.startActivityForResult(new Intent(activity.hostActivity, ApplyTypeActivity.class), 2);
    }
}
