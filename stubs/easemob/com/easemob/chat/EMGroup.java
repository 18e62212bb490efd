// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup extends EMContact {
    String description = "";
    String owner;
    final List<String> members = new ArrayList<String>();
    boolean isPublic;
    boolean allowInvites;
    boolean membersOnly;
    boolean msgBlocked;
    int maxUsers = 200;
    long lastModifiedTime;

    public EMGroup(String groupId) {
        super(groupId);
    }

    public String getGroupId() {
        return username;
    }

    public String getGroupName() {
        return nick;
    }

    public void setGroupName(String groupName) {
        this.nick = groupName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized void setMembers(List<String> members) {
        this.members.clear();
        this.members.addAll(members);
    }

    synchronized void addMember(String member) {
        if (!members.contains(member)) {
            members.add(member);
        }
    }

    synchronized void removeMember(String member) {
        members.remove(member);
    }

    public int getAffiliationsCount() {
        return getMembers().size();
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isAllowInvites() {
        return allowInvites;
    }

    public boolean isMembersOnly() {
        return membersOnly;
    }

    public boolean isMsgBlocked() {
        return msgBlocked;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public String toString() {
        return getGroupName();
    }
}
