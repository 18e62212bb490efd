/*
 * Handles a tap on a group row in one of two modes, chosen by the activity's shareMode flag. In
 * share mode, the picked group's IM id goes back to the caller with result code 1 and the picker
 * closes. Otherwise, a group chat with that group opens and the picker stays.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class SelectGroupItemClickListener implements AdapterView.OnItemClickListener {
	final SelectGroupActivity activity;

	SelectGroupItemClickListener(SelectGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserTrackLogger.logListItemClick("lb", position);

		// The adapter's items must be IMGroup objects, or this cast throws.
		IMGroup group = (IMGroup) parent.getItemAtPosition(position);
		if (activity.shareMode) {
			Intent intent = new Intent();
			intent.putExtra("groupId", group.getImGroupId());
			activity.setResult(1, intent);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, ChatActivity.class);
			intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
			intent.putExtra("groupId", group.getImGroupId());
			activity.startActivity(intent);
		}
	}
}
