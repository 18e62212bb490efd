/*
 * Forwards a tapped list row's position to NoticeActivity.openNotice, which checks it against
 * noticeList before marking and showing that notice.
 */
package com.talnodex.userdefined.notice;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeActivity activity;

    ItemClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.openNotice(position);
    }
}
