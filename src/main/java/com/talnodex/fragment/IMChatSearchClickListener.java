/*
 * Opens IMSearchActivity from the chat fragment, passing "search_chat" under the "search_what"
 * extra, and then logs the tap as a "search" button click.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.IMSearchActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 点击了搜索按钮, 监听器
 *
 */
class IMChatSearchClickListener implements View.OnClickListener {

    final IMChatFragment fragment;

    IMChatSearchClickListener(IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(fragment.getActivity(), IMSearchActivity.class);
        i.putExtra("search_what", "search_chat");
        fragment.startActivity(i);
        UserTrackLogger.logButtonClick("search");
    }

}
