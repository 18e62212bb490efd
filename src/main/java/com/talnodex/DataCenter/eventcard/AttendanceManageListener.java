/*
 * On click, logs the tap and starts AttendanceManageActivity with an empty explicit intent. No
 * data travels with the intent.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnodex.activity.AttendanceManageActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

final class AttendanceManageListener
    implements android.view.View.OnClickListener
{

    AttendanceManageListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        UserTrackLogger.logButtonClick("kpkq");
        Intent intent = new Intent();
        // setClass makes the intent explicit, so it targets that activity class within this app's
        // package.
        intent.setClass(context, AttendanceManageActivity.class);
        context.startActivity(intent);
    }

    final Context context;
}
