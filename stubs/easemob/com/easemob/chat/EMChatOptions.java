// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {
    boolean notifyBySoundAndVibrate = true;
    boolean noticedBySound = true;
    boolean noticedByVibrate = true;
    boolean useSpeaker = true;
    boolean acceptInvitationAlways = true;
    boolean requireAck = true;
    boolean requireDeliveryAck = true;
    List<String> receiveNoNotifyGroup = new ArrayList<String>();

    public boolean getNotifyBySoundAndVibrate() {
        return notifyBySoundAndVibrate;
    }

    public void setNotifyBySoundAndVibrate(boolean value) {
        this.notifyBySoundAndVibrate = value;
    }

    public boolean getNoticedBySound() {
        return noticedBySound;
    }

    public void setNoticeBySound(boolean value) {
        this.noticedBySound = value;
    }

    public boolean getNoticedByVibrate() {
        return noticedByVibrate;
    }

    public void setNoticedByVibrate(boolean value) {
        this.noticedByVibrate = value;
    }

    public boolean getUseSpeaker() {
        return useSpeaker;
    }

    public void setUseSpeaker(boolean value) {
        this.useSpeaker = value;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }

    public void setAcceptInvitationAlways(boolean value) {
        this.acceptInvitationAlways = value;
    }

    public boolean getRequireAck() {
        return requireAck;
    }

    public void setRequireAck(boolean value) {
        this.requireAck = value;
    }

    public boolean getRequireDeliveryAck() {
        return requireDeliveryAck;
    }

    public void setRequireDeliveryAck(boolean value) {
        this.requireDeliveryAck = value;
    }

    /** Groups whose messages are kept without a notification. */
    public List<String> getReceiveNoNotifyGroup() {
        return receiveNoNotifyGroup;
    }

    public void setReceiveNotNoifyGroup(List<String> groups) {
        this.receiveNoNotifyGroup = groups == null ? new ArrayList<String>() : groups;
    }
}
