/*
 * Loads notices off the UI thread through noticeLoader, stores them in the activity's noticeList,
 * then messages uiHandler with 1002 for a null or empty list, else 1001.
 */
package com.talnodex.userdefined.notice;

class NoticeLoadThread extends Thread {
    final NoticeActivity activity;

    NoticeLoadThread(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.noticeList = this.activity.noticeLoader.loadPublizeData();
        this.activity.uiHandler.sendEmptyMessage((this.activity.noticeList == null || this.activity.noticeList.size() <= 0) ? 1002 : 1001);
    }
}
