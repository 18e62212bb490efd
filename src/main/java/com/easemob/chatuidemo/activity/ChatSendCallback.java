package com.easemob.chatuidemo.activity;

import com.easemob.EMCallBack;

// 发送结果回调: redraws the list so the row shows the new status
class ChatSendCallback implements EMCallBack, Runnable {
    final ChatActivity activity;

    ChatSendCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(this);
    }

    @Override
    public void onError(int code, String error) {
        activity.runOnUiThread(this);
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
