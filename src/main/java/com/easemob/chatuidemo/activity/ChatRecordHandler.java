package com.easemob.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

// 录音音量: the recorder's level 0..13 picks the mic picture
@SuppressLint("HandlerLeak")
class ChatRecordHandler extends Handler {
    final ChatActivity activity;

    ChatRecordHandler(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.micImage.setImageDrawable(activity.recordAnimDrawables[msg.what]);
    }
}
