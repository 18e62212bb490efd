/*
 * Builds the long-press menu for a chat list row and shows it through the fragment's popup menu.
 * The entries depend on the conversation type: a delete entry, which default groups lack, and
 * either an unpin entry or a pin entry depending on the current pin state. Returning true consumes
 * the long press.
 */
package com.talnodex.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMConversation;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.im.dao.GroupSettings;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.util.ImHelper;

import java.util.ArrayList;

class IMChatItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final IMChatFragment fragment;

    IMChatItemLongClickListener(IMChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        EMConversation mConversation = (EMConversation) adapterView.getAdapter().getItem(position);
        // With no conversation at this row, returning false leaves the long press unhandled.
        if (mConversation == null) {
            return false;
        }
        String username = mConversation.getUserName();

        // With no popup menu, nothing is shown, but the press is still reported as handled.
        if (fragment.popupMenu != null) {
            ArrayList<String> list = new ArrayList<String>();

            if (mConversation.isGroup()) {
                IMGroup group = (IMGroup) SOSApplication.getInstance().getGroups().get(username);
                // A group missing from the application's group map leaves the list empty, so the
                // menu is shown with no entries.
                if (group != null) {
                    GroupSettings settings = group.getGroupSettings();
                    // Default groups get no delete entry, so their menu holds only the pin or
                    // unpin entry.
                    if (!group.isDefaultGroup()) {
                        list.add("删除");
                    }
                    if (settings.isTop()) {
                        list.add("取消置顶");
                    } else {
                        list.add("置顶");
                    }
                }

            }else if (mConversation instanceof CustomerConversation){
                CustomerConversation customerConversation = (CustomerConversation) mConversation;
                list.add("删除");
                if (ImHelper.isCustomerTop(customerConversation.getCustomerCode())) {
                    list.add("取消置顶");
                } else {
                    list.add("置顶");
                }
            }else {
                list.add("删除");
                if (ImHelper.isFriendTop(mConversation.getUserName())) {
                    list.add("取消置顶");
                } else {
                    list.add("置顶");
                }
            }
            fragment.popupMenu.show(view, position, list);
        }
        return true;
    }
}
