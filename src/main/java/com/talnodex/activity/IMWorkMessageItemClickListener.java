/*
 * Opens a detail screen for the tapped work message, chosen by message type, and logs the click
 * with a type-specific key. Type 2 builds a DynamicRecord from the message and the sender's friend
 * entry and opens the daily-report detail. Type 1 hands the message to the notice detail through a
 * static field. Type 3 opens the task screen by message code. Other types do nothing.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.IMWorkMessage;
import com.talnodex.entity.DynamicRecord;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.userdefined.workdaily.WorkDailyDetailFromImActivity;

import java.util.Map;

class IMWorkMessageItemClickListener implements AdapterView.OnItemClickListener {

	final IMWorkMessageActivity activity;
	
	IMWorkMessageItemClickListener(IMWorkMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adap, View view, int position,
            long id) {
        IMWorkMessage message = (IMWorkMessage) activity.messageAdapter.getItem(position);

        Intent intent;
        // 2: subordinate's daily report
        if (message.getType() == 2) {
			DynamicRecord mySubRecord = new DynamicRecord();
			Map<String, IMFriend> map = SOSApplication.getInstance().getFriendMap();
			// Requires the sender's user code to be present in the application's friend map, whose
			// entry supplies the record's code, name and head image.
			IMFriend friend = map.get(message.getUserCode());
        	mySubRecord.setContent(message.getContent());
        	mySubRecord.setRenderTime(message.getTime());
        	mySubRecord.setEmployeeCode(friend.getUserCode());
        	mySubRecord.setName(friend.getName());
        	mySubRecord.setIcon(friend.getHeadUrl());

				intent = new Intent(activity, WorkDailyDetailFromImActivity.class);
				intent.putExtra("isSub", true);
				intent.putExtra("daily",mySubRecord);
				activity.startActivity(intent);

            UserTrackLogger.logListItemClick("kprb",position);
        	return;
        }
        // 1: notice, 3: task
        if (message.getType() == 1) {
            intent = new Intent(activity, IMNoticeDetailActivity.class);
            // The notice travels through a static field rather than the intent, so it must be set
            // before startActivity.
            IMNoticeDetailActivity.currentNotice = message;
            activity.startActivity(intent);

            UserTrackLogger.logListItemClick("kpgg",position);

        } else if (message.getType() == 3) {
            UserTrackLogger.logListItemClick("kprw",position);
        	intent = new Intent();
            // The task is identified only by its message code, passed as WorkTaskCode together
            // with the inoperable flag.
            intent.putExtra("WorkTaskCode", message.getMessageCode());
            intent.putExtra("inoperable", true);
            intent.setClass(activity,WorkTaskItemActivity.class);
            activity.startActivity(intent);
            return;
        }
    }

}
