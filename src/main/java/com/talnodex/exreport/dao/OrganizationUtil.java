/*
 * Narrows a collection of IM friends to those whose user code belongs to a known set of
 * organization members, given either as a map keyed by code or as a list of codes. Both methods
 * keep the input order and log the sizes before and after filtering.
 */
package com.talnodex.exreport.dao;

import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class OrganizationUtil {

    public static ArrayList<IMFriend> filterFriendsByMap(Collection<IMFriend> originFriends, Map<String, Organization> codeToEmployeeMap) {
        ArrayList<IMFriend> ret = new ArrayList<IMFriend>();
        // The sizes are logged first, so a null argument throws here before any filtering.
        Logger.info("OrganizationUtil", "originFriends size=" + originFriends.size());
        Logger.info("OrganizationUtil", "codeToEmployeeMap size=" + codeToEmployeeMap.size());

        for (IMFriend friend : originFriends) {
            String code = friend.getUserCode();
            // Only the map's keys are checked; the Organization values are not read. Friends with
            // a null code are dropped, and duplicates in originFriends stay duplicated. Example:
            // codes A, null, B with keys {B} yield just the friend B.
            if (code != null && codeToEmployeeMap.containsKey(code)) {
                ret.add(friend);
            }
        }
        Logger.info("OrganizationUtil", "ret size=" + ret.size());

        return ret;
    }

    public static ArrayList<IMFriend> filterFriendsByCodes(Collection<IMFriend> originFriends, List<String> codeList) {
        ArrayList<IMFriend> ret = new ArrayList<IMFriend>();
        Logger.info("OrganizationUtil", "originFriends size=" + originFriends.size());
        Logger.info("OrganizationUtil", "codeList size=" + codeList.size());

        for (IMFriend friend : originFriends) {
            String code = friend.getUserCode();
            // List.contains scans the whole list for each friend, so the cost grows with friends
            // times codes. A null code is skipped before the lookup.
            if (code != null && codeList.contains(code)) {
                ret.add(friend);
            }
        }
        Logger.info("OrganizationUtil", "ret size=" + ret.size());

        return ret;
    }
}
