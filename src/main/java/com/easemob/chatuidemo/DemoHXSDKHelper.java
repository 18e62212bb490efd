package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.chatuidemo.receiver.CmdMessageReceiver;

/**
 * The app's IM helper: its settings model, the command messages handed on to the app and the new
 * messages handed on to its screens.
 */
public class DemoHXSDKHelper extends HXSDKHelper {

    @Override
    protected HXSDKModel createModel() {
        return new HXSDKModel(appContext);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 透传消息(cmd)交给app处理, 新消息交给界面
        EMChatManager.getInstance().registerEventListener(new CmdMessageReceiver(appContext),
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewCMDMessage, EMNotifierEvent.Event.EventNewMessage});
    }
}
