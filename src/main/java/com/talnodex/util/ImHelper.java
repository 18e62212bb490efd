package com.talnodex.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.util.DateUtils;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.http.RequestParams;
import com.talnodex.im.dao.FriendSettings;
import com.talnodex.im.dao.GroupSettings;
import com.talnodex.im.dao.IMCustomerSettings;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.messages.EventBusObject;
import com.talnodex.user.register.ImageUrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * IM 会话、好友、群组的公共方法：头像、名称、置顶/免打扰设置、未读标记、转发等
 */
public class ImHelper {

    /** 同事的默认头像，按登录名选取 */
    private static final int[] HEAD_RES = {R.drawable.contact_head_disable};

    public static void init(Context context) {
        SOSApplication.getInstance().getFriendSettings();
        SOSApplication.getInstance().getGroups();
    }

    /* ---------------- 头像 ---------------- */

    public static int getChatHeadIndex(String loginId) {
        if (loginId == null) {
            return 0;
        }
        return (loginId.hashCode() & 0x7fffffff) % HEAD_RES.length;
    }

    public static int getChatHeadRes(String loginId) {
        return HEAD_RES[getChatHeadIndex(loginId)];
    }

    public static int getDefaultAvatar(String loginId) {
        return getChatHeadRes(loginId);
    }

    public static int getDefaultAvatarRes(String loginId) {
        return getChatHeadRes(loginId);
    }

    public static int getDefaultHead(String userName) {
        return getChatHeadRes(userName);
    }

    public static int getDefaultHeadRes(String account) {
        return getChatHeadRes(account);
    }

    public static int getContactAvatarRes(String name) {
        return getChatHeadRes(name);
    }

    public static int getGroupChatHeadRes() {
        return R.drawable.contact_head_group;
    }

    public static int getGroupAvatarRes() {
        return getGroupChatHeadRes();
    }

    public static int getCustomerHeadRes(String customerCode) {
        return R.drawable.event_customer_icon;
    }

    public static int getCustomerAvatarRes(String customerCode) {
        return getCustomerHeadRes(customerCode);
    }

    /**
     * 工作消息卡片的图标，业务类型 1 拜访、2 考勤、3 订单、4 促销、5 新增客户、6 拍照；其他为 -1
     */
    public static int getCardIconRes(int busType) {
        switch (busType) {
            case 1:
                return R.drawable.icon_card_visit;
            case 2:
                return R.drawable.icon_card_sign;
            case 3:
                return R.drawable.icon_card_order;
            case 4:
                return R.drawable.icon_card_promotion;
            case 5:
                return R.drawable.icon_card_customer;
            case 6:
                return R.drawable.icon_card_photo;
            default:
                return -1;
        }
    }

    /**
     * 自定义模块在工作页的通用按钮图标
     */
    public static int getWorkCommonBtnRes(int moduleId) {
        return R.drawable.im_client_session_default_btn;
    }

    /* ---------------- 好友与群 ---------------- */

    private static IMFriend getFriend(String loginId) {
        Map<String, IMFriend> friends = SOSApplication.getInstance().getFriendMap();
        return (friends == null || loginId == null) ? null : friends.get(loginId);
    }

    /**
     * 好友名称，不在好友列表中时为登录名本身
     */
    public static String getFriendName(String loginId) {
        IMFriend friend = getFriend(loginId);
        return friend != null ? friend.getName() : loginId;
    }

    public static String getFriendHeadUrl(String loginId) {
        IMFriend friend = getFriend(loginId);
        return friend != null ? ImageUrlHelper.getImageUrl(friend.getHeadUrl()) : null;
    }

    public static String getCurrentUserName() {
        return PreferenceHelper.getEmpName();
    }

    public static FriendSettings getFriendSettings(String loginId) {
        Map<String, FriendSettings> settings = SOSApplication.getInstance().getFriendSettings();
        return settings == null ? null : settings.get(loginId);
    }

    public static GroupSettings getGroupSettings(String groupId) {
        Map<String, IMGroup> groups = SOSApplication.getInstance().getGroups();
        IMGroup group = groups == null ? null : groups.get(groupId);
        return group == null ? null : group.getGroupSettings();
    }

    /**
     * 企业默认群（类型大于 0）
     */
    public static boolean isSpecialGroup(String groupId) {
        Map<String, IMGroup> groups = SOSApplication.getInstance().getGroups();
        IMGroup group = groups == null ? null : groups.get(groupId);
        return group != null && group.isDefaultGroup();
    }

    public static boolean isBusinessGroup(String groupId) {
        return isSpecialGroup(groupId);
    }

    /**
     * 群会话未被删除时显示
     */
    public static boolean shouldShowConversation(String groupId) {
        GroupSettings settings = getGroupSettings(groupId);
        return settings == null || !settings.isDelete();
    }

    public static boolean isFriendTop(String loginId) {
        FriendSettings settings = getFriendSettings(loginId);
        return settings != null && settings.is_top();
    }

    public static boolean isGroupTop(String groupId) {
        GroupSettings settings = getGroupSettings(groupId);
        return settings != null && settings.isTop();
    }

    public static boolean isCustomerTop(String customerCode) {
        return IMCustomerSettings.get(customerCode).isTop();
    }

    public static boolean isConversationTop(String userName) {
        return isFriendTop(userName) || isGroupTop(userName);
    }

    /**
     * 设置了“发送工作动态”的群
     */
    public static List<String> getSendWorkStateGroupIds() {
        List<String> ids = new ArrayList<String>();
        Map<String, IMGroup> groups = SOSApplication.getInstance().getGroups();
        if (groups != null) {
            for (IMGroup group : groups.values()) {
                GroupSettings settings = group.getGroupSettings();
                if (settings != null && settings.isSendWorkState()) {
                    ids.add(group.getImGroupId());
                }
            }
        }
        return ids;
    }

    /**
     * 工作动态的类型名称：1 客户拜访、2 考勤、3 订单、4 促销、5 新增客户、6 拍照，其他为工作
     */
    public static String getWorkTypeLabel(String type, String text) {
        if ("1".equals(type)) {
            return "客户拜访";
        } else if ("2".equals(type)) {
            return "考勤";
        } else if ("3".equals(type)) {
            return "订单";
        } else if ("4".equals(type)) {
            return "促销";
        } else if ("5".equals(type)) {
            return "新增客户";
        } else if ("6".equals(type)) {
            return "拍照";
        }
        return "工作";
    }

    /* ---------------- 会话列表 ---------------- */

    public static String formatConversationTime(long time) {
        return DateUtils.getTimestampString(new Date(time));
    }

    private static long lastTime(EMConversation conversation) {
        EMMessage last = conversation.getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }

    /**
     * 按最后一条消息的时间倒序
     */
    public static void sortConversations(List<? extends EMConversation> conversations) {
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = lastTime(a);
                long tb = lastTime(b);
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
    }

    /**
     * 未读数：免打扰时只显示小红点，否则显示数字（超过 99 显示 99+）
     */
    public static void updateUnreadBadge(int count, boolean noDisturb, TextView countView, View dotView) {
        if (count > 0 && noDisturb) {
            countView.setVisibility(View.GONE);
            dotView.setVisibility(View.VISIBLE);
        } else if (count > 0) {
            countView.setText(count > 99 ? "99+" : String.valueOf(count));
            countView.setVisibility(View.VISIBLE);
            dotView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.GONE);
            dotView.setVisibility(View.GONE);
        }
    }

    /**
     * 通知主页刷新未读数
     */
    public static void startUnreadCountTask(Activity activity) {
        EventBusObject event = new EventBusObject();
        event.setType(1010);
        EventBus.getDefault().post(event);
    }

    /* ---------------- 发送 ---------------- */

    public static void handleSendFailure(Activity activity, boolean isDemo) {
        Toast.makeText(activity, isDemo ? "体验账号不能发送消息" : "消息发送失败", Toast.LENGTH_SHORT).show();
    }

    private static void send(EMMessage message, String targetId, boolean isGroup) {
        message.setReceipt(targetId);
        message.setChatType(isGroup ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                Logger.info("IM", "send message fail: " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 把一条已有消息转发给好友或群
     */
    public static void forwardMessage(Activity activity, String messageId, String targetId, boolean isGroup) {
        EMMessage source = EMChatManager.getInstance().getMessage(messageId);
        if (source == null) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(source.getType());
        message.addBody(source.getBody());
        send(message, targetId, isGroup);
    }

    public static void sendImageMessage(Activity activity, String filePath, String targetId, boolean isGroup) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        message.addBody(new ImageMessageBody(new File(filePath)));
        send(message, targetId, isGroup);
    }

    /**
     * 按 id 取一条工作圈动态
     */
    public static void requestImWorkCircle(Context context, String imWorkId, JsonResponseHandler handler) {
        JSONObject json = new JSONObject();
        try {
            json.put("loginId", PreferenceHelper.getImId());
            json.put("entCode", PreferenceHelper.getEntCode());
            json.put("circleIds", imWorkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams("userImReqStr", json.toString());
        SOSApplication.getAppManager().post(context, ApiUrls.getCircleMessageForIdsUrl(), params, handler);
    }
}
