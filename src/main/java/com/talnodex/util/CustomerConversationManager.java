/*
 * Builds and maintains the in-memory map of chat conversations for followed customers, keyed by
 * customer code. Each entry is a CustomerConversation holding one synthetic received text message
 * with the last stored digest and its time, plus an unread count; both are read through
 * IMCustomerConversationDao. Loading runs only when ApiUrls.isUserTypeNotZero() holds and the
 * EMChat client is logged in. Follow and unfollow update CustomerFollowManager first and then the
 * map held by SOSApplication. Rows coming from the database are merged only into entries that
 * already exist.
 */
package com.talnodex.util;

import android.content.Context;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.CustomerFollowManager;
import com.talnodex.dao.CustomerModle;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.im.dao.IMCustomerConversation;
import com.talnodex.im.dao.IMCustomerConversationDao;
import com.talnodex.log.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 客户消息管理器
 *
 */
public class CustomerConversationManager {

    /**
     * Returns a fresh ConcurrentHashMap and does not touch the application map. The map is empty
     * when the user-type check fails or chat is not logged in. Because the method is static
     * synchronized, concurrent callers run one at a time.
     */
    public static synchronized Map<String, CustomerConversation> loadCustomerConversations(Context
                                                                                                   context) {
        Map<String, CustomerConversation> conversations = new ConcurrentHashMap<>();
        if (!ApiUrls.isUserTypeNotZero() || !EMChat.getInstance().isLoggedIn()) {
            return conversations;
        }

        // 加载关注的客户卡片
        CustomerFollowManager followManager = new CustomerFollowManager(context);
        List<CustomerModle> customerModles = followManager.getFollowedCustomers();
        IMCustomerConversationDao dao = new IMCustomerConversationDao(context);
        Logger.debug("initIMCustomerMap", "customerList size " + customerModles.size());
        for (CustomerModle customerModle : customerModles) {
            CustomerConversation conversation = new CustomerConversation(customerModle);
            // Cleared so that the synthetic digest message built below is the only message in the
            // conversation.
            conversation.clear();
            IMCustomerConversation imCustomerConversation = dao.getLastMsg(customerModle.getCode());
            // A customer with no stored message keeps an empty conversation, and its operate time
            // is not set here.
            if (imCustomerConversation != null) {
                EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                // The id is the fixed prefix plus the customer code, so each customer gets one
                // predictable id per load.
                message.setMsgId("initIMCustomerMap" + conversation.getCustomerCode());
                message.addBody(new TextMessageBody(imCustomerConversation.getDigest()));
                message.setMsgTime(imCustomerConversation.getCreateon());
                conversation.addMessage(message);
                conversation.setOperateTime(imCustomerConversation.getCreateon());
            }
            long unReadCount = dao.getUnReadCount(customerModle.getCode());
            conversation.setUnReadMsgCount(unReadCount);
            // Keyed by customer code; if two followed customers share a code, the later one
            // replaces the earlier.
            conversations.put(conversation.getCustomerCode(), conversation);
        }
        return conversations;
    }

    public static void startLoadingCustomerConversations(Context context) {
        // 加载关注的客户卡片消息
        if (!ApiUrls.isUserTypeNotZero() || !EMChat.getInstance().isLoggedIn()) {
            return;
        }
        // Loading runs on a new background thread so the caller is not blocked. The guard above is
        // the same as the one in loadCustomerConversations.
        new Thread(new CustomerConversationLoader(context)).start();
    }

    /**
     * Follows the customer and rebuilds the conversation's digest and unread count from the
     * database. It then stores the conversation in the application map if that map exists, and
     * posts it on the default EventBus for subscribers.
     */
    public static void addCustomerConversation(Context context, CustomerConversation customerConversation) {
        // 关注客户
        CustomerFollowManager followManager = new CustomerFollowManager(context);
        followManager.followCustomer(customerConversation.getCustomerCode());

        // 添加到本地缓存
        IMCustomerConversationDao dao = new IMCustomerConversationDao(context);
        IMCustomerConversation imCustomerConversation = dao.getLastMsg(customerConversation.getCustomerCode());
        customerConversation.clear();
        // Reset to 0 so a customer without stored messages does not keep an old operate time; it
        // is overwritten below when a last message exists.
        customerConversation.setOperateTime(0);
        if (imCustomerConversation != null) {
            EMMessage emMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            emMessage.setMsgId("addToIMCustomerMap" + customerConversation.getCustomerCode());
            emMessage.addBody(new TextMessageBody(imCustomerConversation.getDigest()));
            emMessage.setMsgTime(imCustomerConversation.getCreateon());
            customerConversation.addMessage(emMessage);
            customerConversation.setOperateTime(imCustomerConversation.getCreateon());
        }

        long unReadCount = dao.getUnReadCount(customerConversation.getCustomerCode());
        customerConversation.setUnReadMsgCount(unReadCount);
        Map<String, CustomerConversation> conversations = SOSApplication.getInstance().getCustomerConversations();
        if (conversations != null) {
            conversations.put(customerConversation.getCustomerCode(), customerConversation);
        }

        // Posted even when the application map is null, so listeners are notified whether or not
        // the entry was cached.
        EventBus.getDefault().post(customerConversation);
    }

    /**
     * Unfollows first, then drops the entry from the application map; if the map is missing or the
     * code is absent, nothing is removed.
     */
    public static void removeCustomerConversation(Context context, String customerCode) {
        // 取消关注客户
        CustomerFollowManager followManager = new CustomerFollowManager(context);
        followManager.unfollowCustomer(customerCode);

        // 删除内存中的内容
        Map<String, CustomerConversation> conversations = SOSApplication.getInstance().getCustomerConversations();
        if (conversations != null) {
            conversations.remove(customerCode);
        }
    }

    /**
     * Merges one stored database row into the matching in-memory conversation. Codes with no entry
     * are ignored, so rows for customers not in the map change nothing. The digest body is added
     * to the conversation's last message if there is one, otherwise to a new message with a
     * fixed-prefix id.
     */
    public static void updateCustomerConversation(IMCustomerConversation dbConversation) {
        Map<String, CustomerConversation> conversations = SOSApplication.getInstance().getCustomerConversations();
        CustomerConversation conversation = conversations.get(dbConversation.getCustomerCode());
        if (conversation != null) {
            EMMessage message = conversation.getLastMessage();
            if (message == null) {
                message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                message.setMsgId("updateToIMCustomerMap" + conversation.getCustomerCode());
            }
            message.addBody(new TextMessageBody(dbConversation.getDigest()));
            message.setMsgTime(dbConversation.getCreateon());
            conversation.addMessage(message);
            conversation.setOperateTime(dbConversation.getCreateon());
            // Only unread rows raise the count, by exactly one per call.
            if (!dbConversation.isRead()) {
                conversation.addUnReadMsgCount(1);
            }
        }
    }
}
