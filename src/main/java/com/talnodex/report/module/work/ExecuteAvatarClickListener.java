/*
 * Opens the contact details screen for a tapped statistics row: the row's employee code is looked
 * up in the application's code-to-friend map, and the matching friend's login id goes into the
 * "im_contact_id" extra.
 */
package com.talnodex.report.module.work;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.entity.WorkStatistics;
import com.talnodex.im.dao.IMFriend;

class ExecuteAvatarClickListener implements ItemClickCallback {
    final WorkExecuteBarGridFragment fragment;
    ExecuteAvatarClickListener(WorkExecuteBarGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(View view, int position, WorkStatistics entity) {
        Intent intent = new Intent(fragment.getActivity(), ContactInfoActivity.class);
        IMFriend imFriend = SOSApplication.getInstance().getUserCodeFriendMap().get(entity.getEmployeeCode());
        // When no friend matches the code, nothing is started and the tap is ignored.
        if (imFriend != null) {
            intent.putExtra("im_contact_id", imFriend.getLoginId());
            fragment.startActivity(intent);
        }
    }
}
