/*
 * Sends one outgoing command message on the shared command handler, tied to the incoming message
 * it acknowledges. When the chat connection is down, it reposts itself one minute later. When
 * connected, it sends with an AckSendCallback, which acks originMessage on success or reposts this
 * task on error.
 */
package com.talnodex.cmd;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.talnodex.log.Logger;

class CmdSendTask implements Runnable {
	private EMMessage originMessage;
	private EMMessage message;
	private int retryCount = 0;

	public CmdSendTask(EMMessage message, EMMessage originMessage) {
		this.message = message;
		this.originMessage = originMessage;
	}

	public EMMessage getOriginMessage() {
		return originMessage;
	}

	@Override
	public void run() {
		if (EMChatManager.getInstance().isConnected()) {
			Logger.debug("IM","to sendMessage : " + message.getMsgId() + "retry: "
					+ retryCount);
			EMChatManager.getInstance().sendMessage(message,
					new AckSendCallback(this));
		} else {
			retryCount++;
			Logger.debug("IM","to retry sending cmd after 1 min: " + retryCount);
			CmdMessageProcessor.handler.postDelayed(this,
					60 * 1000);
		}
	}
}
