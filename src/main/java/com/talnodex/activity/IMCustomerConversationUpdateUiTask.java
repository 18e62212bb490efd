/*
 * Applies a loaded page on the main thread. It stops the refresh animation, clears the list when
 * offset is 0, inserts each message at the front, and hands the list to the adapter.
 */
package com.talnodex.activity;

import com.talnodex.im.dao.IMCustomerConversation;

import java.util.List;

class IMCustomerConversationUpdateUiTask implements Runnable {

	final IMCustomerConversationLoadTask task;
	final List conversations;

	IMCustomerConversationUpdateUiTask(IMCustomerConversationLoadTask task, List conversations) {
		this.task = task;
		this.conversations = conversations;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		task.activity.refreshLayout.refreshComplete();
		if (task.offset == 0) {
			task.activity.conversations.clear();
		}
		for (IMCustomerConversation conversation : (List<IMCustomerConversation>) conversations) {
			// Inserting each message at index 0 reverses the page, so a page [a, b, c] ends up as
			// c, b, a ahead of the earlier messages.
			task.activity.conversations.add(0, conversation);
		}
		task.activity.conversationAdapter.setConversations(task.activity.conversations);
		task.activity.conversationAdapter.notifyDataSetChanged();
		// Selects position size minus one, the last of the newly inserted items.
		task.activity.conversationList.setSelection(conversations.size() - 1);
	}
}
