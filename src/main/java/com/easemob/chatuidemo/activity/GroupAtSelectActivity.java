package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群成员(@): picks members of the group in extra groupId, leaving out oneself. The picked
 * people's icons show in a row; "确定" returns their login ids as extra idList. With extra
 * multi_select_enabled=false one tap returns at once; extra title replaces the title.
 */
public class GroupAtSelectActivity extends BaseActivity implements OnClickListener, AdapterView.OnItemClickListener {

    /**
     * One person of the list: the friend, the icon and its display options, and whether picked.
     */
    public static class ContactItem {
        final IMFriend friend;
        boolean checked;
        private DisplayImageOptions iConOption;

        ContactItem(IMFriend friend, DisplayImageOptions option) {
            this.friend = friend;
            this.iConOption = option;
        }

        public String getIcon() {
            return friend.getHeadUrl();
        }

        public DisplayImageOptions getiConOption() {
            return iConOption;
        }

        public String getName() {
            return friend.getName();
        }
    }

    List<ContactItem> itemList = new ArrayList<ContactItem>();
    List<Integer> selectedPositions = new ArrayList<Integer>();
    boolean multiSelect;
    ContactItemAdapter adapter;
    IconListAdapter iconAdapter;
    TextView submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_pick);
        multiSelect = getIntent().getBooleanExtra("multi_select_enabled", true);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.top_activity_name)).setText(title);
        }
        findViewById(R.id.top_left_text).setOnClickListener(this);
        submitView = (TextView) findViewById(R.id.top_right_text);
        submitView.setOnClickListener(this);
        submitView.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        findViewById(R.id.select_group).setVisibility(View.GONE);
        findViewById(R.id.select_customer).setVisibility(View.GONE);
        findViewById(R.id.title_layout).setVisibility(View.GONE);

        for (IMFriend friend : loadFriends()) {
            itemList.add(new ContactItem(friend, ImageOptionsUtil.createOptions(DensityUtil.dip2px(this, 48f),
                    ImHelper.getChatHeadRes(friend.getLoginId()))));
        }
        findViewById(R.id.group_list_no_friends).setVisibility(itemList.isEmpty() ? View.VISIBLE : View.GONE);
        ListView listView = (ListView) findViewById(R.id.pick_friends);
        adapter = new ContactItemAdapter(this, itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(new HideInputOntouchListener(this));
        iconAdapter = new IconListAdapter(this, itemList, selectedPositions);
        ((GridView) findViewById(R.id.selected_icon_grid)).setAdapter(iconAdapter);
    }

    /**
     * The people to pick from: the group's members that are known friends, oneself left out.
     */
    protected List<IMFriend> loadFriends() {
        List<IMFriend> friends = new ArrayList<IMFriend>();
        IMGroup group = SOSApplication.getInstance().getGroups().get(getIntent().getStringExtra("groupId"));
        if (group == null) {
            return friends;
        }
        String self = PreferenceHelper.getImId();
        for (String id : group.getAllMembers().split(",")) {
            IMFriend friend = SOSApplication.getInstance().getFriendMap().get(id);
            if (friend != null && !id.equals(self) && !friends.contains(friend)) {
                friends.add(friend);
            }
        }
        return friends;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!multiSelect) {
            selectedPositions.add(position);
            returnSelection();
            return;
        }
        ContactItem item = itemList.get(position);
        item.checked = !item.checked;
        if (item.checked) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(Integer.valueOf(position));
        }
        submitView.setText(getString(R.string.ok) + "(" + selectedPositions.size() + ")");
        adapter.notifyDataSetChanged();
        iconAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_right_text) {
            returnSelection();
        } else if (v.getId() == R.id.top_left_text) {
            finish();
        }
    }

    void returnSelection() {
        ArrayList<String> idList = new ArrayList<String>();
        for (Integer position : selectedPositions) {
            idList.add(itemList.get(position).friend.getLoginId());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("idList", idList);
        setResult(RESULT_OK, data);
        finish();
    }

}
