package com.talnodex.util;

import android.content.Context;

import com.talnodex.application.SOSApplication;

/**
 * 在后台线程加载关注客户的会话，放入应用的会话缓存
 */
class CustomerConversationLoader implements Runnable {
    final Context context;

    CustomerConversationLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SOSApplication.getInstance().setCustomerConversations(
                CustomerConversationManager.loadCustomerConversations(context));
    }
}
