package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.widget.ImageView;

import com.talnodex.application.SOSApplication;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.ImageOptionsUtil;

/**
 * 聊天头像: shows a head image in one view, from the server url (the local copy's uri is kept
 * for nothing else).
 */
class IMHeadImgUtils {
    final ImageView view;

    private IMHeadImgUtils(ImageView view) {
        this.view = view;
    }

    static IMHeadImgUtils getInstance(ImageView view) {
        return new IMHeadImgUtils(view);
    }

    void displayChatViewHead(Context context, String url, String localUri) {
        SOSApplication.getGlobalImageLoader().displayImage(ImageUrlHelper.getImageUrl(url), view,
                ImageOptionsUtil.getDefaultOptions());
    }
}
