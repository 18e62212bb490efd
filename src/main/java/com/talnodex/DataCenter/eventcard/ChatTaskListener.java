/*
 * On click from a chat task card, opens WorkTaskItemActivity for the task code held in taskData.
 * The "inoperable" flag is set to true, and a verbose log line is written first.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnodex.DataCenter.DataModel.TaskEventData;
import com.talnodex.activity.WorkTaskItemActivity;
import com.talnodex.log.Logger;

final class ChatTaskListener
    implements android.view.View.OnClickListener
{

    ChatTaskListener(TaskEventData taskData, Context context)
    {
        this.taskData = taskData;
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        Logger.verbose("EventCardView", "chat taskcard is click!");
        Intent intent = new Intent();
        // The task code is read from taskData when the click happens.
        intent.putExtra("WorkTaskCode", taskData.getTaskCode());
        // This listener always passes true for "inoperable", as does WorkCircleTaskListener.
        intent.putExtra("inoperable", true);
        intent.setClass(context, WorkTaskItemActivity.class);
        context.startActivity(intent);
    }

    final Context context;
    final TaskEventData taskData;
}
