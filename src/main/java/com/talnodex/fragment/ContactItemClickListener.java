/*
 * Routes a tap on the contact list according to the fragment's mode. Mode 1 opens a chat with the
 * tapped contact or group, attaches any message being forwarded, and closes the host activity.
 * Mode 2 hands the friend's name and user code back to the caller as the activity result. Any
 * other mode opens the contact's info screen.
 */
package com.talnodex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.adapter.ContactItem;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactFragment fragment;

    ContactItemClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.mode == 1) {
            Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
            ContactItem item = (ContactItem) fragment.adapter.getItem(position);
            // it is single chat
            if (item.getType() == 0) {
                intent.putExtra("userId", item.getLoginId());
                intent.putExtra("nick", item.getName());
                intent.putExtra("chatType", ChatType.Chat.ordinal());
            } else if (item.getType() == 1) {
                intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                intent.putExtra("groupId", item.getLoginId());
                intent.putExtra("chatType", ChatType.GroupChat.ordinal());
            }
            // filterKey takes precedence. When it is set, only the message id is forwarded and
            // fragment.message is ignored.
            if (fragment.filterKey != null) {
                intent.putExtra("forward_msg_id", fragment.filterKey);
            } else if (fragment.message != null){
                intent.putExtra("forward_message", fragment.message);
            }
            fragment.startActivity(intent);
            // Finishing the picking activity means Back from the chat does not return to this
            // list.
            fragment.getActivity().finish();
        } else if (fragment.mode == 2) {
            ContactItem item = (ContactItem) fragment.adapter.getItem(position);
            Intent intent = new Intent();
            // Name and user code come from the application's friend map keyed by login id, not
            // from the list item.
            IMFriend friend = SOSApplication.getInstance().getFriendMap().get(item.getLoginId());
            intent.putExtra("result", new String[]{friend.getName(), friend.getUserCode()});
            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
            fragment.getActivity().finish();
        } else {
            // In this mode the list has one extra row at each end. Position 0 and the row after
            // the last contact are not contacts and taps on them are ignored. With 5 contacts,
            // positions 0 and 6 do nothing.
            if (position == 0 || position == fragment.contacts.size() + 1) {
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), ContactInfoActivity.class);
            // Shifted by one to skip the leading row, so position 1 reads adapter item 0.
            ContactItem item = (ContactItem) fragment.adapter.getItem(position - 1);
            String uid = item.getLoginId();
            intent.putExtra("im_contact_id", uid);
            Logger.info("Enter ContactDetail", "id:" + uid);
            fragment.startActivity(intent);
            // The raw list position is logged, not the adapter index.
            UserTrackLogger.logListItemClick("yhtx", position);
        }
    }
}
