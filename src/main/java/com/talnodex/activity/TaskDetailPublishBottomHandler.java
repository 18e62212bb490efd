/*
 * Makes the activity's bottom_layout view visible when message code 3 arrives; other codes do
 * nothing.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.management.R;

class TaskDetailPublishBottomHandler extends Handler {
    
    final TaskDetailPublishPersonInfoActivity activity;
    
    TaskDetailPublishBottomHandler(TaskDetailPublishPersonInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            // The view is looked up on each message, so the activity's layout must already contain
            // bottom_layout by then.
            activity.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            break;

        default:
            break;
        }
    }
}
