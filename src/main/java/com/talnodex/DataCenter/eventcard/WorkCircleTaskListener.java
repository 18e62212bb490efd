/*
 * On click from a work-circle task card, opens WorkTaskItemActivity for the task code held in
 * taskData. The "inoperable" flag is set to true, and a verbose log line is written first.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talnodex.DataCenter.DataModel.TaskEventData;
import com.talnodex.activity.WorkTaskItemActivity;
import com.talnodex.log.Logger;

final class WorkCircleTaskListener
    implements android.view.View.OnClickListener
{

    WorkCircleTaskListener(TaskEventData taskData, Context context)
    {
        this.taskData = taskData;
        this.context = context;
    }

    @Override
    public void onClick(View view)
    {
        Logger.verbose("EventCardView", "workcircle taskcard is click!");
        Intent intent = new Intent();
        // The task code is read from taskData when the click happens.
        intent.putExtra("WorkTaskCode", taskData.getTaskCode());
        // This listener always passes true for "inoperable", matching ChatTaskListener.
        intent.putExtra("inoperable", true);
        intent.setClass(context, WorkTaskItemActivity.class);
        context.startActivity(intent);
    }

    final Context context;
    final TaskEventData taskData;
}
