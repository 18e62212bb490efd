/*
 * Shows how a manual sync ended in MoreFragment. Codes 4631 and 4632 show a toast. Code 4641 marks
 * and cancels both the sync task and the user load. Code 4642 sends the user to login with a
 * message from resources.
 */
package com.talnodex.userdefined.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.user.LogoutUtil;

class SyncMessageHandler extends Handler {
    final MoreFragment fragment;

    SyncMessageHandler(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissal happens before the switch, so every message, even one with an unknown code,
        // closes the shared progress dialog.
        DialogHelper.getInstance(fragment.activity).dismiss();
        switch (msg.what) {
            case 4631:
                Toast.makeText(fragment.activity, fragment.getString(R.string.left_menu_sync_done), Toast.LENGTH_SHORT).show();
                break;
            case 4632:
                Toast.makeText(fragment.activity, fragment.getString(R.string.left_menu_sync_net), Toast.LENGTH_SHORT).show();
                break;
            case 4641:
                //取消同步任务
                Toast.makeText(fragment.activity, fragment.getString(R.string.left_menu_sync_cancel), Toast.LENGTH_SHORT).show();
                // Both states are set to SYNC_CANCELED before the cancel calls. SyncResultHandler
                // checks these flags and ignores results that arrive afterwards.
                fragment.syncState = SyncTaskState.SYNC_CANCELED;
                //关闭同步任务
                fragment.cancelSync();
                fragment.userLoadState = SyncTaskState.SYNC_CANCELED;
                fragment.cancelUserLoad();
                break;
            case 4642:
                Context context = fragment.activity.getApplicationContext();
                // The login message text is read from R.string.log_in_another_device through the
                // application context's resources.
                LogoutUtil.startLoginActivity(context, context.getResources().getText(R.string.log_in_another_device).toString());
                break;
        }
    }
}
