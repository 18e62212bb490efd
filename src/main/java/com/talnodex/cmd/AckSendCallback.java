/*
 * Completion callback for one CmdSendTask. On failure it reposts the same task onto the shared
 * command handler, and on success it marks the task's original incoming message as read with the
 * chat server and flags it as acked.
 */
package com.talnodex.cmd;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.talnodex.log.Logger;

class AckSendCallback implements EMCallBack {
	private CmdSendTask task;


	public AckSendCallback(CmdSendTask task) {
		this.task = task;
	}

	/**
	 * 发送失败时（错误码 -1005、-1006、-1 除外），已连接就立即重发，否则一分钟后重发
	 * 
	 * @param code
	 * @param error
	 */
	@Override
	public void onError(int code, String error) {
		if (code != -1005 && code != -1006 && code != -1) {
			if (EMChatManager.getInstance().isConnected()) {
				// Reposting the same task object keeps its retry counter, although CmdSendTask
				// only increments that counter when the connection is down.
				CmdMessageProcessor.handler.post(task);
			} else {
				CmdMessageProcessor.handler.postDelayed(task,
						60 * 1000);
			}
		}
	}

	@Override
	public void onProgress(int progress, String status) {

	}

	@Override
	public void onSuccess() {
		EMMessage cmdMessage = task.getOriginMessage();
		try {
			Logger.debug("IM","send cmd message success: " + cmdMessage.getMsgId());
			// The original message is acknowledged only here, after the ack command itself was
			// sent; if ackMessageRead throws, setAcked is skipped and the message stays unacked
			// locally.
			EMChatManager.getInstance().ackMessageRead(cmdMessage.getFrom(), cmdMessage.getMsgId());
			cmdMessage.setAcked(true);
		} catch (EaseMobException e) {
			Logger.error("IM", "ack message read: " + Log.getStackTraceString(e));
		}
	}

}
