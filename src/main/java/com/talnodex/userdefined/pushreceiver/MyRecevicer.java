package com.talnodex.userdefined.pushreceiver;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.ixnofen.push.api.MessageStatus;
import com.ixnofen.push.api.MessageType;
import com.ixnofen.push.api.PushManager;
import com.ixnofen.push.api.PushMessageBaseReceiver;
import com.talnodex.cmd.CmdMessageProcessor;
import com.talnodex.config.DefaultConfig;
import com.talnodex.dao.IMWorkMessage;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.user.LogoutUtil;
import com.talnodex.userdefined.notice.NoticeDataManager;
import com.talnodex.userdefined.warings.WaringPushHandler;
import com.talnodex.util.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息接收：主题为 "<消息类型>/<设备号>"，消息体为 JSON。
 * notice 公告入库并提示；warning 警告交给 WaringPushHandler；command 指令交给 CmdMessageProcessor；
 * approval 审批通知；logout 被踢出。收到的公告和警告回执 RECEIVED。
 */
public class MyRecevicer extends PushMessageBaseReceiver {
	private static final String TAG = "PushService";

	@Override
	public void onMessageReceived(Context context, String topicName, byte[] message, int qos, boolean retained) {
		if (TextUtils.isEmpty(topicName) || message == null) {
			return;
		}
		String type = topicName.contains("/") ? topicName.substring(0, topicName.indexOf('/')) : topicName;
		String body = new String(message);
		Logger.info(TAG, "push message topic=" + topicName + " qos=" + qos + " body=" + body);
		try {
			if (MessageType.NOTICE.getValue().equals(type)) {
				handleNotice(context, new JSONObject(body), body);
			} else if (MessageType.WARNING.getValue().equals(type)) {
				JSONObject json = new JSONObject(body);
				new WaringPushHandler(context).handlePushMessage(body);
				PushManager.sendStatus(context, MessageType.WARNING.getValue(), json.optString("code"), MessageStatus.RECEIVED);
				NotificationHelper.refreshWarningNotification(context, true, DefaultConfig.defaultTypeId);
			} else if (MessageType.COMMAND.getValue().equals(type)) {
				handleCommand(context, new JSONObject(body));
			} else if (MessageType.APPROVAL.getValue().equals(type)) {
				NotificationHelper.showApplyNotification(context,
						context.getString(R.string.apply_nofication_title));
			} else if (MessageType.LOGOUT.getValue().equals(type)) {
				String msg = body;
				if (body.startsWith("{")) {
					msg = new JSONObject(body).optString("content", body);
				}
				LogoutUtil.startLoginActivity(context, msg);
			} else {
				Logger.info(TAG, "push message of type " + type + " ignored");
			}
		} catch (JSONException e) {
			Logger.error(TAG, "push message is not json: " + body);
		} catch (Exception e) {
			Logger.error(TAG, "push message failed: " + e);
		}
	}

	private void handleNotice(Context context, JSONObject json, String body) {
		String code = json.optString("code");
		ContentValues values = new ContentValues();
		values.put("noticeTitle", json.optString("noticeTitle"));
		values.put("noticeType", json.optString("noticeType"));
		values.put("noticeContent", json.optString("noticeContent"));
		values.put("code", code);
		String sendTime = json.optString("noticeSendTime");
		// The notice table keeps the send time as "yyyy-MM-dd HH:mm:ss" text (the list parses it so).
		values.put("noticeSendTime", !TextUtils.isEmpty(sendTime) && TextUtils.isDigitsOnly(sendTime)
				? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(Long.parseLong(sendTime))) : sendTime);
		values.put("noticeState", MessageStatus.RECEIVED.getValue());
		new NoticeDataManager(context).saveNotice(values, code);
		if (!TextUtils.isEmpty(sendTime) && TextUtils.isDigitsOnly(sendTime)) {
			IMWorkMessage.saveFromNoticeJson(body);
		}
		PushManager.sendStatus(context, MessageType.NOTICE.getValue(), code, MessageStatus.RECEIVED);
		NotificationHelper.refreshNoticeNotification(context, true);
	}

	/**
	 * 指令：{type, id, content[, action, from]}，按 IM 指令消息处理
	 */
	private void handleCommand(Context context, JSONObject json) {
		EMMessage cmd = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		cmd.addBody(new CmdMessageBody(json.optString("action", "push")));
		cmd.setAttribute("type", json.optString("type"));
		cmd.setAttribute("id", json.optString("id"));
		cmd.setAttribute("content", json.optString("content"));
		cmd.setFrom(json.optString("from", "admin"));
		cmd.setTo(PreferenceHelper.getImId());
		cmd.setMsgId(json.optString("id"));
		CmdMessageProcessor.processCmdMessage(context, cmd);
	}

	@Override
	public void onConnectionLost(Context context) {
		// The push service reconnects on its CONNECT alarm.
		Logger.info(TAG, "push connection lost");
	}
}
