/*
 * Orders IM groups for a list. Pinned groups come before unpinned ones, and within the same pin
 * state the group with the most recent activity comes first. Activity time is the latest of three
 * values: the pin update time, the last group-chat message time and the creation time. The message
 * time is read live from the chat SDK's conversations.
 */
package com.talnodex.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.talnodex.im.dao.IMGroup;

import java.util.Comparator;

class IMGroupTopComparator implements Comparator {
	/**
	 * Returns -1 when group1 sorts first, 1 when group2 does, and 0 on a tie.
	 */
	public int compareGroups(IMGroup group1, IMGroup group2) {
		int priority = 0;
		if (group1.getGroupSettings().isTop() && !group2.getGroupSettings().isTop()) {
			priority = -1;
		} else if (!group1.getGroupSettings().isTop() && group2.getGroupSettings().isTop()) {
			priority = 1;
		} else {
			long time1TopUpDate = group1.getGroupSettings().getTopUpdateon();
			long time1CreateDate = group1.getCreateon();
			long time2TopUpDate = group2.getGroupSettings().getTopUpdateon();
			long time2CreateDate = group2.getCreateon();

			EMConversation conversation1 = EMChatManager.getInstance().getConversationByType(group1.getImGroupId(), EMConversationType.GroupChat);
			EMConversation conversation2 = EMChatManager.getInstance().getConversationByType(group2.getImGroupId(), EMConversationType.GroupChat);
			// A group with no group-chat conversation sorts after one that has a conversation, and
			// two such groups tie.
			if (conversation1 == null && conversation2 == null) {
				priority = 0;
			} else {
				if (conversation1 == null) {
					priority = 1;
				} else {
					if (conversation2 == null) {
						priority = -1;
					} else {
						EMMessage Message1 = conversation1.getLastMessage();
						long time1 = Message1 == null ? 0L : Message1.getMsgTime();
						// Example: pin time 100, last message 250 and created 50 give 250. A group
						// with pin 300, no message (0) and created 10 gives 300, so 300 > 250
						// returns 1 and the second group goes first.
						long time3 = Math.max(Math.max(time1TopUpDate, time1), time1CreateDate);
						EMMessage Message2 = conversation2.getLastMessage();
						long time2 = Message2 == null ? 0L : Message2.getMsgTime();
						long time4 = Math.max(Math.max(time2TopUpDate, time2), time2CreateDate);
						if (time3 == time4)
							priority = 0;
						else {
							if (time4 > time3)
								priority = 1;
							else
								priority = -1;
						}
					}
				}
			}
		}
		return priority;
	}

	/**
	 * This is a raw Comparator: both arguments are cast to IMGroup, so any other element type
	 * throws ClassCastException.
	 */
	@Override
	public int compare(Object object1, Object object2) {
		IMGroup group1 = (IMGroup) object1;
		IMGroup group2 = (IMGroup) object2;
		return compareGroups(group1, group2);
	}
}
