/*
 * Interprets one incoming command message on the command handler thread. run reads the type, id
 * and content string attributes, and dispatch branches on the numeric type to update friends,
 * groups, work messages, approvals, plugins or group-message read counts, mostly by writing to the
 * database, changing the in-memory maps held by SOSApplication and posting EventBus events.
 * Content is Base64-encoded text, decoded per case or through decodeContent. When a group is
 * missing locally, the work continues in a GroupOperationHandler callback that reads msgId and
 * message back from this task; read acks that arrive too early are retried by reposting this same
 * task.
 */
package com.talnodex.cmd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chatuidemo.receiver.WorkCmdHandler;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.ApplyManager;
import com.talnodex.customer.WorkTaskManagerHandler;
import com.talnodex.dao.IMWorkMessage;
import com.talnodex.dao.IMWorkNewMsg;
import com.talnodex.dao.IMWorkNewMsg.IMWorkNewMsgDao;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.fragment.WorkManagerFragment;
import com.talnodex.im.dao.GroupMsgState.GroupMsgStateDao;
import com.talnodex.im.dao.GroupOperationHandler;
import com.talnodex.im.dao.GroupSettings;
import com.talnodex.im.dao.IMCustomerConversation;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMFriend.IMFriendDao;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.im.dao.IMGroup.GroupDao;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.EventBusObject;
import com.talnodex.messages.GroupMsgAck;
import com.talnodex.messages.ImWorkMsgEvent;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.plugin.PluginManager;
import com.talnodex.userdefined.pushreceiver.NotificationHelper;
import com.talnodex.user.LogoutUtil;
import com.talnodex.util.Base64Util;
import com.talnodex.util.CustomerConversationManager;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import de.greenrobot.event.EventBus;

class CmdMessageTask implements Runnable {
	/**
	 * message and msgId are package-visible so the group callbacks can read the sender and the
	 * group id after dispatch has returned.
	 */
	EMMessage message;
	String msgId;
	/**
	 * Counts the reposts made by retryAck; because the same instance is reposted, the count
	 * survives reruns and caps retries at three.
	 */
	private int retryCount;
	private Context context;
	private int cmdType;
	private String content;

	public CmdMessageTask(Context context, EMMessage message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {

		try {
			CmdMessageBody cmdBody = (CmdMessageBody) message.getBody();
			Logger.debug("IM","action: " +cmdBody.action);
			// A non-command body or a non-numeric type throws before dispatch and is caught below,
			// so such a message is only logged.
			cmdType = Integer.valueOf(message.getStringAttribute("type"));
			msgId = message.getStringAttribute("id");
			content = message.getStringAttribute("content");
			Logger.debug("IM","cmd msg: (type: " +cmdType + "), (id: "+msgId+")");
			dispatch();
		} catch (Exception e) {
			Logger.debug("IM","transCmd exception: " +Log.getStackTraceString(e));
		}

	}

	/**
	 * If this is called without run, cmdType is still 0, so it falls to the default case and
	 * nothing happens.
	 */
	public void dispatch() {
		switch (cmdType) {
		// 接收工作消息
		case 1:
			Logger.debug("IM","has work message");
			break;
		// 接收评论消息
		case 2:
			Logger.debug("IM","has commemt message");
			String data = decodeContent();
			if (null != data) {
				// The comment is saved before counting, so the unread total posted with the event
				// already includes it.
				IMWorkNewMsgDao commentDao = new IMWorkNewMsgDao(context);
				IMWorkNewMsg comment = commentDao
						.json2NewMsg(data);
				// 保存comment到db
				if (null != comment) {
					commentDao.save(comment);
					long sum = commentDao.getUnReadCount();
					comment.setNewMsgCount(sum);
					EventBus.getDefault().post(
							new ImWorkMsgEvent.NewMsgCount(comment));
				}
			}
			break;
		// 接收推送“加好友请求”消息
		case 3:
			Logger.debug("IM","to add friend");
			try {
				if (!TextUtils.isEmpty(content)) {
					// The decoded text is parsed as friend JSON and saved; the in-memory friend
					// map is updated only when the DAO returns the saved friend.
					byte[] base64 = Base64Util.decode(content);
					if (base64 != null) {
						String base64String = new String(base64);
						if (!TextUtils.isEmpty(base64String)) {
							JsonObject2 friendJson = new JsonObject2(
									base64String);
							IMFriendDao dao = new IMFriendDao(context);
							IMFriend friend = dao.saveFriendJson(friendJson);
							if (friend != null) {
								SOSApplication.getInstance().getFriendMap()
										.put(friend.getLoginId(), friend);
								Logger.debug("IM","save friend: "+ content
										+ " success");
							} else {
								Logger.debug("IM","save friend: "+ content
										+ " fail");
							}

						}
					}
				}

			} catch (JsonException e) {
				Logger.debug("IM","parse cmd content " +content+" exception: " + Log.getStackTraceString(e));
			}
			break;
		// 接收推送“删除朋友”消息
		case 4:
			Logger.debug("IM","to delete friend");
			// Here msgId holds a comma-separated id list: for "a,b" both a and b are deleted, and
			// if either equals the current user's IM id, the login screen opens after all the
			// deletions.
			boolean deleteSelf = false;
			String ids = msgId;
			String[] idArray = ids.split(",");

			for (String id : idArray) {
				IMFriendDao dao = new IMFriendDao(context);
				if (dao.deleteFriendById(id)) {
					Logger.debug("IM","delete friend: "+ msgId
							+ " success");
				} else {
					Logger.debug("IM","delete friend: "+ msgId
							+ " fail");
				}
				if (id.equals(PreferenceHelper.getImId())) {
					deleteSelf = true;
				}
			}

			if (deleteSelf) {
				LogoutUtil.startLoginActivity(context, context.getResources()
						.getText(R.string.invalid_account).toString());
			}
			break;
		// 接收推送“修改好友头像”消息
		case 6:
			// msgId is the key into the friend map; the in-memory head url changes only after the
			// database update reports success.
			if (!TextUtils.isEmpty(content)) {
				byte[] base64 = Base64Util.decode(content);
				if (base64 != null) {
					String headUrl = new String(base64);
					if (!TextUtils.isEmpty(headUrl)) {
						Logger.debug("IM","to modified friend's head: "+ headUrl);
						IMFriend friend = SOSApplication.getInstance()
								.getFriendMap().get(msgId);
						if (null != friend
								&& new IMFriendDao(context).updateHeadUrl(
										friend, headUrl)) {
							friend.setHeadUrl(headUrl);
							Logger.debug("IM","friend's head img is modified");
						}
					}
				}
			}
			break;
		// 修改群组名
		case 8:
			// 判断是否为自己发的cmd消息
			if (!message.getFrom().equals(message.getTo())) {
				String groupName = new String(
						Base64Util.decode(content));
				IMGroup imGroup = SOSApplication.getInstance().getGroups().get(msgId);
				Logger.debug("IM","cmd to modify group name: "+ msgId + groupName);
				if (imGroup == null) { // 本地没有群,主动去服务器获取并修改
					Logger.debug("IM","group "+msgId +"not exist, to get group info");
					// The decoded name is not passed on; GroupNameChangeCallback later reads the
					// name from the in-memory map, and return skips the local update below.
					GroupOperationHandler.getGroupInfo(context, msgId,
							new GroupNameChangeCallback(this));
					return;
				}
				// 更新内存群名
				imGroup.setGroupName(groupName);
				// 通知群名更改
				EventBus.getDefault().post(
						new NewGroupNameMessage(msgId, groupName,
								1));
				Logger.debug(
						"yc",
						"cmd: type "
								+ cmdType + " id " + msgId
								+ " " + groupName);
				// 更新数据库群名;
				new GroupDao(context).saveOrUpdategroup(imGroup);
				CommonUtils.addGroupChangeMsg(msgId,
						"群名称修改为：" + groupName);
			}
			break;

		// 添加群组成员
		case 9:
			// 判断是否为自己发的cmd消息
			if (!message.getFrom().equals(message.getTo())) {
				String memberIds = new String(Base64Util.decode(content));
				IMGroup imGroup = SOSApplication.getInstance().getGroups().get(msgId);
				Logger.debug("IM","cmd to add group member: "+msgId +memberIds);
				if (imGroup == null) { // 本地没有群,主动去服务器获取并修改
					Logger.debug("IM","group "+msgId +"not exist, to get group info");
					GroupOperationHandler.getGroupInfo(context, msgId,
							new GroupMemberAddCallback(this, memberIds));
					return;
				}

				// 增加用户到内存群组
				String groupUsersTag = memberIds;
				// The trailing comma makes the check match whole ids. With members "a,b," and
				// memberIds "b", it looks for ",b," in ",a,b," and finds it, so nothing is
				// appended. With "c", the members become "a,b,c,".
				if (!groupUsersTag.endsWith(","))
					groupUsersTag += ",";
				if (!("," + imGroup.getNonFixedMembers()).contains("," + groupUsersTag)) {
					imGroup.setNonFixedMembers(imGroup.getNonFixedMembers()
							+ groupUsersTag);

				}

				// 通知群成员已添加
				EventBus.getDefault().post(
						new NewGroupMemberMessage(msgId, memberIds,
								1));
				// 数据库中添加用户
				GroupDao groupDao = new GroupDao(context);
				groupDao.saveOrUpdategroup(imGroup);

				CommonUtils.addGroupAddMemberMsg(
						message.getFrom(), memberIds, msgId);
			}
			break;

		// 删除群组成员
		case 10:// 被T出群聊通知
			// If the decoded content equals the current user's IM id, the group is dropped from
			// memory, the UI is notified and the database row is deleted, whoever sent the
			// command; otherwise the content names another member to remove.
			String memberIds = new String(Base64Util.decode(content));
			if (memberIds.equals(PreferenceHelper.getImId())) {
				if (SOSApplication.getInstance().getGroups().containsKey(msgId)) {

					try {
						// 内存删除
						SOSApplication.getInstance().getGroups().remove(msgId);

						// 通知界面更新
						EventBus.getDefault().post(
								new DestroyGroupMessage(msgId, content,
										1));

						// 数据库删除
						GroupDao imgroupDao = new GroupDao(context);
						imgroupDao.deleteGroup(msgId);

						Logger.debug("IM","removed from group : "+msgId);

					} catch (Exception e) {
						Logger.debug("IM","removed from group exception: "+ Log.getStackTraceString(e));
					}

				}
				Logger.debug("IM","group "+msgId +"to delete self");
			} else {
				// 判断是否为自己发的cmd消息
				if (!message.getFrom().equals(message.getTo())) {
					IMGroup imGroup = SOSApplication.getInstance().getGroups()
							.get(msgId);
					Logger.debug(
							"IM",
							"cmd to delete group member: "
									+ msgId + ","
									+ memberIds);
					if (imGroup == null) { // 本地没有群,主动去服务器获取并修改
						Logger.debug("IM","group "+msgId +"not exist, to get group info");
						GroupOperationHandler.getGroupInfo(context, msgId,
								new GroupMemberRemoveCallback(this,memberIds));
						return;
					}

					Logger.debug("IM","delete  content=" + memberIds);

					// 从内存群组删除用户
					String groupUsers = imGroup.getNonFixedMembers();

					if (groupUsers != null) {
						// The leading comma and the replace strip one whole id: members "a,b,c,"
						// with memberIds "b" go ",a,b,c," to ",a,c," and, after substring, to
						// "a,c,".
						groupUsers = ("," + groupUsers).replace("," + memberIds + ",", ",").substring(1);
						imGroup.setNonFixedMembers(groupUsers);
						// 通知群成员被移除
						EventBus.getDefault().post(
								new RMGroupMemberMessage(msgId,
										1));
						Logger.debug(
								"IM",
								"cmd: type "
										+ cmdType + " id " +msgId + " "
										+ memberIds);
						// 数据库中更改
						GroupDao groupDao = new GroupDao(context);
						groupDao.saveOrUpdategroup(imGroup);

						CommonUtils.addGroupRemoveMemberMsg(
								message.getFrom(), memberIds, msgId);
					}

				}
			}
			break;
		// Removes a known group from memory, notifies the UI and deletes it from the database;
		// unknown group ids are ignored.
		case 11:
			// 判断是否为自己发的cmd消息
			if (!message.getFrom().equals(message.getTo())) {
				if (SOSApplication.getInstance().getGroups().containsKey(msgId)) {
					try {
						SOSApplication.getInstance().getGroups().remove(msgId);
						// 通知界面更新
						EventBus.getDefault().post(
								new DestroyGroupMessage(msgId, content,
										1));

						// 数据库删除
						GroupDao imgroupDao = new GroupDao(context);
						imgroupDao.deleteGroup(msgId);
						Logger.debug("IM","onGroupDestroy: success");
					} catch (Exception e) {
						e.printStackTrace();
						Logger.debug("IM","onGroupDestroy: fail");
					}
				}
			}

			break;
		// Only a group not yet in memory is parsed from the decoded JSON, given default settings
		// if it has none, and stored. The join notice below is added in both cases, using all
		// members of the group now in the map. A null or empty decoding returns before the notice.
		case 12:
			if (!SOSApplication.getInstance().getGroups()
					.containsKey(msgId)) {
				// 本地没有群,从内容解析群信息
				byte[] base64 = Base64Util.decode(content);
				if (base64 == null) {
					Logger.debug("IM","add to group: decoded null content ");
					return;
				}
				String groupJson = new String(base64);
				if (TextUtils.isEmpty(groupJson)) {
					Logger.debug("IM","add to group: decoded empty content ");
					return;
				}
				Logger.debug("IM","add to group, id: "+ msgId
						+ "content: " + groupJson);
				// GroupTypeToken supplies Gson with the IMGroup target type.
				IMGroup group = new Gson().fromJson(groupJson,
						new GroupTypeToken(this).getType());
				// 群规则配置
				if (group.getGroupSettings() == null) {
					GroupSettings groupSettings = new GroupSettings(
							group.getImGroupId());
					group.setGroupSettings(groupSettings);
				}
				// 存到群列表
				SOSApplication.getInstance().getGroups().put(msgId, group);
				// 通知新群组
				EventBus.getDefault().post(new NewGroupMessage(msgId, ""));
				// 保存到数据库
				GroupDao groupDao = new GroupDao(context);
				groupDao.saveOrUpdategroup(group);
			}
			CommonUtils.addGroupAddMemberMsg(
					message.getFrom(),
					SOSApplication.getInstance().getGroups().get(msgId)
							.getAllMembers(), msgId);
			break;
		// msgId is the id of a local group message, and content is passed unchanged to
		// setReadState; when that message is not yet stored locally, the whole task is retried
		// later.
		case 13:
			String id = msgId;
			String ackContent = content;
			Logger.debug("IM",
					"receive group msg ack: " + msgId + " of " + ackContent);
			EMMessage ackMsg = EMChatManager.getInstance().getMessage(id);
			if (ackMsg == null) {
				Logger.debug("IM","msg " + id + " not ready");
				retryAck();
				return;
			}

			if (ackMsg.getChatType() == ChatType.GroupChat) {
				// Locking on the message object makes updates to its unread count from runs of
				// this case happen one at a time.
				synchronized (ackMsg) {

					// 判断是否为全体群，不需计算未读数
					String groupid = ackMsg.getTo();
					IMGroup imGroup = SOSApplication.getInstance().getGroups()
							.get(groupid);
					// This mirrors the check in sendGroupMsgAck, but compares against the
					// default_staff_group string resource; for such groups no read count is kept.
					if ((null != imGroup) && (imGroup.getType() > 0)
							&& (context.getString(R.string.default_staff_group)
									.equals(imGroup.getGroupName())) && ConfigConstant.getHideRdState()) {
						return;
					}
					// A negative result triggers the same delayed retry as a missing message;
					// otherwise the count is stored as unreadCount and a GroupMsgAck event is
					// posted.
					int sum = new GroupMsgStateDao(context).setReadState(id,ackContent);
					if (sum < 0) {
						retryAck();
					} else {
						ackMsg.setAttribute("unreadCount", sum);
						EventBus.getDefault().post(new GroupMsgAck(groupid, id));
					}

				}
			}

			break;
		// The decoded content is parsed as a customer conversation message, given continuous value
		// 3, saved, and pushed to the conversation list and the remind store; messages from the
		// current user's own login id are stored as read.
		case 14: {
			// 这里只保存消息
			IMCustomerConversation message = IMCustomerConversation
					.fromJson(decodeContent());
			if (message != null) {
				message.setContinuous(3);
				if(message.getLoginId().equals(PreferenceHelper.getImId())){
					// 自己发的消息标为已读
					message.setIsRead(true);
				}
				message.save();
				CustomerConversationManager.updateCustomerConversation(message);
				RemindDataStore.postEvent(message.toWorkEventData());	
			}

		}
			break;
		case 15: {
			// Passes msgId, the type as text and the decoded content to WorkCmdHandler, which may
			// receive null content.
			WorkCmdHandler.onReceive(context, msgId, "" + cmdType,
					decodeContent());
		}
			break;
		case 19: {
			// Each daily report raises the work manager unread count by one before the refresh
			// event is posted.
			String dailyJson = decodeContent();
			if (dailyJson != null) {
				IMWorkMessage
						.saveFromDailyJson(dailyJson);
				WorkManagerFragment.addToUnreadCount(1);
				EventBusObject unReadRefreshObject = new EventBusObject();
				unReadRefreshObject
						.setType(1012);
				EventBus.getDefault().post(unReadRefreshObject);
			}

		}
			break;
		case 20: {
			// The unread work-task count kept in preferences grows by one per received task, then
			// an empty WorkTaskModle event is posted.
			String workTaskJson = decodeContent();
			if (!TextUtils.isEmpty(workTaskJson)) {
				WorkTaskManagerHandler tma = new WorkTaskManagerHandler(context);
				IMWorkMessage workTask = tma.parseWorkTaskMessage(workTaskJson);
				workTask.save();
				EventBus.getDefault().post(workTask);
				int count = PreferenceHelper.getWorkTaskUnreadCount();
				count += 1;
				PreferenceHelper.setWorkTaskUnreadCount(count);
				EventBus.getDefault().post(new WorkTaskModle());
			}

		}
			break;
		case 21: {
			// The notification is shown before the content is checked, so it appears even when the
			// content is empty or is invalid JSON. A type of "-1" syncs using the code value; any
			// other or missing type calls reload.
			String title = context.getResources().getString(R.string.apply_nofication_title);
			NotificationHelper.showApplyNotification(context, title);
			// 审批
			String jsonData = decodeContent();
			if (!TextUtils.isEmpty(jsonData)) {
				try {
					JsonObject2 dataJson = new JsonObject2(jsonData);
					String canId = "";
					String promoter = "";
					if (dataJson.has("code")) {
						canId = dataJson.get("code").toString();
					}
					if (dataJson.has("type")) {
						promoter = dataJson.get("type").toString();
					}
					if ("-1".equals(promoter)) {
						EventBusObject object = new EventBusObject();
						object.setType(1002);
						object.setStrInfo(canId);
						ApplyManager applyManager = new ApplyManager(context);
						applyManager.syncAndNotify(object);
					} else {
						ApplyManager applyManager = new ApplyManager(context);
						applyManager.reload();
					}
				} catch (JsonException e) {
					e.printStackTrace();
				}
			}

		}
			break;
		// Both plugin change types go through handlePluginChange; the type number itself is not
		// passed on.
		case 80:
		case 82: {
			String result = decodeContent();
			if (result != null) {
				PluginManager.getInstance().handlePluginChange(result);
			}
			break;
		}
		case 83: {
			String result = decodeContent();
			if (result != null) {
				PluginManager.getInstance().handleNewMessage(result);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Reposts this same task after 10 seconds, at most three times per task, and run then re-reads
	 * the attributes and dispatches again. The repost is skipped when no handler exists yet.
	 */
	private void retryAck() {
		if (retryCount < 3) {
			retryCount++;
			Logger.debug("IM","retry ack: " + retryCount);
			// 10s重试
			if (CmdMessageProcessor.handlerThread != null
					&& CmdMessageProcessor.handler != null) {
				CmdMessageProcessor.handler.postDelayed(this, 10 * 1000);
			}
		}
	}

	/**
	 * Returns the Base64-decoded content as text, or null when the content is empty, decoding
	 * yields null or the decoded text is empty; callers treat null as a reason to skip the case.
	 */
	private String decodeContent() {
		String result = null;
		if (!TextUtils.isEmpty(content)) {
			// 解base64编码
			byte[] base64 = Base64Util.decode(content);
			if (base64 != null) {
				String data = new String(base64);
				if (!TextUtils.isEmpty(data)) {
					result = data;
				}
			}
		}
		return result;
	}
}
