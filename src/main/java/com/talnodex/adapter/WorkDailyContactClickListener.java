/*
 * Opens ContactInfoActivity for the author of a work-daily record when the avatar is tapped. It
 * logs a button click and a list-item click with the position. It then looks up the record's
 * employee code in the application's user-code-to-friend map. Only when a friend is found is the
 * friend's login id passed as "im_contact_id" and the activity started, but the clicks are logged
 * either way.
 */
package com.talnodex.adapter;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.entity.DynamicRecord;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class WorkDailyContactClickListener implements View.OnClickListener {
    final int position;
    final DynamicRecord daily;
    final WorkDailySubAdapter adapter;

    WorkDailyContactClickListener(WorkDailySubAdapter adapter, int position, DynamicRecord daily) {
        this.adapter = adapter;
        this.position = position;
        this.daily = daily;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("yhtx");
        UserTrackLogger.logListItemClick("xslb",position);
        Intent im = new Intent(adapter.context, ContactInfoActivity.class);
        IMFriend friend = SOSApplication.getInstance().getUserCodeFriendMap().get(daily.getEmployeeCode());
        if (friend != null) {
            im.putExtra("im_contact_id", friend.getLoginId());
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter's context is
            // not an Activity.
            im.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(im);
        }
    }
}
