/*
 * Opens the conversation that was tapped in the chat list. A row with no conversation only
 * schedules a refresh. A customer conversation opens IMCustomerConversationActivity by customer
 * code and name, and any other conversation opens ChatActivity as a group chat or a single chat.
 * Before ChatActivity opens, the user's cached string is dropped, and any saved draft is moved
 * into the intent and deleted from memory and storage, so the next tap finds no draft.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.talnodex.activity.IMCustomerConversationActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.im.dao.Draft;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.ImHelper;

/**
 * 会话点击监听
 *
 */
class IMChatItemClickListener implements AdapterView.OnItemClickListener {

    final IMChatFragment fragment;

    IMChatItemClickListener(IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
                            View view, int position, long id) {
        // The row is read through the AdapterView's own adapter at the raw position, unlike the
        // menu callbacks, which use fragment.adapter with position - 1.
        EMConversation mConversation = (EMConversation) adapterView.getAdapter().getItem(position);
        // On a null row the tap is neither logged nor handled; the only action is a refresh
        // scheduled 100 ms later.
        if (mConversation == null) {
            //会话为空时稍后重新刷新
            fragment.scheduleRefresh(100L);
            return;
        }
        // Every tap on a real row is logged with its position before the type branch.
        UserTrackLogger.logListItemClick("hhlb", position);

        if (mConversation instanceof CustomerConversation) {
            CustomerConversation conversation = (CustomerConversation) mConversation;
            Intent intent = new Intent(fragment.activity, IMCustomerConversationActivity.class);
            intent.putExtra("customerCode", conversation.getCustomerCode());
            intent.putExtra("customerName", conversation.getCustomerName());
            fragment.startActivity(intent);
            UserTrackLogger.logButtonClick("khlt");
        } else {
            String username = mConversation.getUserName();
            // start chat activity
            Intent intent = new Intent(fragment.activity, ChatActivity.class);
            // Group chats pass the id as "groupId" along with the group chat type. Single chats
            // pass it as "userId" and add no chat type extra.
            if (mConversation.isGroup()) {// group chat
                //判断是不是系统群
                intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                intent.putExtra("groupId", username);
                // Special groups and ordinary groups are logged under different tracking keys.
                if (ImHelper.isSpecialGroup(username)) {
                    UserTrackLogger.logButtonClick("qyql");
                } else {
                    UserTrackLogger.logButtonClick("yhql");
                }
            } else {// single chat
                intent.putExtra("userId", username);
                UserTrackLogger.logButtonClick("yhlt");
            }

            // The cached string is removed on every open, and the draft lookup that follows first
            // checks that the draft map exists.
            SOSApplication.getCachedStrings().remove(username);
            //如果是草稿, 则将草稿信息放入intent中.
            if (SOSApplication.getInstance().getDrafts() != null &&
                    SOSApplication.getInstance().getDrafts().containsKey(username) ) {
                // The draft content goes into the intent before the map entry and the stored row
                // are removed. A failed delete is only logged, and the chat still opens.
                intent.putExtra("draft", ((Draft) SOSApplication.getInstance().getDrafts().get(username)).getContent());
                SOSApplication.getInstance().getDrafts().remove(username);
                Draft.DraftDao draftDao = new Draft.DraftDao(fragment.activity);
                boolean success = draftDao.deleteDraftById(username);
                if (success) {
                    Logger.debug("IM", "delete draft: " + username + " success");
                } else {
                    Logger.debug("IM", "delete draft: " + username + " fail");
                }
            }
            fragment.startActivity(intent);

        }
    }
}
