/*
 * Handles the two entries of the task item's popup menu. Edit opens WorkTaskNewActivity in edit
 * mode with the current task, under request code 20. Cancel shows progress and asks taskManager to
 * confirm the task by its code and batch code. The popup is dismissed after every click, including
 * ids that match neither case.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

class WorkTaskItemClickListener implements View.OnClickListener {
    final WorkTaskItemActivity activity;

    WorkTaskItemClickListener(WorkTaskItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edittask:
                UserTrackLogger.logButtonClick("bj");
                Intent intent = new Intent();
                intent.setClass(this.activity, WorkTaskNewActivity.class);
                intent.putExtra("edit", true);
                intent.putExtra("WorkTaskModle", this.activity.task);
                this.activity.startActivityForResult(intent, 20);
                break;
            case R.id.canceltask:
                UserTrackLogger.logButtonClick("cx");
                this.activity.showProgress("正在撤销");
                this.activity.taskManager.confirmTasks(this.activity.task.getCode(), this.activity.task.getTaskBatchCode());
                break;
        }
        this.activity.dismissPopupWindow();
    }
}
