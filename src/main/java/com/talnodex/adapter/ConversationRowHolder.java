/*
 * Groups one conversation row's views: name, unread count and badge, last message, time, avatar,
 * message state, container layout and mute icon.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ConversationRowHolder {

	TextView nameView;
	TextView unreadCountView;
	ImageView smallUnreadLabelView;
	TextView messageView;
	TextView timeView;
	ImageView avatarView;
	ImageView messageStateView;
	LinearLayout layoutView;
	ImageView muteView;
	
};
