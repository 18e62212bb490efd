/*
 * Send callback for a group message. On success it stores the message's read state through
 * GroupMsgStateDao. On success or error it asks the adapter to redraw the row via updateRowOnUi.
 * Progress reports are ignored.
 */
package com.talnodex.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.talnodex.im.dao.GroupMsgState.GroupMsgStateDao;

class GroupSendCallback implements EMCallBack {
	final ChatMessageAdapter host;
	final EMMessage message;
	final ChatMessageViewHolder holder;

	GroupSendCallback(ChatMessageAdapter host, EMMessage msg,
			ChatMessageViewHolder holder) {
		this.host = host;
		this.message = msg;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		// 群消息保存已读状态
		GroupMsgStateDao dao = new GroupMsgStateDao(host.activity);
		dao.saveReadState(message);
		host.updateRowOnUi(message, holder);
	}

	@Override
	public void onError(int arg0, String arg1) {
		// A failure also refreshes the row, but no read state is saved for it.
		host.updateRowOnUi(message, holder);
	}

	@Override
	public void onProgress(int progress, String status) {

	}
}
