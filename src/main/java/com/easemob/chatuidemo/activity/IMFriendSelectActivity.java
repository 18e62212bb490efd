package com.easemob.chatuidemo.activity;

import com.talnodex.im.dao.IMFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员: picks among the friends in extra friend_list (map screens use it to pick an
 * employee); extras multi_select_enabled and title, result idList as in GroupAtSelectActivity.
 */
public class IMFriendSelectActivity extends GroupAtSelectActivity {

    @Override
    protected List<IMFriend> loadFriends() {
        ArrayList<IMFriend> friends = getIntent().getParcelableArrayListExtra("friend_list");
        return friends == null ? new ArrayList<IMFriend>() : friends;
    }
}
