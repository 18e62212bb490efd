package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

// 群聊中输入@时选择要提醒的群成员
class ChatAtTextWatcher implements TextWatcher {
    final ChatActivity activity;

    ChatAtTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 1 && s.charAt(start) == '@') {
            Intent intent = new Intent(activity, GroupAtSelectActivity.class);
            intent.putExtra("groupId", activity.toChatUsername);
            activity.startActivityForResult(intent, ChatActivity.REQUEST_CODE_SELECT_AT_USER);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
