/*
 * Entry point for incoming command messages and for sending group-message read acknowledgements.
 * Both paths run their work on one lazily started background HandlerThread. Its Handler is shared
 * through package-visible static fields with CmdMessageTask, CmdSendTask and AckSendCallback,
 * which use it to repost retries. processCmdMessage or sendGroupMsgAck must run first so that
 * initHandler has created the handler before any task reposts to it.
 */
package com.talnodex.cmd;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.exceptions.EaseMobException;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.log.Logger;

public class CmdMessageProcessor {
	static HandlerThread handlerThread;
	static Handler handler;

	/**
	 * Starts the thread only once, but builds a new Handler on its looper on every call; all these
	 * handlers feed the same message queue.
	 */
	private static void initHandler() {
		if (handlerThread == null) {
			handlerThread = new HandlerThread("CmdMessageProcessor");
			handlerThread.start();
		}
		handler = new Handler(handlerThread.getLooper());
	}

	public static void processCmdMessage(Context context, EMMessage message) {
		initHandler();

		CmdMessageTask task = new CmdMessageTask(context, message);
		handler.post(task);
	}

	/**
	 * Does nothing when isUserTypeOneFourFive is true. For a typed group whose name equals the
	 * fixed group name while the hide-read-state setting is on, it only acks the message read
	 * directly. Otherwise it queues a type-13 command carrying the message id and content back to
	 * the sender, and the original message is acked after that send succeeds.
	 */
	public static void sendGroupMsgAck(EMMessage message, String content) {

		if (!ApiUrls.isUserTypeOneFourFive()) {
			// 判断是否为全体群
			String groupid = message.getTo();
			IMGroup imGroup = SOSApplication.getInstance().getGroups()
					.get(groupid);
			if ((null != imGroup) && (imGroup.getType() > 0)
					&& ("全体群".equals(imGroup.getGroupName())) && ConfigConstant.getHideRdState()) {
				try {
					EMChatManager.getInstance().ackMessageRead(
							message.getFrom(), message.getMsgId());
				} catch (EaseMobException e) {
					Logger.debug("IM","ack msg cause exception: " +Log.getStackTraceString(e));
				}
				message.setAcked(true);
			} else {
				initHandler();
				EMMessage ackCmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
				ackCmdMsg.setChatType(ChatType.Chat);
				CmdMessageBody cmd = new CmdMessageBody(
						"com.sales.cmd.groupmsgack");
				// The receipt is the original sender, whose CmdMessageTask case 13 reads the same
				// type, id and content attributes set below.
				ackCmdMsg.setReceipt(message.getFrom());
				ackCmdMsg.setAttribute("type", String.valueOf(13));
				ackCmdMsg.setAttribute("id", message.getMsgId());
				ackCmdMsg.setAttribute("content", content);
				ackCmdMsg.addBody(cmd);
				Logger.debug(
						"IM",
						content
								+ " to sendGroupMsgAck: " + message.getMsgId() + " to "
								+ message.getFrom());
				handler.post(new CmdSendTask(ackCmdMsg, message));
			}
		}
	}

}
