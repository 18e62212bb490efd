package com.easemob.chatuidemo.receiver;

import android.content.Context;

import com.easemob.chat.EMEventListener;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.talnodex.cmd.CmdMessageProcessor;

import de.greenrobot.event.EventBus;

/**
 * 透传消息接收: each IM command message (friends, groups, work posts, approvals) goes to the app's
 * command processor; each new chat message is posted on EventBus for the screens that count it.
 */
public class CmdMessageReceiver implements EMEventListener {
    final Context context;

    public CmdMessageReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        if (event.getEvent() == EMNotifierEvent.Event.EventNewCMDMessage) {
            CmdMessageProcessor.processCmdMessage(context, (EMMessage) event.getData());
        } else if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
            EventBus.getDefault().post(event.getData());
        }
    }
}
