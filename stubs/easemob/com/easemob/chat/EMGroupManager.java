// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The group side of the in-process IM: groups are kept in memory (the "server" is this store; the
 * app's server replacement makes its groups here too, as the real server does on the IM service),
 * each user sees those he is a member of, and the group change listeners are told what concerns
 * the signed-in user.
 */
public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();
    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis() * 10);

    private final Hashtable<String, EMGroup> groups = new Hashtable<String, EMGroup>();
    private final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** The groups are kept in memory: there is nothing further to load. */
    public void loadAllGroups() {
    }

    /** The groups the signed-in user is a member of. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) {
                mine.add(group);
            }
        }
        return mine;
    }

    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    private static void checkSignedIn() throws EaseMobException {
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            throw new EaseMobException(EMChatManager.NOT_CONNECTED, "not signed in");
        }
    }

    private EMGroup group(String groupId) throws EaseMobException {
        checkSignedIn();
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new EaseMobException("group " + groupId + " not found");
        }
        return group;
    }

    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        checkSignedIn();
        return getAllGroups();
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        return group(groupId);
    }

    public void createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
    }

    private EMGroup createGroup(String name, String desc, String[] members, boolean isPublic,
            boolean allowInvites, int maxUsers) throws EaseMobException {
        checkSignedIn();
        String owner = EMChatManager.getInstance().getCurrentUser();
        EMGroup group = new EMGroup(String.valueOf(nextId.incrementAndGet()));
        group.setGroupName(name);
        group.description = desc == null ? "" : desc;
        group.owner = owner;
        group.isPublic = isPublic;
        group.allowInvites = allowInvites;
        group.membersOnly = !isPublic;
        group.maxUsers = maxUsers;
        group.lastModifiedTime = System.currentTimeMillis();
        group.addMember(owner);
        groups.put(group.getGroupId(), group);
        addUsers(group, members, "");
        return group;
    }

    public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvites)
            throws EaseMobException {
        return createGroup(groupName, desc, members, false, allowInvites, 200);
    }

    public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvites,
            int maxUsers) throws EaseMobException {
        return createGroup(groupName, desc, members, false, allowInvites, maxUsers);
    }

    public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApproval)
            throws EaseMobException {
        return createGroup(groupName, desc, members, true, true, 200);
    }

    public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApproval,
            int maxUsers) throws EaseMobException {
        return createGroup(groupName, desc, members, true, true, maxUsers);
    }

    /** Invitees join at once: the listeners hear each one accept. */
    private void addUsers(EMGroup group, String[] members, String reason) {
        if (members == null) {
            return;
        }
        for (String member : Arrays.asList(members)) {
            if (member != null && !group.getMembers().contains(member)) {
                group.addMember(member);
                for (GroupChangeListener l : listeners) {
                    l.onInvitationAccpted(group.getGroupId(), member, reason);
                }
            }
        }
        group.lastModifiedTime = System.currentTimeMillis();
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws EaseMobException {
        addUsers(group(groupId), newMembers, "");
    }

    public void inviteUser(String groupId, String[] newMembers, String reason) throws EaseMobException {
        addUsers(group(groupId), newMembers, reason);
    }

    /** Removing the signed-in user drops the group here and tells the listeners. */
    public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        EMGroup group = group(groupId);
        group.removeMember(username);
        group.lastModifiedTime = System.currentTimeMillis();
        if (username.equals(EMChatManager.getInstance().getCurrentUser())) {
            groups.remove(groupId);
            for (GroupChangeListener l : listeners) {
                l.onUserRemoved(groupId, group.getGroupName());
            }
        }
    }

    public void changeGroupName(String groupId, String changedGroupName) throws EaseMobException {
        EMGroup group = group(groupId);
        group.setGroupName(changedGroupName);
        group.lastModifiedTime = System.currentTimeMillis();
    }

    /** The signed-in user leaves: the group is dropped here. */
    public void exitFromGroup(String groupId) throws EaseMobException {
        EMGroup group = group(groupId);
        group.removeMember(EMChatManager.getInstance().getCurrentUser());
        groups.remove(groupId);
    }

    /** Dismisses the group (its owner only) and tells the listeners. */
    public void exitAndDeleteGroup(String groupId) throws EaseMobException {
        EMGroup group = group(groupId);
        if (group.owner != null && !group.owner.equals(EMChatManager.getInstance().getCurrentUser())) {
            throw new EaseMobException("only the owner can dismiss group " + groupId);
        }
        groups.remove(groupId);
        for (GroupChangeListener l : listeners) {
            l.onGroupDestroy(groupId, group.getGroupName());
        }
    }

    public void blockGroupMessage(String groupId) throws EaseMobException {
        group(groupId).msgBlocked = true;
    }

    public void unblockGroupMessage(String groupId) throws EaseMobException {
        group(groupId).msgBlocked = false;
    }
}
