/*
 * Finishes every load on the UI thread. Whatever the message, it re-enables refresh, hides the
 * loading bar and ends the pull. It then shows the list for 1001 or the empty text for 1002, the
 * codes NoticeLoadThread sends.
 */
package com.talnodex.userdefined.notice;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class NoticeHandler extends Handler {
    final NoticeActivity activity;

    NoticeHandler(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.refreshButton.setEnabled(true);
        this.activity.loadingBar.setVisibility(View.GONE);
        this.activity.refreshLayout.refreshComplete();
        switch (msg.what) {
            case 1001:
                this.activity.refreshLayout.setVisibility(View.VISIBLE);
                this.activity.noticeListView.setVisibility(View.VISIBLE);
                // A cache colour hint of 0 is transparent.
                this.activity.noticeListView.setCacheColorHint(0);
                this.activity.contentText.setVisibility(View.GONE);
                // Sorts the activity's noticeList in place and hands the same list to the adapter.
                this.activity.noticeAdapter.setNotices(this.activity.noticeList);
                this.activity.noticeAdapter.notifyDataSetChanged();
                return;
            case 1002:
                this.activity.contentText.setVisibility(View.VISIBLE);
                this.activity.refreshLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
