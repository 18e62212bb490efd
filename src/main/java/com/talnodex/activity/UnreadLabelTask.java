package com.talnodex.activity;

import android.os.AsyncTask;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.dao.IMWorkMessage;
import com.talnodex.util.PreferenceHelper;

/**
 * Counts the unread items of the IM tab off the UI thread: chat messages, assistant reminders and
 * work messages. Muted sources only light the small dot; the others add to the number.
 */
class UnreadLabelTask extends AsyncTask<Void, Void, int[]> {
    final MainFragmentActivity activity;

    UnreadLabelTask(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected int[] doInBackground(Void... params) {
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        int muted = 0;
        int remind = RemindDataStore.countUnreadReminds("");
        if (PreferenceHelper.isImSecBlockMsg()) {
            muted += remind;
        } else {
            count += remind;
        }
        int work = (int) new IMWorkMessage.Dao().getUnReadCount();
        if (PreferenceHelper.isImWorkMsgBlockMsg()) {
            muted += work;
        } else {
            count += work;
        }
        return new int[]{count, muted};
    }

    @Override
    protected void onPostExecute(int[] result) {
        if (isCancelled() || activity.isFinishing()) {
            return;
        }
        int count = result[0];
        if (count > 0) {
            activity.unreadMsgNumberView.setText(count > 99 ? "99+" : String.valueOf(count));
            activity.unreadMsgNumberView.setVisibility(View.VISIBLE);
            activity.imTipsView.setVisibility(View.GONE);
        } else {
            activity.unreadMsgNumberView.setVisibility(View.GONE);
            activity.imTipsView.setVisibility(result[1] > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
