/*
 * Opens the contact details screen when a statistics row is tapped, using the row's employee code
 * to find the chat friend in the application's code-to-friend map and passing that friend's login
 * id as "im_contact_id".
 */
package com.talnodex.report.module.work;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.entity.WorkStatistics;
import com.talnodex.im.dao.IMFriend;

class ExecuteContactClickListener implements ItemClickCallback {
    final WorkExecuteBarGridFragment fragment;

    ExecuteContactClickListener(WorkExecuteBarGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(View view, int position, WorkStatistics entity) {
        Intent intent = new Intent(fragment.getActivity(), ContactInfoActivity.class);
        IMFriend imFriend = SOSApplication.getInstance().getUserCodeFriendMap().get(entity.getEmployeeCode());
        // An unknown employee code starts nothing, so the tap has no effect.
        if (imFriend != null) {
            intent.putExtra("im_contact_id", imFriend.getLoginId());
            fragment.startActivity(intent);
        }
    }
}
