/*
 * Dispatches results for the work plan list screen on the main thread after first closing any
 * progress dialog. Codes 10001, 10002 and 10004 open a retry dialog for a row, open a work detail,
 * or refresh the list. Code 65554 finishes a successful delete and 65555 reports a failed one.
 * Codes 1048593 to 1048596 each show a prompt dialog and still refresh the list from message.obj.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.dao.WorkPlanDetail;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

import java.util.List;

class WorkPlanListHandler extends Handler {
    final WorkPlanListActivity activity;

    WorkPlanListHandler(WorkPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.dissmissProgress();
        switch (message.what) {
            case 10001:
                // message.obj carries the row position as an Integer, as WorkPlanLocationCallback
                // sends it when no location fix arrives.
                activity.showRetryDialog((Integer) message.obj);
                return;

            case 10002:
                activity.openWorkDetail((WorkPlanDetail) message.obj);
                return;

            case 10004:
                activity.refreshList((List) message.obj);
                return;

            // Leaves delete mode, hides the top button, resyncs plans for the plan date and sets
            // result 65553 with reflash true, so the caller can tell that the list changed.
            case 65554:
                activity.adapter.setDeleteMode(false);
                activity.topRightBtn.setText("提交");
                activity.topRightBtn.setVisibility(View.GONE);
                activity.workPlanManager.syncPlans(activity.workPlan.getPlanDate());
                activity.setResult(65553, (new Intent()).putExtra("reflash", true));
                return;

            case 65555:
                DialogHelper.getInstance(activity).showDialog("提示", "删除失败，请稍候再试", "确定",
                        new WorkPlanDeleteFailDialogListener(this));
                return;

            // These four codes refresh even after a timeout or error, redrawing with whatever list
            // the sender attached.
            case 1048593:
                activity.showSelectDialog(activity.getResources().getString(R.string.prompt), "\u5237\u65B0\u6210\u529F", "\u786E\u5B9A", null);
                activity.refreshList((List) message.obj);
                return;

            case 1048594:
                activity.showSelectDialog(activity.getResources().getString(R.string.prompt), activity.getResources().getString(R.string.net_timeout_tips), "\u786E\u5B9A", null);
                activity.refreshList((List) message.obj);
                return;

            case 1048595:
                activity.showSelectDialog(activity.getResources().getString(R.string.prompt), activity.getResources().getString(R.string.net_error_tips), "\u786E\u5B9A", null);
                activity.refreshList((List) message.obj);
                return;

            case 1048596:
                activity.showSelectDialog(activity.getResources().getString(R.string.prompt), activity.getResources().getString(R.string.network_unavailable), "\u786E\u5B9A", null);
                activity.refreshList((List) message.obj);
                return;

            default:
                return;
        }
    }
}
