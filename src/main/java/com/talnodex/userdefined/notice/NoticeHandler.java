package com.talnodex.userdefined.notice;

import android.os.Handler;
import android.os.Message;

/**
 * Created on the activity's thread with that thread's looper. It applies NoticeLoadThread results
 * to the views there.
 */
class NoticeHandler extends Handler {
    final NoticeActivity activity;

    NoticeHandler(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every outcome: it re-enables refresh, hides the spinner and ends the
        // pull-to-refresh.
        this.activity.refreshButton.setEnabled(true);
        this.activity.loadingBar.setVisibility(8);
        this.activity.refreshLayout.refreshComplete();
        switch (msg.what) {
            // 1001 means the list has items and shows it; 1002 means an empty or null list and
            // shows contentText instead. 0 is VISIBLE and 8 is GONE.
            case 1001:
                this.activity.refreshLayout.setVisibility(0);
                this.activity.noticeListView.setVisibility(0);
                this.activity.noticeListView.setCacheColorHint(0);
                this.activity.contentText.setVisibility(8);
                this.activity.noticeAdapter.setNotices(this.activity.noticeList);
                this.activity.noticeAdapter.notifyDataSetChanged();
                return;
            case 1002:
                this.activity.contentText.setVisibility(0);
                this.activity.refreshLayout.setVisibility(8);
                return;
            default:
                return;
        }
    }
}
