/*
 * Reacts to IM SDK group events for the current user and is registered in SOSApplication.onCreate.
 * An invitation from someone else starts a group-info fetch, and its NewGroupCallback announces
 * the group. Removal from a group or a dissolved group deletes that group from the in-memory map
 * and the database, then posts a DestroyGroupMessage. The other callbacks only log.
 */
package com.talnodex.application;

import android.util.Log;

import com.easemob.chat.GroupChangeListener;
import com.talnodex.log.Logger;
import com.talnodex.im.dao.GroupOperationHandler;
import com.talnodex.im.dao.IMGroup.GroupDao;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.util.PreferenceHelper;

import de.greenrobot.event.EventBus;

class EasemobGroupListener implements GroupChangeListener {

	final SOSApplication app;

	EasemobGroupListener(SOSApplication application) {
		this.app = application;
	}

	@Override
	public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
		// notify invitation
		Logger.debug("IM", "onInvitationReceived:" + groupId + "," + groupName + "," + inviter + "," + reason);
		// Invitations sent by the user themselves are ignored; only another inviter's invitation
		// starts the fetch, and the new group is announced only if that fetch succeeds.
		String userId = PreferenceHelper.getImId();
		if (!userId.equals(inviter)) {
			GroupOperationHandler.getGroupInfo(app.getApplicationContext(), groupId, new NewGroupCallback(this, groupId, groupName));
			Logger.debug("IM", "onInvitationReceived: ");
		}
	}

	@Override
	public void onApplicationReceived(String groupId, String groupName, String user, String reason) {
		Logger.debug("IM", "onApplicationReceived:" + groupId + "," + groupName + "," + user + "," + reason);
	}

	@Override
	public void onApplicationAccept(String groupId, String groupName, String user) {
		Logger.debug("IM", "onApplicationAccept:" + groupId + "," + groupName + "," + user);
	}

	@Override
	public void onApplicationDeclined(String groupId, String groupName, String user, String reason) {
		// application declined by user
		Logger.debug("IM", "onApplicationDeclined:" + groupId + "," + groupName + "," + user + "," + reason);
	}

	@Override
	public void onInvitationAccpted(String groupId, String invitee, String reason) {
		Logger.debug("IM", "onInvitationAccpted id=" + groupId + "  name=" + invitee + "   reason=" + reason);
	}

	@Override
	public void onInvitationDeclined(String groupId, String invitee, String reason) {
		// some one decline invitation
		Logger.debug("IM", "onInvitationDeclined:" + groupId + "," + invitee + "," + reason);
	}

	@Override
	public void onUserRemoved(String groupId, String groupName) {
		// Removed from group, notify UI
		if (app.getInstance().getGroupIdList().contains(groupId)) {
			// Only groups already in the in-memory map are handled. The steps run in this order:
			// removal from memory, then the DestroyGroupMessage, then the database delete, so the
			// event is posted before the row is deleted. An exception at any step skips the rest
			// and is only logged.
			try {
				app.getInstance().getGroups().remove(groupId);
				EventBus.getDefault().post(new DestroyGroupMessage(groupId, groupName,1));
				GroupDao gDao = new GroupDao(app);
				// The success log is written only when deleteGroup reports true; the closing log
				// line runs whether or not the group was known.
				if (gDao.deleteGroup(groupId)) {
					Logger.debug("IM", "onUserRemoved: ");
				}
			} catch (Exception e) {
				Logger.debug("IM", "onUserRemoved exception, " + Log.getStackTraceString(e));
			}
		}
		Logger.debug("IM", "onUserRemoved id=" + groupId + "  name=" + groupName);
	}

	@Override
	public void onGroupDestroy(String groupId, String groupName) {
		// group is dismissed, the user will quit group
		if (app.getInstance().getGroupIdList().contains(groupId)) {
			// Same steps as onUserRemoved, but deleteGroup's result is not checked and a failure
			// also prints its stack trace.
			try {
				app.getInstance().getGroups().remove(groupId);
				EventBus.getDefault().post(new DestroyGroupMessage(groupId, groupName,1));
				GroupDao gDao = new GroupDao(app);
				gDao.deleteGroup(groupId);
				Logger.debug("IM", "onGroupDestroy: ");
			} catch (Exception e) {
				e.printStackTrace();
				Logger.debug("IM", "onGroupDestroy: fail");
			}
		}
		Logger.debug("IM", "onGroupDestroy(rcv from easemob) id=" + groupId + "  name=" + groupName);
	}
}
