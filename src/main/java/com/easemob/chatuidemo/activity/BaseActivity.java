package com.easemob.chatuidemo.activity;

import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.util.PathUtil;

import java.io.File;

/**
 * Base of the IM screens: back button, clearing a conversation and the local file of an avatar.
 */
public abstract class BaseActivity extends CustomDialogActivity {

    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }

    /**
     * 清空会话的聊天记录
     */
    protected void clear(String conversationId, boolean isGroup) {
        EMChatManager.getInstance().clearConversation(conversationId);
    }

    /**
     * The local file an avatar url is kept in: the image folder plus the url's last part.
     */
    public String avatarUrlToFileName(String url) {
        String name = url == null ? "" : url;
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(url == null ? 0 : url.hashCode());
        }
        return new File(PathUtil.getInstance().getImagePath(), name).getAbsolutePath();
    }
}
