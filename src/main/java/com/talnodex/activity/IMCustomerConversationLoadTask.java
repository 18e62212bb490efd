/*
 * Loads a page of up to 10 locally stored messages for a customer, starting at offset, and either
 * shows them or falls back to the server. A non-empty page is posted to mainHandler as an
 * IMCustomerConversationUpdateUiTask. An empty page with messages already shown, or a continuity
 * gap on a first load, calls loadMessagesByTime instead. If dataLoaded is set at the end, it is
 * cleared and the latest messages are requested.
 */
package com.talnodex.activity;

import com.talnodex.im.dao.IMCustomerConversation;
import com.talnodex.im.dao.IMCustomerConversationDao;
import com.talnodex.log.Logger;
import com.talnodex.util.CustomerConversationManager;

import java.util.List;

class IMCustomerConversationLoadTask implements Runnable {

	final IMCustomerConversationActivity activity;
	final int offset;

	IMCustomerConversationLoadTask(IMCustomerConversationActivity activity, int offset) {
		this.activity = activity;
		this.offset = offset;
	}

	@Override
	public void run() {
		// If the first shown message has continuity 4, nothing more is loaded, and only the
		// refresh animation is stopped.
		if (activity.conversations.size() != 0 && activity.conversations.get(0).getContinuous() == 4) {
			activity.mainHandler.post(new IMCustomerConversationStopRefreshTask(this));
			return;
		}

		IMCustomerConversationDao dao = new IMCustomerConversationDao(activity);
		List<IMCustomerConversation> conversations = dao.getListByCustomer(
                activity.customerCode, offset, 10);
		// An empty page with messages already shown passes the first shown message's createon to
		// loadMessagesByTime. With nothing shown, it only sets dataLoaded, which triggers
		// loadLatestMessages below.
		if (conversations == null || conversations.size() == 0) {
			if (activity.conversations.size() != 0) {
				Logger.info("客户会话", "no more local data, get from server");
				activity.loadMessagesByTime(0l, activity.conversations.get(0).getCreateon());
			} else {
				activity.dataLoaded = true;
			}
		} else {
			// Any message whose continuity is not 0, 1 or 4 stops the load before the UI is
			// updated.
			if (!activity.dataLoaded) {
				for (int i = 0; i < conversations.size(); i++) {
					IMCustomerConversation conversation = conversations.get(i);
					// 非第一次加载本地数据，与上次加载的结果不连续
					if (conversation.getContinuous() != 0 && conversation.getContinuous() != 1 && conversation.getContinuous() != 4) {
						Logger.info("客户会话", "local data not continuous, get from server");
						activity.loadMessagesByTime(0l, conversation.getCreateon());
						return;
					}
				}
			}

			// Only the first page, at offset 0, passes its first message to
			// CustomerConversationManager.
			if (offset == 0) {
				CustomerConversationManager.updateCustomerConversation(conversations.get(0));
			}
			Logger.info("客户会话", "get local data success, update ui");

			activity.mainHandler.post(new IMCustomerConversationUpdateUiTask(this, conversations));
		}

		if (activity.dataLoaded) {
			Logger.info("客户会话", "refresh new data");
			activity.dataLoaded = false;
			activity.loadLatestMessages();
		}
	}
}
