package com.easemob.chatuidemo.receiver;

import android.content.Context;

import com.easemob.chat.EMEventListener;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.talnodex.cmd.CmdMessageProcessor;

/**
 * 透传消息接收: each IM command message (friends, groups, work posts, approvals) goes to the app's
 * command processor.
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
        }
    }
}
