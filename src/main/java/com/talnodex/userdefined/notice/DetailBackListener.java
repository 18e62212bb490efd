/*
 * Click handler for NoticeDetailActivity's top-left image button; its doBack sends the position
 * back with result 9001.
 */
package com.talnodex.userdefined.notice;

import android.view.View;

class DetailBackListener implements View.OnClickListener {
    final NoticeDetailActivity activity;

    DetailBackListener(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.doBack();
    }
}
