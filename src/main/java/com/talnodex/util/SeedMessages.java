/*
 * Imports canned text messages into group chat conversations that have none yet, for users passing
 * ApiUrls.isUserTypeOneFourFive. Each script row holds a sender index into the group's
 * comma-separated member list, the message text and a send time in epoch milliseconds. The group
 * named "全体群" receives the whole-group script and every other group receives the team script. A
 * group whose member list is shorter than the highest sender index used is skipped.
 */
package com.talnodex.util;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.dao.IMGroup;

import java.util.List;
import java.util.Map;

/**
 * 种子消息集合
 *
 */
public class SeedMessages {
    public static final String[][] defaultMembers = {
            {"业务员", "3010101", "营销部", "王一", "member1@company.example", "4000000000", "assets://head_image/member1.jpg"},
            {"业务员", "2010101", "营销部", "李二", "member2@company.example", "4000000000", "assets://head_image/member2.jpg"},
            {"业务员", "2020202", "营销部", "赵三", "member3@company.example", "4000000000", "assets://head_image/member3.jpg"},
            {"业务员", "3030303", "营销部", "孙四", "member4@company.example", "4000000000", "assets://head_image/member4.jpg"}
    };
    /**
     * Times within each script increase row by row, some by only a few milliseconds, so the
     * imported messages keep this order.
     */
    public static final String[][] wholeGroupSeedMessages = {
            {"0", "各位，本周例会时要求大家每天的工作日报请一定要按时完成", "1438416060000"},
            {"1", "好的，一定按时提交", "1438416120000"},
            {"2", "[):]", "1438416300000"},
            {"3", "抱歉，昨天业务招待有点晚了", "1438416300002"}
    };
    public static final String[][] teamGroupSeedMessages = {
            {"0", "今天拜访顺利吗，路上堵车不？", "1438423800000"},
            {"1", "还不错，一切顺利", "1438423800010"},
            {"2", "地铁里挤成柿饼了[:'(]", "1438423800015"},
            {"0", "库存不多了，快补货", "1438576200000"},
            {"1", "已经联系过补货的事了", "1438576200001"},
            {"2", "我下手快已抢到一手[8-|]", "1438576200002"},
            {"0", "[^o)]", "1438576200003"},
            {"0", "天气热了，可以考虑做活动了。大家在外面也要多注意不要中暑", "1438582800000"},
            {"1", "谢谢领导关心", "1438582800001"},
            {"2", "活动执行中，促销执行检查已提报，请查看", "1438582800002"},
            {"3", "大家都做了什么活动也告诉我一下", "1438582800003"},
            {"0", "没有签到的快去签到哦", "1438649700000"},
            {"1", "已签到", "1438649700001"},
            {"2", "今天休息哈", "1438649700002"},
            {"3", "差点忘了[(*)]", "1438649700003"},
            {"0", "我们有新伙伴入职，大家欢迎！", "1438740900000"},
            {"1", "欢迎欢迎～", "1438740900001"},
            {"2", "[(u)][(u)]一起努力", "1438740900002"},
            {"3", "谢谢大家", "1438740900003"}
    };


    public static void seedGroupMessages() {
        if (!ApiUrls.isUserTypeOneFourFive()) {
            return;
        }

        Map<String, IMGroup> groups = SOSApplication.getInstance().getGroups();
        // Nothing is seeded until the application has loaded both groups and group ids.
        if (groups == null || groups.size() <= 0) {
            return;
        }

        List<String> groupCodes = SOSApplication.getInstance().getGroupIdList();
        if (groupCodes == null || groupCodes.size() <= 0) {
            return;
        }

        for (String groupCode : groupCodes) {
            EMConversation emConversation = EMChatManager.getInstance().getConversationByType(groupCode, EMConversation.EMConversationType.GroupChat);
            // A conversation that already has messages is left untouched, so repeated calls do not
            // seed it twice.
            if (emConversation.getMsgCount() > 0) {
                continue;
            }

            // Each id in the list is expected to have an entry in the groups map; its name alone
            // selects which script is imported.
            IMGroup group = groups.get(groupCode);
            if (group.getName().equals("全体群")) {
                importSeedMessages(groupCode, group, wholeGroupSeedMessages);
            } else {
                importSeedMessages(groupCode, group, teamGroupSeedMessages);
            }
        }
    }

    private static void importSeedMessages(String groupCode, IMGroup group, String[][] messages) {
        // Members are split on commas only, so each entry keeps any surrounding spaces.
        String[] members = group.getMembers().split(",");
        // The group needs enough members to cover every sender index used by the messages.
        int needed = 0;
        for (String[] m : messages) {
            // The needed count is the highest sender index plus one: the team script uses indices
            // 0 to 3, so a group needs at least four members.
            needed = Math.max(needed, Integer.parseInt(m[0]) + 1);
        }
        // Too few members skips the whole script rather than importing part of it.
        if (members.length < needed) {
            return;
        }
        for (int i = 0; i < messages.length; i++) {
            String from = members[Integer.valueOf(messages[i][0])];
            EMMessage message = buildSeedMessage(from, groupCode, messages[i]);
            EMChatManager.getInstance().importMessage(message, true);
        }
    }

    /**
     * Builds a received group-chat text message from the row's text and time, with the member as
     * sender and the group code as recipient.
     */
    private static EMMessage buildSeedMessage(String from, String to, String[] message) {
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(message[1]);
        msg.addBody(txtBody);
        msg.setFrom(from);
        msg.setTo(to);
        msg.setMsgTime(Long.parseLong(message[2]));
        msg.setChatType(EMMessage.ChatType.GroupChat);
        return msg;
    }
}
