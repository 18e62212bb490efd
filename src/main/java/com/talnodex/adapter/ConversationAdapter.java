package com.talnodex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.util.DateUtils;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.im.dao.Draft;
import com.talnodex.im.dao.GroupSettings;
import com.talnodex.im.dao.IMCustomerConversation;
import com.talnodex.im.dao.IMCustomerSettings;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;

import java.util.Date;
import java.util.List;

/**
 * 显示所有聊天记录adpater
 * 
 */
@SuppressLint("NewApi")
public class ConversationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<EMConversation> conversations;
	private Context context;
	private final Drawable customerLabel;
	private final Drawable businessLabel;

	public Object getItem(int position) {
		return getConversation(position);
	}

	public ConversationAdapter(Context context, List<EMConversation> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.conversations = list;
		customerLabel = this.context.getResources().getDrawable(
				R.drawable.im_label_customer);
		customerLabel.setBounds(0, 0, customerLabel.getMinimumWidth(),
				customerLabel.getMinimumHeight());
		businessLabel = this.context.getResources().getDrawable(
				R.drawable.im_label_business);
		businessLabel.setBounds(0, 0, businessLabel.getMinimumWidth(),
				businessLabel.getMinimumHeight());
	}

	public int getCount() {
		return conversations != null ? conversations.size() : 0;
	}

	public EMConversation getConversation(int index) {
		return conversations != null ? conversations.get(index) : null;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationRowHolder holder;
		if (convertView == null) {
			holder = new ConversationRowHolder();
			convertView = inflater.inflate(R.layout.row_common_chat_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.unreadCountView = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			holder.smallUnreadLabelView = (ImageView) convertView
					.findViewById(R.id.small_unread_label);
			holder.messageView = (TextView) convertView.findViewById(R.id.message);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.messageStateView = (ImageView) convertView
					.findViewById(R.id.msg_state);
			holder.layoutView = (LinearLayout) convertView.findViewById(R.id.list_item_layout);
			holder.muteView = (ImageView) convertView.findViewById(R.id.msg_mute);
			convertView.setTag(holder);
		} else {
			holder = (ConversationRowHolder) convertView.getTag();
		}
		EMConversation conversation = conversations.get(position);
		final String userName = conversation.getUserName();
				
		if(ImHelper.isConversationTop(userName)){
			convertView.setBackgroundResource(R.drawable.im_contact_item_ahead_bg);
		}else{
			convertView.setBackgroundResource(R.drawable.im_sec_item_bg);
		}
		// 获取用户username或者群组groupid
		if (conversation.isGroup()) {
			IMGroup group = SOSApplication.getInstance().getGroups().get(userName);
			// group avatar taken from a bundled drawable resource id
			SOSApplication
					.getGlobalImageLoader()
					.displayImage(
							"drawable://" + R.drawable.contact_head_group,
							holder.avatarView,
							ImageOptionsUtil.buildOptions(
									DensityUtil.dipToPx(context, 48.0f),
									ImHelper.getGroupChatHeadRes()
							)
					);
			
			if(group!=null && group.getGroupName()!=null && !"群聊".equals(group.getGroupName()))
				holder.nameView.setText(group.getGroupName().trim());
			else if(group!=null){
				String groupName = group.getDefaultName();
				holder.nameView.setText(groupName);
			}
			else
				Logger.info("IM", "group not found: "+userName);
			if(group != null && group.getType() !=0){
				holder.nameView.setCompoundDrawablePadding(DensityUtil.dipToPx(context, 6.0f));
				holder.nameView.setCompoundDrawables(null, null, businessLabel, null);
			}
			else
				holder.nameView.setCompoundDrawables(null, null, null, null);
			
			holder.muteView.setVisibility(View.INVISIBLE);
			if(group!=null){
				GroupSettings settings = group.getGroupSettings();
				if(settings !=null && settings.isNodisturbing())
					holder.muteView.setVisibility(View.VISIBLE);
			}
		} else if(conversation instanceof CustomerConversation){
			CustomerConversation customerConversation = (CustomerConversation) conversation;
			holder.nameView.setText(customerConversation.getCustomerName());
			holder.nameView.setCompoundDrawablePadding(DensityUtil.dipToPx(context, 6.0f));
			holder.nameView.setCompoundDrawables(null, null, customerLabel, null);
			SOSApplication.getGlobalImageLoader().displayImage(
					customerConversation.getCustomerIcon(), holder.avatarView,
					ImageOptionsUtil.buildOptions(
							DensityUtil.dipToPx(context, 48.0f),
							ImHelper.getCustomerHeadRes(customerConversation.getCustomerCode())
					)
			);
			if(IMCustomerSettings.get(customerConversation.getCustomerCode()).isBlockMsg())
				holder.muteView.setVisibility(View.VISIBLE);
			else
				holder.muteView.setVisibility(View.INVISIBLE);
		}else {
			if (userName.equals("item_groups")) {
				holder.nameView.setText("群聊");
			} else if (userName.equals("item_new_friends")) {
				holder.nameView.setText("申请与通知");
			}
			
			holder.nameView.setCompoundDrawables(null, null, null, null);
			
			IMFriend friend = SOSApplication.getInstance().getFriendMap().get(userName);
			if(friend!=null){
				holder.nameView.setText(friend.getName());
				SOSApplication
						.getGlobalImageLoader()
						.displayImage(com.talnodex.user.register.ImageUrlHelper.getImageUrl(friend.getHeadUrl()), holder.avatarView,
								ImageOptionsUtil.buildOptions(DensityUtil.dipToPx(context, 48.0f), ImHelper.getChatHeadRes(friend.getLoginId())));
				
			}

			holder.muteView.setVisibility(View.INVISIBLE);
		}

		int unreadCount = conversation.getUnreadMsgCount(); 
		boolean noDisturb = holder.muteView.getVisibility() == View.VISIBLE;
		ImHelper.updateUnreadBadge(unreadCount, noDisturb, holder.unreadCountView, holder.smallUnreadLabelView);

		if (conversation.getMsgCount() != 0) {
			EMMessage lastMessage = conversation.getLastMessage();
			
			if(lastMessage.getBooleanAttribute("is_group_custom_v43", false)){
				final String content = lastMessage.getStringAttribute("content", "");
				IMCustomerConversation imConv = IMCustomerConversation.fromJson(content);
				if(imConv != null){
					holder.messageView.setText(imConv.getDigest());
				}
			}else{
			
				if (SOSApplication.getCachedStrings().contains(userName)) {
					String prefix = "[有人@我]";
					String txt = prefix + SmileUtils.getSmiledText(context, CommonUtils.getMessageDigest(lastMessage, (context)));
					Spannable span = new SpannableString(txt);
					span.setSpan(new ForegroundColorSpan(Color
							.parseColor("#FF0033")), 0, prefix.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.messageView.setText(span, BufferType.SPANNABLE);
				} else {
					holder.messageView.setText(SmileUtils.getSmiledText(context,
							CommonUtils.getMessageDigest(lastMessage, (context))), BufferType.SPANNABLE);
				}
			}
			holder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			
			if (lastMessage.direct == EMMessage.Direct.SEND) {						
				if (ApiUrls.isUserTypeOneFourFive()) {
					holder.messageStateView.setVisibility(View.GONE);
				} else {
					updateMessageStatus(lastMessage, holder);
				}
				
			} else {
				holder.messageStateView.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.messageView.setText("");
			holder.messageStateView.setVisibility(View.GONE);
			if(conversation instanceof CustomerConversation){
				holder.timeView.setText("");
			}
			else{
				IMGroup group = SOSApplication.getInstance().getGroups().get(userName);
				if(group!=null){
					if(group.getGroupSettings()!=null && group.getGroupSettings().getTopUpdateon()>0){
						long topUpdateon = group.getGroupSettings().getTopUpdateon();
						holder.timeView.setText(DateUtils.getTimestampString(new Date(topUpdateon)));
					}
					else{
						long createon = group.getCreateon();
						holder.timeView.setText(DateUtils.getTimestampString(new Date(createon)));
					}
				}
			}
		}
		
		if(SOSApplication.getInstance().getDrafts()!=null && SOSApplication.getInstance().getDrafts().containsKey(userName)){
			Draft draft = SOSApplication.getInstance().getDrafts().get(userName);
			if(draft != null){
				String prefix = "[草稿]";
				String txt = prefix + draft.getContent().replaceAll("\\[.{2,3}\\]", "[表情]");
				Spannable span = new SpannableString(txt);
				span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0033")), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.messageView.setText(span, BufferType.SPANNABLE);
				holder.timeView.setText(DateUtils.getTimestampString(new Date(draft.getTime())));
				
			}
		}
		
		return convertView;
	}

	private void updateMessageStatus(EMMessage lastMessage, ConversationRowHolder holder)
	{
		switch(lastMessage.status)
		{		
			case SUCCESS:
				holder.messageStateView.setVisibility(View.GONE);
				break;
				
			case FAIL:
				holder.messageStateView.setImageResource(R.drawable.icon_abnormal);
				holder.messageStateView.setVisibility(View.VISIBLE);
				break;
				
			case INPROGRESS:
				if (lastMessage.status == EMMessage.Status.SUCCESS) {
					holder.messageStateView.setVisibility(View.GONE);
				} else if (lastMessage.status == EMMessage.Status.INPROGRESS) {
					holder.messageStateView.setImageResource(R.drawable.msg_state_send_progress);
					holder.messageStateView.setVisibility(View.VISIBLE);
				} else if (lastMessage.status == EMMessage.Status.FAIL) {
					holder.messageStateView.setImageResource(R.drawable.icon_abnormal);
					holder.messageStateView.setVisibility(View.VISIBLE);
				}
				
			default:
				break;
		}
	}

	public void setConversations(List<EMConversation> conversations) {
		this.conversations = conversations;
	}
	

}
