/*
 * Opens the screen for a tapped chat-search result. It first hides the keyboard, saves the item's
 * name to chat search history and logs the tap position. The target depends on the item's data
 * type. A friend opens a one-to-one chat or the contact page, depending on the search type. A
 * group opens a group chat, and a customer conversation opens the customer conversation screen.
 * Anything else does nothing.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.talnodex.entity.SearchItem;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.PreferenceHelper;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final IMSearchActivity activity;

    SearchItemClickListener(IMSearchActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.hideKeyboard();
        // The position indexes the adapter that SearchTask stores in fragmentCallback when results
        // arrive.
        SearchItem item = (SearchItem) this.activity.fragmentCallback.getItem(position);
        // History is saved before the type checks, so items that open nothing are still recorded.
        PreferenceHelper.addImChatSearchHistory(this.activity.suggestionHandler.getResultList(), item.getName());
        UserTrackLogger.logListItemClick("sslb", position);
        Object result = item.getData();
        Intent intent;
        if (result instanceof IMFriend) {
            IMFriend friend = (IMFriend) result;
            // In chat search a friend opens a direct chat keyed by login id, with the name passed
            // as nick.
            if (this.activity.searchType.equals("search_chat")) {
                intent = new Intent(this.activity, ChatActivity.class);
                intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
                intent.putExtra("userId", friend.getLoginId());
                intent.putExtra("nick", friend.getName());
                this.activity.startActivity(intent);
                return;
            } else if (this.activity.searchType.equals("search_contact")) {
                intent = new Intent(this.activity, ContactInfoActivity.class);
                intent.putExtra("im_contact_id", friend.getLoginId());
                this.activity.startActivity(intent);
                return;
            } else {
                return;
            }
        } else if (result instanceof IMGroup) {
            intent = new Intent(this.activity, ChatActivity.class);
            IMGroup group = (IMGroup) result;
            intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
            intent.putExtra("groupId", group.getImGroupId());
            this.activity.startActivity(intent);
            return;
        } else if (result instanceof CustomerConversation) {
            CustomerConversation conversation = (CustomerConversation) result;
            intent = new Intent(this.activity, IMCustomerConversationActivity.class);
            intent.putExtra("customerCode", conversation.getCustomerCode());
            intent.putExtra("customerName", conversation.getCustomerName());
            this.activity.startActivity(intent);
            return;
        } else {
            return;
        }
    }
}
