/*
 * Feeds a chat list with the messages of one conversation and binds each message to a row view.
 * The constructor copies the conversation's messages into the messages list and skips text
 * messages that carry a group custom flag; every position-based method reads that list. getView
 * picks or reuses a row by message type and direction and fills a ChatMessageViewHolder. It then
 * sets the sender name and avatar, updates the delivered marker or acknowledges a read, and passes
 * the row to a per-type setup method. Send-side setup may resend or upload the message with
 * callback objects that receive this adapter, and outgoing image progress uses one Timer per
 * message id kept in the shared timers map.
 */
package com.talnodex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.task.LoadImageTask;
import com.easemob.chatuidemo.utils.ImageCache;
import com.easemob.chatuidemo.utils.ImageUtils;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;
import com.easemob.util.LatLng;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.convertible.ThreeButtonPopup;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示具体消息的adapter
 */
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Conversation key used to fetch messages from EMChatManager and to look up group settings in
     * the application's group map.
     */
    private String conversationId;

    Context context;

    /**
     * Filtered copy made once in loadMessages; getCount, getItem, getMessage and getView positions
     * all index into it, and getMessages returns this same list object rather than a copy.
     */
    private List<EMMessage> messages;
    private LayoutInflater inflater;

    Activity activity;

    /**
     * One Timer per outgoing image message id, added while the upload is in progress so that
     * rebinding the same row does not schedule a second progress timer; Hashtable synchronizes
     * access to the map.
     */
    private Map<String, Timer> timers = new Hashtable<String, Timer>();

    ThreeButtonPopup popupHelper;

    /**
     * Initialized empty but replaced in the constructor by the application's friend map;
     * findFriend looks up message senders here.
     */
    private Map<String, IMFriend> friends = new HashMap<String, IMFriend>();

    /**
     * Computed once in the constructor, so a group setting changed later is not seen until a new
     * adapter is built.
     */
    private boolean showGroupMemberName;

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * The context must be an Activity: it is cast to Activity both for the activity field and to
     * get the WindowManager, so any other Context throws ClassCastException here.
     */
    public ChatMessageAdapter(Context context, String conversationId, int chatType, EMConversation conversation) {

        this.conversationId = conversationId;
        this.context = context;

        inflater = LayoutInflater.from(context);
        activity = (Activity) context;
        WindowManager wm = ((Activity) context).getWindowManager();
        popupHelper = new ThreeButtonPopup(wm, inflater, R.layout.popup);
        friends = SOSApplication.getInstance().getFriendMap();
        // Screen density kept for LoadImageTask, which receives it for each thumbnail load that
        // misses the cache.
        dpi = context.getResources().getDisplayMetrics().densityDpi;

        Map<String, IMGroup> imGroups = SOSApplication.getInstance().getGroupMap();
        // Example: a one-to-one conversation id is absent from the group map, so the left operand
        // is true and names are shown; for a group id the group's own setting decides, and get()
        // is reached only when the key is present.
        showGroupMemberName = !imGroups.containsKey(conversationId) || imGroups.get(conversationId).getGroupSettings().isShowGroupMemuserName();
        // The list must exist before loadMessages runs, because that method only appends to it.
        messages = new ArrayList<EMMessage>();
        loadMessages();

    }

    /**
     * Reads the full message list of the conversation from the chat manager by conversationId and
     * appends each message unless it is filtered out below.
     */
    private void loadMessages() {
        EMConversation conv = EMChatManager.getInstance().getConversation(conversationId);
        List<EMMessage> allMessages = conv.getAllMessages();
        for (EMMessage message : allMessages) {
            // Only text bodies are skipped, when either of the two custom flags is true; a message
            // of another body type with these flags is kept.
            if (message.getBody() instanceof TextMessageBody && (message.getBooleanAttribute("is_group_custom", false)
                    || message.getBooleanAttribute("is_group_custom_v43", false))) {
                // 跳过群自定义的文本消息
                continue;
            }
            messages.add(message);
        }

    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Relies on EMMessage equality and returns -1 when the message is not in the list.
     */
    public int indexOfMessage(EMMessage message) {
        return messages.indexOf(message);
    }

    public EMMessage getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 获取item类型数
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie in 0 to this count minus one;
        // the largest type used is 15, so 16 covers all of them.
        return 16;
    }

    public List<EMMessage> getMessages() {
        return messages;
    }

    /**
     * Maps each message to a view type so that ListView hands back a recycled row of the matching
     * layout. Received and sent pairs are text 0/1, image 5/2, location 4/3, voice 7/6, video 9/8,
     * file 11/10, voice call 13/12 and group custom 15/14. Example: a sent text with is_voice_call
     * true gives 12. The voice call flag is tested before the custom flag, which is the same order
     * createRowView uses.
     */
    public int getItemViewType(int position) {
        EMMessage message = messages.get(position);
        if (message.getType() == EMMessage.Type.TXT)
            return message.getBooleanAttribute("is_voice_call", false) ? (message.direct == EMMessage.Direct.RECEIVE ? 13 : 12)
                    : message.getBooleanAttribute("is_group_custom", false) ? (message.direct == EMMessage.Direct.RECEIVE ? 15 : 14) : (message.direct == EMMessage.Direct.RECEIVE ? 0 : 1);
        if (message.getType() == EMMessage.Type.IMAGE) {
            return message.direct == EMMessage.Direct.RECEIVE ? 5 : 2;
        }

        if (message.getType() == EMMessage.Type.LOCATION) {
            return message.direct == EMMessage.Direct.RECEIVE ? 4 : 3;
        }
        if (message.getType() == EMMessage.Type.VOICE) {
            return message.direct == EMMessage.Direct.RECEIVE ? 7 : 6;
        }
        if (message.getType() == EMMessage.Type.VIDEO) {
            return message.direct == EMMessage.Direct.RECEIVE ? 9 : 8;
        }
        if (message.getType() == EMMessage.Type.FILE) {
            return message.direct == EMMessage.Direct.RECEIVE ? 11 : 10;
        }

        return -1;// invalid
    }

    /**
     * Inflates the layout that matches getItemViewType. Voice, video and file messages share the
     * plain message layout and get only a text label from setupFileRow. The default branch covers
     * text messages and keeps the voice call before group custom order so the layout agrees with
     * the view type.
     */
    private View createRowView(EMMessage message, int position) {

        View view = null;
        switch (message.getType()) {
            case LOCATION:
                view = (message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_location, null) : inflater
                        .inflate(R.layout.row_sent_location, null));
                break;
            case IMAGE:
                view = (message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_picture, null) : inflater.inflate(
                        R.layout.row_sent_picture, null));
                break;
            case VOICE:
                // fall through
            case VIDEO:
                // fall through
            case FILE:
                view = (message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null) : inflater
                        .inflate(R.layout.row_sent_message, null));
                break;
            default:
                view = message.getBooleanAttribute("is_voice_call", false) ? (message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_voice_call, null)
                        : inflater.inflate(R.layout.row_sent_voice_call, null))
                        : message.getBooleanAttribute("is_group_custom", false) ? (message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_custom, null) : inflater
                                .inflate(R.layout.row_sent_custom, null))
                                : (message.direct == EMMessage.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null) : inflater
                                        .inflate(R.layout.row_sent_message, null));
        }
        return view;
    }

	@SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EMMessage message = getMessage(position);
        EMMessage.ChatType chatType = message.getChatType();
        final ChatMessageViewHolder holder;
        // A new row binds holder fields by message type. Each group of lookups sits in a try
        // block, so a cast failure stops the remaining lookups in that group and is ignored,
        // leaving those fields null.
        if (convertView == null) {
            holder = new ChatMessageViewHolder();
            convertView = createRowView(message, position);
            if (message.getType() == EMMessage.Type.IMAGE) {
                try {
                    holder.picture = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
                    holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.progressText = (TextView) convertView.findViewById(R.id.percentage);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    holder.failIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.nickname = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }

            } else if (message.getType() == EMMessage.Type.TXT) {
                try {
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.failIcon = (ImageView) convertView.findViewById(R.id.msg_status);

                    holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    // For text rows the progressText field holds the chat content TextView, which
                    // setupTextRow and setupPlainTextRow then fill.
                    holder.progressText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder.nickname = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }

                // Voice call rows also put the call icon into the picture field; group custom rows
                // bind the card container that setupGroupCustomRow fills.
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    holder.picture = (ImageView) convertView.findViewById(R.id.iv_call_icon);
                    holder.progressText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                } else if (message.getBooleanAttribute("is_group_custom", false)) {
                    holder.container = (LinearLayout) convertView.findViewById(R.id.group_custom_layout);
                }
            } else if (message.getType() == EMMessage.Type.VOICE || message.getType() == EMMessage.Type.VIDEO
                    || message.getType() == EMMessage.Type.FILE) {
                try {
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.failIcon = (ImageView) convertView.findViewById(R.id.msg_status);

                    holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.progressText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder.nickname = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }

            } else if (message.getType() == EMMessage.Type.LOCATION) {
                try {
                    holder.avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.progressText = (TextView) convertView.findViewById(R.id.tv_location);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.failIcon = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.nickname = (TextView) convertView.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                }
            }

            // The holder is stored as the view tag. A recycled convertView reaches this method
            // only for a position with the same view type, so its holder fields fit the current
            // layout.
            convertView.setTag(holder);
        } else {
            holder = (ChatMessageViewHolder) convertView.getTag();
        }

        // 群聊时，按群设置显示或隐藏发送人的名字
        if (chatType == EMMessage.ChatType.GroupChat && holder.nickname != null) {
            if (showGroupMemberName) {
                holder.nickname.setVisibility(View.VISIBLE);
                Logger.debug("Q", "hide group name");
            } else {
                Logger.debug("Q", "show group name");
                holder.nickname.setVisibility(View.INVISIBLE);
            }
        }

        // Received group messages from a sender missing in the friend map show the fixed
        // placeholder name, and the avatar keeps whatever the recycled row last showed.
        if (chatType == EMMessage.ChatType.GroupChat && message.direct == EMMessage.Direct.RECEIVE) {
            IMFriend friend = findFriend(message);
            if (friend != null) {
                String username = friend.getName();
                String headerImgUrl = ImageUrlHelper.getImageUrl(friend.getHeadUrl());
                SOSApplication.getGlobalImageLoader().displayImage(headerImgUrl, holder.avatar, ImageOptionsUtil.getAvatarOptions(DensityUtil.dip2px(context, 48.0F), ImHelper.getDefaultAvatar(friend.getLoginId())));
                holder.nickname.setText(username);
            } else {
                holder.nickname.setText("新同事");
            }
        } else if (message.direct == EMMessage.Direct.RECEIVE) {
            IMFriend friend = findFriend(message);
            if (friend != null) {
                String username = friend.getName();
                String headerImgUrl = ImageUrlHelper.getImageUrl(friend.getHeadUrl());
                SOSApplication.getGlobalImageLoader().displayImage(headerImgUrl, holder.avatar, ImageOptionsUtil.getAvatarOptions(DensityUtil.dip2px(context, 48.0F), ImHelper.getDefaultAvatar(friend.getLoginId())));
                holder.nickname.setText(username);
            }
        } else {
            // Own messages query the local user database on every bind. The URL is empty when no
            // record exists, and the display options carry the default avatar for the logged-in
            // id.
            String headerImgUrl = getSelfAvatarUrl();
            SOSApplication.getGlobalImageLoader().displayImage(headerImgUrl, holder.avatar, ImageOptionsUtil.getAvatarOptions(DensityUtil.dip2px(context, 48.0F), ImHelper.getDefaultAvatar(PreferenceHelper.getLoginId(context))));
        }

        // Sent one-to-one rows look up the ack and delivered views on each bind, since not every
        // layout has them. Example: an acked message hides both; an unacked but delivered message
        // shows only the delivered view; the ack view stays hidden in both cases.
        if (message.direct == EMMessage.Direct.SEND && chatType != EMMessage.ChatType.GroupChat) {
            holder.time = ((TextView) convertView.findViewById(R.id.tv_ack));
            holder.content = ((TextView) convertView.findViewById(R.id.tv_delivered));

            if (holder.time != null) {
                if (message.isAcked) {
                    if (holder.content != null) {
                        holder.content.setVisibility(View.INVISIBLE);
                    }
                    holder.time.setVisibility(View.INVISIBLE);
                } else {
                    holder.time.setVisibility(View.INVISIBLE);
                    {
                        if (holder.content != null) {
                            if (message.isDelivered) {
                                holder.content.setVisibility(View.VISIBLE);
                            } else {
                                holder.content.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        } else {
            // This branch also runs for sent group messages, but the chat type test limits the
            // read ack to received one-to-one text and location messages that are not call
            // records. Setting isAcked stops later rebinds from acking again; if the ack throws,
            // isAcked stays false and the next bind tries again.
            if ((message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION) && !message.isAcked
                    && chatType != EMMessage.ChatType.GroupChat && !message.getBooleanAttribute("is_voice_call", false)) {
                try {
                    // 不是语音通话记录
                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                    // 告知对方已读这条消息
                    message.isAcked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The per-type setup runs after the shared header logic, so it can override progress and
        // fail icon visibility set for recycled rows.
        switch (message.getType()) {
            case LOCATION:
                setupLocationRow(message, holder, position, convertView);
                break;
            case IMAGE:
                setupImageRow(message, holder, position, convertView);
                break;
            case VOICE:
                // fall through
            case VIDEO:
                // fall through
            case FILE:
                setupFileRow(message, holder, position, convertView);
                break;
            case TXT:
                if (message.getBooleanAttribute("is_group_custom", false)) {
                    setupGroupCustomRow(message, holder, position, convertView);
                } else {
                    if (message.getBooleanAttribute("is_voice_call", false)) {
                        // Call records show their raw text without emoji spans or any send status
                        // widgets.
                        setupPlainTextRow(message, holder, position);
                    } else {
                        setupTextRow(message, holder, position);
                    }
                }

                break;
        }

        // Every sent row gets a resend listener on its status view. This runs after the setup
        // methods, so for that user type the view is hidden even when a setup method made it
        // visible.
        if (message.direct == EMMessage.Direct.SEND) {
            View statusView = convertView.findViewById(R.id.msg_status);
			// 重发按钮点击事件
            if (statusView != null) {
                statusView.setOnClickListener(new ResendClickListener(this, position, message));

            }
			// 满足 isUserTypeOneFourFive() 时隐藏重发按钮
            if (ApiUrls.isUserTypeOneFourFive() && statusView != null) {
                statusView.setVisibility(View.GONE);
            }
        }

        // Every row gets an avatar click listener, so holder.avatar must have been found for every
        // layout.
        holder.avatar.setOnClickListener(new RetryClickListener(this, message,holder));

        // The first row always shows its time. Later rows show it only when DateUtils does not
        // judge it close to the previous message; for example, if the message at position 5 is
        // close to position 4, the timestamp is GONE.
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);

        if (position == 0) {
            timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            // 两条消息时间离得如果稍长，显示时间
            if (DateUtils.isCloseEnough(message.getMsgTime(), getMessage(position - 1).getMsgTime())) {
                timestamp.setVisibility(View.GONE);
            } else {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Builds the card for a group custom message from its string attributes, each defaulting to
     * empty, so a message with none of them gets no new card. The container is looked up again
     * when the holder lacks it. dataType "xml" is tested first and takes priority over
     * functionType, and the card comes from the tsclientdata field of reqContent parsed as JSON. A
     * JSONException from parsing or a missing field is printed and no card is added.
     */
    private void setupGroupCustomRow(EMMessage message, final ChatMessageViewHolder holder, int position, View convertView) {

        String dataType = message.getStringAttribute("dataType", "");
        String reqCntend = message.getStringAttribute("reqContent", "");
        String functionType = message.getStringAttribute("functionType", "");

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (holder.container == null) {
            holder.container = (LinearLayout) convertView.findViewById(R.id.group_custom_layout);
        }
        if (dataType.equals("xml")) {
            try {
                JSONObject json = new JSONObject(reqCntend);
                holder.container.removeAllViews();
                View cardView = CardViewFactory.createDetailVisitView(context, activity, json.get("tsclientdata").toString());
                if (cardView != null) {
                    holder.container.addView(cardView, lParams);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (functionType.equals("28") || functionType.equals("33")) {
            holder.container.removeAllViews();
            View cardView = CardViewFactory.createAttendanceCard(context, reqCntend);
            if (cardView != null) {
            	// Attendance cards hide their top section before being added to the row.
            	cardView.findViewById(R.id.eventcard_detail_top_layout).setVisibility(View.GONE);
            	holder.container.addView(cardView, lParams);
            }
        } else if (functionType.equals("29")) {
            holder.container.removeAllViews();
            View cardView = CardViewFactory.createVisitTitleView(context, reqCntend);
            if (cardView != null) {
                holder.container.addView(cardView, lParams);
            }
        } else if (functionType.equals("54")) {
            holder.container.removeAllViews();
            View cardView = CardViewFactory.createPhotoViewFromXml(activity, context, reqCntend);
            if (cardView != null) {
                holder.container.addView(cardView, lParams);
            }
        }

        // The body text is also shown in the content view beneath or beside the card, with emoji
        // spans applied.
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());

        // 设置内容
        holder.progressText.setText(span, TextView.BufferType.SPANNABLE);

        // Statuses other than the three listed start a resend while the row is being bound. For
        // that user type both the progress bar and the fail icon stay hidden.
        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failIcon.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.progressBar.setVisibility(View.GONE);
                    if (ApiUrls.isUserTypeOneFourFive()) {
                        holder.failIcon.setVisibility(View.GONE);
                    }else{
                        holder.failIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                case INPROGRESS: // 发送中
                    if (ApiUrls.isUserTypeOneFourFive()) {
                        holder.progressBar.setVisibility(View.GONE);
                    }else{
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                    holder.failIcon.setVisibility(View.GONE);
                    break;
                default: // 其他状态时重新发送
                    resendMessage(message, holder);
            }
        }
    }

    /**
     * Shows the message with emoji spans and sets send status widgets for sent messages. Unlike
     * the other setups, FAIL shows the fail icon for every user type here; getView hides the
     * status view afterwards for that user type.
     */
    private void setupTextRow(EMMessage message, final ChatMessageViewHolder holder, int position) {

        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        Spannable span = SmileUtils.getSmiledText(context, txtBody.getMessage());
        // 设置内容
        holder.progressText.setText(span, TextView.BufferType.SPANNABLE);
        holder.progressText.setOnLongClickListener(new NonConsumingLongClickListener(this));

        if (message.direct == EMMessage.Direct.SEND) {
            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failIcon.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.progressBar.setVisibility(View.GONE);
                    holder.failIcon.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS: // 发送中
                    if (ApiUrls.isUserTypeOneFourFive()) {
                        holder.progressBar.setVisibility(View.GONE);
                    }else{
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                    holder.failIcon.setVisibility(View.GONE);
                    break;
                default: // 其他状态时重新发送
                    resendMessage(message, holder);
            }
        }
    }

    /**
     * Sets the call record text as plain text; progress and fail widgets are left as the recycled
     * row had them.
     */
    private void setupPlainTextRow(EMMessage message, final ChatMessageViewHolder holder, int position) {
    	
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        holder.progressText.setText(txtBody.getMessage());
    }

    private int dpi;

    /**
     * The progress bar is tagged with the row position. Received images still in progress show a
     * placeholder and register a download callback. Other received images derive the full and
     * thumbnail paths from the body's local URL, load them with the remote URL, and return before
     * the send handling. Sent images load from the local file and then set the widgets by send
     * status.
     */
    private void setupImageRow(EMMessage message, final ChatMessageViewHolder holder, final int position, View convertView) {
        holder.progressBar.setTag(position);
        holder.picture.setOnLongClickListener(new ConsumingLongClickListener2(this));
        if (message.direct == EMMessage.Direct.RECEIVE) {
            if (message.status == EMMessage.Status.INPROGRESS) {
                holder.picture.setImageResource(R.drawable.default_image);
                showDownloadProgress(message, holder);
            } else {
                // 接收的消息
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
                holder.picture.setImageResource(R.drawable.default_image);
                ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
                if (imgBody.getLocalUrl() != null) {
                    String remote = imgBody.getLocalUrl();
                    String filePath = ImageUtils.getImagePath(remote);
                    String thumbImagePath = ImageUtils.getThumbnailImagePath(remote);
                    loadImage(thumbImagePath, holder.picture, filePath, imgBody.getRemoteUrl(), message);
                }
                return;
            }
        } else {
            // 发送的消息
            // process send message

            // 显示本地图片缩略图
            ImageMessageBody messageBody = (ImageMessageBody) message.getBody();

            // Passed as the remote directory only when the local file is missing; when the file
            // exists, null is passed so the image is loaded from local storage.
            String remoteUrl = "chat/image/";

            String fileName = messageBody.getLocalUrl();
            String thumbPath = ImageUtils.getThumbnailImagePath(fileName);
            if (fileName != null && new File(fileName).exists()) {
                loadImage(thumbPath, holder.picture, fileName, null, message);
            } else {
                loadImage(thumbPath, holder.picture, fileName, remoteUrl, message);
            }

            switch (message.status) {
                case SUCCESS: // 发送成功
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    holder.failIcon.setVisibility(View.GONE);
                    break;
                case FAIL: // 发送失败
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    if (ApiUrls.isUserTypeOneFourFive()) {
                        holder.failIcon.setVisibility(View.GONE);
                    }else{
                        holder.failIcon.setVisibility(View.VISIBLE);
                    }

                    break;
                case INPROGRESS: // 发送中
                    holder.failIcon.setVisibility(View.GONE);
                    if (ApiUrls.isUserTypeOneFourFive()) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.progressText.setVisibility(View.GONE);
                    }else{
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressText.setVisibility(View.VISIBLE);
                    }

                    // 每条消息只启动一个定时器刷新发送进度
                    if (!timers.containsKey(message.getMsgId())) {
                        Timer timer = new Timer();
                        timers.put(message.getMsgId(), timer);
                        timer.schedule(new ProgressTimerTask(this, holder, message, timer), 0, 500);
                    }

                    break;

                default: // 其他状态时带进度发送
                    // Any other status starts the upload with a progress callback while the row is
                    // being bound.
                    sendWithUploadProgress(message, holder);
            }
        }
    }

    /**
     * Voice, video and file messages are only labelled with fixed text, and their progress and
     * fail views are hidden with null checks because these layouts may lack them.
     */
    private void setupFileRow(EMMessage message, final ChatMessageViewHolder holder, int position, View convertView) {
        switch (message.getType()) {
            case VOICE:
                holder.progressText.setText("[语音]");
                break;
            case VIDEO:
                holder.progressText.setText("[视频]");
                break;
            case FILE:
                holder.progressText.setText("[文件]");
                break;
        }
        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(View.GONE);
        }
        if (holder.failIcon != null) {
            holder.failIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The location address is both the label and the data passed to the click listener. Received
     * messages return right after binding, so only sent messages have their status widgets
     * changed.
     */
    private void setupLocationRow(EMMessage message, final ChatMessageViewHolder holder, int position, View convertView) {
        TextView locationView = ((TextView) convertView.findViewById(R.id.tv_location));
        LocationMessageBody locationBody = (LocationMessageBody) message.getBody();
        locationView.setText(locationBody.getAddress());
        LatLng loc = new LatLng(locationBody.getLatitude(), locationBody.getLongitude());
        locationView.setOnClickListener(new LocationClickListener(this, loc, locationBody.getAddress()));
        // 长按
        locationView.setOnLongClickListener(new ConsumingLongClickListener(this));

        if (message.direct == EMMessage.Direct.RECEIVE) {
            return;
        }
        // 发送消息
        switch (message.status) {
            case SUCCESS: // 发送成功
                holder.progressBar.setVisibility(View.GONE);
                holder.failIcon.setVisibility(View.GONE);

                break;
            case FAIL: // 发送失败
                holder.progressBar.setVisibility(View.GONE);
                if (ApiUrls.isUserTypeOneFourFive()) {
                    holder.failIcon.setVisibility(View.GONE);
                }else{
                    holder.failIcon.setVisibility(View.VISIBLE);
                }

                break;
            case INPROGRESS: // 发送中
                if (ApiUrls.isUserTypeOneFourFive()) {
                    holder.progressBar.setVisibility(View.GONE);
                }else{
                    holder.progressBar.setVisibility(View.VISIBLE);
                }

                break;
            default: // 其他状态时重新发送
                resendMessage(message, holder);
        }

    }

    public void onLeftClick(View view) {

    }

    /**
     * load image into image view
     * 
     * @param thumbernailPath
     * @param imageView
     * @param savePath
     * @param remoteDir
     * @param message
     * @return always true
     */
    private boolean loadImage(String thumbernailPath, ImageView imageView, String savePath, String remoteDir, EMMessage message) {
        EMLog.d("###", "local = " + savePath + " remote: " + remoteDir);
        // first check if the thumbnail image already loaded into cache
        Bitmap bitmap = ImageCache.getInstance().get(thumbernailPath);
        if (bitmap != null) {
            // thumbnail image is already loaded, reuse the drawable
            imageView.setImageBitmap(bitmap);
            imageView.setClickable(true);
            imageView.setOnClickListener(new ImageClickListener(this, savePath, message, remoteDir));
        } else {
            new LoadImageTask().execute(thumbernailPath, savePath, remoteDir, message.getChatType(), imageView, activity, message, dpi);
        }

        return true;
    }

    /**
     * Returns the header image URL of the logged-in account from the local user table, or an empty
     * string when that account has no record.
     */
    private String getSelfAvatarUrl() {
        UserInfoDbDao dbDao = new UserInfoDbDao(context);

        UserInfo user = dbDao.findUserByAccount(PreferenceHelper.getLoginId(context));
        if (user != null) {
            return ImageUrlHelper.getImageUrl(user.getHeaderUrl());
        }

        return "";
    }

    /**
     * Tries the sender id as given, then in upper case; for example, "abc" falls back to "ABC".
     * The result is null when neither key is in the friend map.
     */
    private IMFriend findFriend(EMMessage message) {
        IMFriend friend = friends.get(message.getFrom());
        if (friend == null) {
            friend = friends.get(message.getFrom().toUpperCase());
        }

        return friend;
    }

    /**
     * Hides the fail icon and shows progress before sending again. For that user type no callback
     * is passed, so the row gets no status update from the send.
     */
    public void resendMessage(EMMessage message, ChatMessageViewHolder holder) {
        holder.failIcon.setVisibility(View.GONE);
        if (ApiUrls.isUserTypeOneFourFive()) {
            holder.progressBar.setVisibility(View.GONE);
        }else{
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        if (ApiUrls.isUserTypeOneFourFive()) {
            EMChatManager.getInstance().sendMessage(message, null);
        } else {
            EMChatManager.getInstance().sendMessage(message, new GroupSendCallback(this, message, holder));
        }

    }

    /**
     * 展示下载进度
     * 
     * @param message
     */
    private void showDownloadProgress(EMMessage message, ChatMessageViewHolder holder) {
        System.err.println("!!! show download image progress");
        FileMessageBody fileMessageBody = (FileMessageBody) message.getBody();
        if (holder.progressBar != null) {
        	if (ApiUrls.isUserTypeOneFourFive()) {
	            holder.progressBar.setVisibility(View.GONE);
	        }else{
	            holder.progressBar.setVisibility(View.VISIBLE);
	        }
        }

        if (holder.progressText != null) {
            holder.progressText.setVisibility(View.VISIBLE);
        }
        fileMessageBody.setDownloadCallback(new ImageDownloadCallback(this, message, holder));
    }

    /**
     * 带进度的发送图片
     * 
     * @param message
     * @param holder
     */
    private void sendWithUploadProgress(EMMessage message, ChatMessageViewHolder holder) {
        try {
            holder.failIcon.setVisibility(View.GONE);
            if (ApiUrls.isUserTypeOneFourFive()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
            }else{
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressText.setVisibility(View.VISIBLE);
                holder.progressText.setText("0%");
            }

            ImageSendCallback sendCallback = new ImageSendCallback(this, holder);
            if (ApiUrls.isUserTypeOneFourFive()) {
                EMChatManager.getInstance().sendMessage(message, null);
            }else{
                EMChatManager.getInstance().sendMessage(message, sendCallback);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a MessageStatusRunnable to the activity's UI thread, since views may only be changed
     * on that thread and this method can be called from another one.
     */
    final void updateRowOnUi(EMMessage message, ChatMessageViewHolder holder) {
        activity.runOnUiThread(new MessageStatusRunnable(this, message, holder));
    }

    /**
     * Opens ContactInfoActivity for the sender, passing the friend's login id as the im_contact_id
     * extra; nothing happens when findFriend returns null.
     */
    final void openContactInfo(EMMessage message, ChatMessageViewHolder holder) {
        IMFriend friend = findFriend(message);
        // 发送人不在好友列表中时无法打开联系人详情
        if (friend == null) {
            return;
        }
        Intent intent = new Intent(activity, ContactInfoActivity.class);
        intent.putExtra("im_contact_id", friend.getLoginId());
        activity.startActivity(intent);

    }
}
