/*
 * Lists recent chat conversations, each row showing an icon, a name and a second line. getView
 * takes the conversation's user name and looks it up in the application's group map for group
 * chats or its friend map otherwise. Groups show the group image, name and member count; friends
 * show their head image, name and department. When the lookup finds nothing, clearRow cancels any
 * pending image load and shows the raw name with an empty second line.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConversationAdapter2 extends BaseAdapter {
    private Context context;
    private List<EMConversation> conversations;
    private LayoutInflater inflater;

    /**
     * Replaces the list without notifying observers; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setConversations(List<EMConversation> conversations) {
        this.conversations = conversations;
    }

    public ConversationAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    /**
     * Returns null for positions past the end instead of throwing.
     */
    @Override
    public Object getItem(int position) {
        if (conversations != null && position < conversations.size()) {
            return conversations.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMConversation emConversation = (EMConversation) getItem(position);
        ConversationViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ConversationViewHolder();
            convertView = inflater.inflate(R.layout.share_recent_chat_item, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.departmentView = (TextView) convertView.findViewById(R.id.tv_dept);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConversationViewHolder) convertView.getTag();
        }
        // With a null user name, the row is returned without being rebound.
        String tName = emConversation.getUserName();
        if (tName != null) {
            if (emConversation.isGroup()) {
                // group message, show group avatar
                IMGroup group = SOSApplication.getInstance().getGroups()
                        .get(tName);
                // An unknown group id falls back to a plain row and returns early, skipping the
                // image load.
                if (group == null) {
                    clearRow(viewHolder, tName);
                    return convertView;
                }
                final ImageLoader loader = SOSApplication
                        .getGlobalImageLoader();
                // The 40dp size is converted to pixels for decoding, and groups share one default
                // head resource.
                int size = DensityUtil.dip2px(context, 40.0F);
                DisplayImageOptions options = ImageOptionsUtil.getHeadImageOptions(size,
                        ImHelper.getGroupChatHeadRes());
                loader.displayImage(
                        ImageUrlHelper.getImageUrl(group.getGroupImage()),
                        viewHolder.icon, options);
                viewHolder.nameView.setText(group.getName());
                // The second line is the group's member count followed by a fixed suffix.
                viewHolder.departmentView.setText(String.format("%d人", group.getMemberCount()));
            } else {

                // Direct chats resolve the other user through the friend map, keyed by the same
                // user name.
                IMFriend friend = SOSApplication.getInstance().getFriendMap().get(tName);

                if (friend != null) {
                    final ImageLoader loader = SOSApplication
                            .getGlobalImageLoader();
                    int size = DensityUtil.dip2px(context, 40.0F);
                    DisplayImageOptions options = ImageOptionsUtil.getHeadImageOptions(size,
                            ImHelper.getChatHeadRes(friend.getLoginId()));
                    loader.displayImage(
                            ImageUrlHelper.getImageUrl(friend.getHeadUrl()),
                            viewHolder.icon, options);
                    viewHolder.nameView.setText(friend.getName());
                    // A null department shows a fixed fallback label instead of leaving text from
                    // a recycled row.
                    if (friend.getDepartment() != null) {
                        viewHolder.departmentView.setText(friend.getDepartment());
                    } else {
                        viewHolder.departmentView.setText("不属于任何部门");
                    }
                } else {
                    clearRow(viewHolder, tName);
                }
            }
        }
        return convertView;
    }

    /**
     * Resets a recycled row. Cancelling the image task first stops a load that finishes late from
     * drawing an earlier contact's picture over the cleared icon.
     */
    private void clearRow(ConversationViewHolder viewHolder, String name) {
        SOSApplication.getGlobalImageLoader().cancelDisplayTask(viewHolder.icon);
        viewHolder.icon.setImageDrawable(null);
        viewHolder.nameView.setText(name);
        viewHolder.departmentView.setText("");
    }

}
