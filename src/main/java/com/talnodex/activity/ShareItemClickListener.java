/*
 * Records which conversation the user picked as the share target, then opens the confirmation
 * dialog. hasGroupTarget and targetId are written before showSelectDialog because ShareDialog
 * reads them. Group picks log "qyql" or "yhql" depending on ImHelper.isSpecialGroup, and
 * one-to-one picks log "yhlt".
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.ImHelper;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareActivity activity;

	ShareItemClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation conversation = activity.conversations.get(position);
		activity.hasGroupTarget = conversation.isGroup();
		activity.targetId = conversation.getUserName();
		if (activity.hasGroupTarget) {
			if (ImHelper.isSpecialGroup(activity.targetId))
				UserTrackLogger.logButtonClick("qyql");
			else
				UserTrackLogger.logButtonClick("yhql");
		} else {
			UserTrackLogger.logButtonClick("yhlt");
		}

		activity.showSelectDialog();
	}
}
