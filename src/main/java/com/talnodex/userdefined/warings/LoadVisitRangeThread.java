package com.talnodex.userdefined.warings;

import com.talnodex.util.PreferenceHelper;

/**
 * 查询列表内容
 */
class LoadVisitRangeThread extends Thread {
    LoadVisitRangeThread(IssueWaringActivity issueWaringActivity) {
        super();
        activity = issueWaringActivity;
    }

    public void run() {
        // Runs off the UI thread. Both lists use the same stored visitRange, and the activity
        // reads them only after VISIT_WARING_LOAD_OVER arrives.
        activity.visitReceivers = activity.visitWarningLoader.queryVisitRank(
                activity.visitPointType, PreferenceHelper.getInstance(
                        activity.context).getString("visitRange"));
        activity.visitCopyUsers = activity.visitWarningLoader.queryBundledVisitRank(
                activity.visitPointType, PreferenceHelper.getInstance(
                        activity.context).getString("visitRange"));
        activity.handler.sendEmptyMessage(WaringResultHandler.VISIT_WARING_LOAD_OVER);
    }

    final IssueWaringActivity activity;
}
