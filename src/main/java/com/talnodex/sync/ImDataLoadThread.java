/*
 * Runs after a successful IM login to load chat data off the callback thread. It seeds group
 * messages, loads local groups and conversations, stores the server's group list locally, updates
 * the nickname and starts customer conversation loading. It posts IMLoginEvent(true) when every
 * step completes, and IMLoginEvent(false) if an EaseMobException stops it partway.
 */
package com.talnodex.sync;

import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.messages.IMLoginEvent;
import com.talnodex.util.CustomerConversationManager;
import com.talnodex.util.ImHelper;
import com.talnodex.util.SeedMessages;

import java.util.List;

import de.greenrobot.event.EventBus;

class ImDataLoadThread extends Thread {
    final ImLoginCallback callback;

    ImDataLoadThread(ImLoginCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Logger.info("IM", "------ login im success------");

            SeedMessages.seedGroupMessages();
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();

            List<EMGroup> groups = EMGroupManager.getInstance().getGroupsFromServer();

            for (EMGroup group : groups) {
                EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
            }

            // The nickname update is skipped when ApiUrls.isUserTypeOneFourFive() is true.
            if (!ApiUrls.isUserTypeOneFourFive()) {
                EMChatManager.getInstance().updateCurrentUserNick(
                        ImHelper.getCurrentUserName());
            }

            // Uses the context held by the login callback that started this thread.
            CustomerConversationManager.startLoadingCustomerConversations(callback.context);
            Logger.info("IM", "-------load im data success-------");
            EventBus.getDefault().post(new IMLoginEvent(true));
        } catch (EaseMobException e) {
            Logger.info("IM", "-------load im data exception-------" + Log.getStackTraceString(e));
            EventBus.getDefault().post(new IMLoginEvent(false));
        }
    }
}
