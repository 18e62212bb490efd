package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.talnodex.activity.IMCustomerConversationActivity;
import com.talnodex.activity.LocalDataListActivity;
import com.talnodex.activity.SelectGroupActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.CustomerService;
import com.talnodex.dao.CustomerModle;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.im.dao.GroupOperationHandler;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.management.R;
import com.talnodex.messages.CreateGroupMessage;
import com.talnodex.plugin.bridge.helper.PluginFunUtil;
import com.talnodex.util.ContactSortComparator;
import com.talnodex.util.CustomerConversationManager;
import com.talnodex.util.ImHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.PinyinHelper;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.LetterChangeListener;
import com.talnodex.widget.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact picker shared by several flows. The "action" extra picks the flow, and the extras
 * "jsapi", "auth", "actions" and "fromApprove" add further modes. The SectionIndexer methods here
 * work over the full unfiltered list and drive the floating letter header.
 */
public class CreateChatActivity extends BaseActivity
        implements View.OnClickListener, SectionIndexer {

    public static final String INTENT_GROUP_ID = "group_id";

    InputMethodManager imManager;
    TextView mLettersText;
    LinearLayout mTitleLayout;
    /**
     * Starts at -1 so the first onScroll call always counts as a new first row and resets the
     * floating header.
     */
    int mLastFirstVisibleItem = -1;
    List<IMFriend> mIMContactList;
    ContactAdapter mAdapter;
    ListView mSortListView;
    TextView mSubmit;
    private PinyinHelper mCharacterParser;
    private ContactSortComparator mPinyinComparator;
    private boolean mIsCreateGroup;
    private boolean mIsCreateChat;
    private boolean mIsAddGroupMember;
    private boolean mIsShare;
    private String mGroupId;
    private static final String TAG = "CreateChatActivity";
    private TextView mNotMatchContact;
    private boolean mIsApply = false;
    private String mLaunchApplyCode;
    boolean mIsFromApprove = false;
    private String mMembers;
    boolean mIsJsApi = false;
    private boolean mInPower = false;

    private String mUserTrackPageName = "xzry";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_member_pick);

        // At most one of the four action flags is set; a missing or unknown action leaves all of
        // them false.
        String action = getIntent().getStringExtra("action");
        if ("createGroup".equals(action)) {
            mIsCreateGroup = true;
        } else if ("createChat".equals(action)) {
            mUserTrackPageName = "cjxlt";
            mIsCreateChat = true;
        } else if ("addGroupMember".equals(action)) {
            mIsAddGroupMember = true;
        } else if ("share".equals(action)) {
            mUserTrackPageName = "cjxlt";
            mIsShare = true;
        }
        mIsJsApi = getIntent().getBooleanExtra("jsapi", false);

        mInPower = getIntent().getBooleanExtra("auth", false);

        // The key is "actions", not "action", so apply mode can combine with any of the action
        // flags above.
        if ("apply".equals(getIntent().getStringExtra("actions"))) {
            mIsApply = true;

        }
        mIsFromApprove = "approve".equals(getIntent().getStringExtra("fromApprove"));

        mLaunchApplyCode = getIntent().getStringExtra("mLaunchApplyCode");

        mMembers = getIntent().getStringExtra("mMembers");

        // The result is preset to canceled with an empty "newmembers", so leaving by back still
        // returns a defined result; save() replaces it.
        if (mIsAddGroupMember) {
            mGroupId = getIntent().getStringExtra("group_id");
            Intent result = new Intent();
            result.putExtra("newmembers", "");
            setResult(RESULT_CANCELED, result);
        }

        // Must exist before initViews, which fills this instance and hands the same instance to
        // the adapter.
        mIMContactList = new ArrayList<>();
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mLettersText = (TextView) findViewById(R.id.title_layout_catalog);
        TextView mTitleName = (TextView) findViewById(R.id.top_activity_name);
        TextView mCancel = (TextView) findViewById(R.id.top_left_text);
        mCancel.setCompoundDrawables(null, null, null, null);
        mSubmit = (TextView) findViewById(R.id.top_right_text);
        mSubmit.setVisibility(View.VISIBLE);
        mSubmit.setEnabled(false);

        // Later checks override earlier ones: the auth title beats the jsapi title, which beats
        // apply, which beats add member.
        mTitleName.setText("创建新聊天");
        if (mIsAddGroupMember) {
            mTitleName.setText("添加群成员");
        }

        if (mIsApply) {
            String actionName = getIntent().getStringExtra("actionName");
            if (actionName == null || actionName.isEmpty()) {
                actionName = "审批人";
            }
            mTitleName.setText(actionName);
        }


        if (mIsJsApi) {
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                mTitleName.setText(title);
            } else {
                mTitleName.setText("通讯录");
            }
        }

        if (mInPower) {
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                mTitleName.setText(title);
            }
        }
        mCancel.setText("取消");
        mSubmit.setText("确定");

        // Preselected members arrive as comma separated ids; for example "a,b,c" shows 确定(3) and
        // enables submit before any row is touched.
        if (!TextUtils.isEmpty(mMembers)) {
            mSubmit.setText(String.format("确定(%d)", mMembers.split(",").length));
            mSubmit.setEnabled(true);
        }

        // 创建聊天或分享时可以选择群
        if (mIsCreateChat || mIsShare) {
            TextView selectGroup = (TextView) findViewById(R.id.select_group);
            selectGroup.setOnClickListener(this);
            selectGroup.setVisibility(View.VISIBLE);
        }

        if (mIsCreateChat) {
            View selectCustomer = findViewById(R.id.select_customer);
            selectCustomer.setOnClickListener(this);
            selectCustomer.setVisibility(View.VISIBLE);
        }

        // 没有匹配的联系人时显示
        mNotMatchContact = (TextView) findViewById(R.id.group_list_no_friends);

        // 实例化汉字转拼音类
        mCharacterParser = PinyinHelper.getInstance();
        mPinyinComparator = new ContactSortComparator();

        // dialog和右边按键 用于右边按键快速选择
        TextView dialogTextView = (TextView) findViewById(R.id.dialog);
        SideBar sb = (SideBar) findViewById(R.id.sidrbar);
        sb.setTextView(dialogTextView);
        sb.setOnTouchingLetterChangedListener(new LetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (s.equals("↑")) {
                    Log.i("IM", "scroll to top");
                    mSortListView.setSelection(0);
                    return;
                }

                // The adapter returns -1 when no contact's first char equals this letter's char
                // code, and the list then stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mSortListView.setSelection(position);
                }
            }
        });

        imManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        mSortListView = (ListView) findViewById(R.id.pick_friends);
        // 滑动列表时隐藏软键盘
        mSortListView.setOnTouchListener(new HideInputOntouchListener(this));

        mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In approve mode a tap picks exactly one approver and returns at once with result
                // code 60066; otherwise it toggles the row checkbox, whose listener updates the
                // selection.
                if (!mIsFromApprove) {
                    ((CheckBox) view.findViewById(R.id.checkbox_of_group_pick)).toggle();
                } else {
                    IMFriend friend = (IMFriend) mAdapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("resultMember", friend.getUserCode());
                    setResult(60066, intent);
                    UserTrackLogger.logListItemClick("yhtx", position + 1);
                    finish();
                }
            }
        });

       List<IMFriend> friends;
       // The modes are checked in this order: approve beats add member, both beat the generic
       // modes, and auth applies only when none of the others is set.
       if (mIsFromApprove) {
           //需要过滤掉发起人
           friends = getAppovers();
       } else if (mIsAddGroupMember) {
            //需要过滤掉已经存在的成员
            friends = getMembersToAdd(mGroupId);
        }else if(mIsApply || mIsCreateChat || mIsCreateGroup || mIsShare ||mIsJsApi){
            friends = getFriends();
        } else if(mInPower){
            friends = getMyAuthFriends();
        } else {
            friends = new ArrayList<>(0);
        }
        // filledData sets the sort letter that headers and sections depend on, so it must run
        // before the sort and before the adapter is built.
        mIMContactList.addAll(filledData(friends));

        // 根据a-z进行排序源数据
        Collections.sort(mIMContactList, mPinyinComparator);
        mAdapter = new ContactAdapter(this, this, mIMContactList);

        // Only the JS API flow can ask for single selection; every other flow is multi-select.
        if (mIsJsApi) {
            mAdapter.setIsMultiple(getIntent().getBooleanExtra("multiple", false));
        } else {
            mAdapter.setIsMultiple(true);
        }
        // Preselection goes in before setAdapter so the first rows drawn already show their ticks.
        mAdapter.setCheckedMap(mMembers);
        mSortListView.setAdapter(mAdapter);

        mSortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            /**
             * 滑动时刻重新设置悬浮显示字符
             */
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Sections are taken from mIMContactList, the full list, even while the adapter
                // shows a filtered one.
                int section = getSectionForPosition(firstVisibleItem);
                int nextSection = getSectionForPosition(firstVisibleItem + 1);
                int nextSecPosition = getPositionForSection(+nextSection);
                // Only when the first visible row changes: reset the header offset and show the
                // letter of the first row's section.
                if (firstVisibleItem != mLastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleLayout
                            .getLayoutParams();
                    params.topMargin = 0;
                    mTitleLayout.setLayoutParams(params);
                    if (mIMContactList.size() > 0) {
                        mLettersText.setText(
                                mIMContactList.get(getPositionForSection(section)).getSortLetter());
                    }
                }
                // When the next row starts a new section, the floating header is pushed up by the
                // overlap. For example, header 40px and first row bottom 25px gives topMargin -15.
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = mTitleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleLayout
                                .getLayoutParams();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            mTitleLayout.setLayoutParams(params);
                        } else {
                            // Skips the layout request when the margin is already 0.
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                mTitleLayout.setLayoutParams(params);
                            }
                        }
                    }
                }

                mLastFirstVisibleItem = firstVisibleItem;
            }
        });

        ClearEditText mClearEditText = (ClearEditText) findViewById(R.id.search_group_name);
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据输入框输入值的改变来过滤搜索
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mCancel.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        if (mIsFromApprove) {
            // Approve mode returns on a row tap, so it has no submit button.
            mSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * 为ListView填充数据
     *
     * @param date 输入的原数据
     */
    private List<IMFriend> filledData(List<IMFriend> friends) {
        // Returns a new list. Contacts with an empty name get "#" but are left out. The others get
        // the uppercase first pinyin letter, or "#" when that letter is not A to Z. A null input
        // gives an empty list.
        List<IMFriend> mIMContactList = new ArrayList<>();

        if (friends != null) {
            for (IMFriend myFriends : friends) {
                if (!TextUtils.isEmpty(myFriends.getName())) {
                    String pinyin = mCharacterParser.getPinyin(myFriends.getName());

                    // substring(0, 1) throws on an empty string, so getPinyin must return at least
                    // one char for a non-empty name.
                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        myFriends.setSortLetter(sortString.toUpperCase());
                    } else {
                        myFriends.setSortLetter("#");
                    }

                    mIMContactList.add(myFriends);
                } else {
                    myFriends.setSortLetter("#");
                }
            }
        }
        return mIMContactList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterString
     */
    void filterData(final String filterString) {
        List<IMFriend> filterDateList = new ArrayList<>();

        // An empty query shows mIMContactList itself again, sorted in place, rather than a copy.
        if (TextUtils.isEmpty(filterString)) {
            filterDateList = mIMContactList;
            mNotMatchContact.setVisibility(View.GONE);
            mSortListView.setVisibility(View.VISIBLE);
        } else {
            String filterStr = filterString.toLowerCase();

            filterDateList.clear();
            for (IMFriend myFriends : mIMContactList) {
                String name = myFriends.getName();
                // The name match uses the lowercased query; pinyin and initials are compared with
                // whatever PinyinHelper returns.
                if (name.contains(filterStr) ||
                        mCharacterParser.getPinyin(name).startsWith(filterStr) ||
                        mCharacterParser.getPinyinInitials(name).startsWith(filterStr)) {
                    filterDateList.add(myFriends);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, mPinyinComparator);
        mAdapter.updateListView(filterDateList);
        // No match hides both the list and the floating header and shows the no-match text.
        if (filterDateList.size() == 0) {
            findViewById(R.id.title_layout).setVisibility(View.GONE);
            mNotMatchContact.setVisibility(View.VISIBLE);
            mSortListView.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
            mNotMatchContact.setVisibility(View.GONE);
            mSortListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char asc码
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns 0 for an empty list or for a position out of range (the exception is caught). 0
        // matches no contact unless one has first char 0.
        char first = 0;
        try {
            if (mIMContactList.size() > 0) {
                first = mIMContactList.get(position).getFirstChar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return first;
    }

    /**
     * 根据分类首字母获取其第一次出现的位置，找不到时返回0
     */
    @Override
    public int getPositionForSection(int section) {
        // Returns 0 when nothing matches, so the scroll handler falls back to row 0. The adapter's
        // version returns -1 instead.
        for (int i = 0; i < mIMContactList.size(); i++) {
            int firstChar = mIMContactList.get(i).getFirstChar();
            if (firstChar == section) {
                return i;
            }
        }
        return 0;
    }

    public void onEventMainThread(CreateGroupMessage createGroupMessage) {

        // The progress dialog is dismissed for every status. Status 1 is success and 2 is failure;
        // any other status changes nothing else.
        Logger.debug(TAG, "createGroupMessage:" + createGroupMessage.getStatus());
        DialogHelper.getInstance(this).dismiss();

        switch ((createGroupMessage.getStatus())) {
            case 1:
                Logger.info("IM", "create group success!");
                EventBus.getDefault().unregister(this);
                // In share mode the new group id goes back to the caller with result code 1
                // instead of opening the group chat.
                if (mIsShare) {
                    Intent intent = new Intent();
                    intent.putExtra("groupId", createGroupMessage.getGroupId());
                    setResult(1, intent);
                } else {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
                    intent.putExtra("groupId", createGroupMessage.getGroupId());
                    startActivity(intent);
                }
                finish();
                break;
            case 2:
                Logger.info("IM", "create group fail!");
                EventBus.getDefault().unregister(this);
                Toast.makeText(this, "创建群组失败，请检查网络", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // A shared result intent; only some branches fill it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.top_left_text:
                // The add member and apply flows keep the result they already set, so cancel does
                // not overwrite it.
                if (!mIsAddGroupMember && !mIsApply) {
                    intent.putExtra("newmembers", "");
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
                UserTrackLogger.logButtonClick("fh");
                break;
            case R.id.top_right_text:

                // Branch order matters: apply overrides create group, then apply or auth return
                // members, then create chat or share, then JS API, and save() covers every other
                // mode.
                if (mIsCreateGroup && !mIsApply) {
                    createGroup();
                } else {
                    if(mIsApply || mInPower) {
                        // Members as comma separated ids with a trailing comma, returned with
                        // result code 10.
                        intent.putExtra("members", mAdapter.getToBeAddMembers());
                        setResult(10, intent);
                        finish();
                    } else if (mIsCreateChat || mIsShare) {
                        createChat();
                    } else if (mIsJsApi) {
                        // The result has the shape {"data":[{name, deviceId, deptName}, ...]}.
                        // Checked ids with no entry in the friend map are skipped, and after a
                        // JSONException whatever was built is still returned.
                        JSONArray data = new JSONArray();
                        JSONObject result = new JSONObject();
                        try {
                            List<String> checkMap = mAdapter.getCheckArrayListForPersons();
                            Iterator iter = checkMap.iterator();
                            Map<String, IMFriend> friendMap = SOSApplication.getInstance().getFriendMap();

                            while (iter.hasNext()) {
                                String key = (String) iter.next();
                                IMFriend friend = friendMap.get(key);

                                if (friend != null) {
                                    JSONObject user = new JSONObject();
                                    user.put("name", friend.getName());
                                    user.put("deviceId", PluginFunUtil.getUserKey(friend.getLoginId()));
                                    user.put("deptName", friend.getDepartment());
                                    data.put(user);
                                }
                            }
                            result.put("data", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("result", result.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        save();
                        finish();
                    }
                }

                UserTrackLogger.logButtonClick("qd");
                break;
            case R.id.select_group:
                Intent groupPickerIntent = new Intent(this, SelectGroupActivity.class);
                // Share waits for the picked group on request 1; otherwise the group picker takes
                // over and this screen closes.
                if (mIsShare) {
                    groupPickerIntent.putExtra("action", "share");
                    startActivityForResult(groupPickerIntent, 1);
                } else {
                    startActivity(groupPickerIntent);
                    finish();
                }
                break;
            case R.id.select_customer:
                UserTrackLogger.logButtonClick("xzkh");
                Intent i = new Intent(this, LocalDataListActivity.class);
                i.putExtra("multiselect", false);
                i.putExtra("title", "选择客户");
                i.putExtra("datatype", 1);
                // Request code 264 is matched in onActivityResult.
                startActivityForResult(i, 264);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The group picked for sharing is forwarded with result code 1; an empty id keeps
                // this screen open and shows a toast.
                if (data != null) {
                    String groupId = data.getStringExtra("groupId");
                    if (!TextUtils.isEmpty(groupId)) {
                        Intent intent = new Intent();
                        intent.putExtra("groupId", groupId);
                        setResult(1, intent);
                        finish();
                    } else {
                        ToastUtil.show(CreateChatActivity.this, "选择的群id不存在");
                    }
                }

                break;
            case 264:
                // Only a customer found locally by code opens a customer chat, and its
                // conversation is recorded before that chat starts.
                if (data != null) {
                    String customerName = data.getStringExtra("name");
                    String customerCode = data.getStringExtra("code");
                    // 判断客户是否存在
                    CustomerModle customer = new CustomerService(CreateChatActivity.this)
                            .getCustomerByCode(customerCode);
                    if (customer != null) {
                        CustomerConversationManager.addCustomerConversation(CreateChatActivity.this,
                                new CustomerConversation(
                                        customer));
                        UserTrackLogger.logButtonClick("khlt");
                        Intent i = new Intent(CreateChatActivity.this,
                                IMCustomerConversationActivity.class);
                        i.putExtra("customerCode", customerCode);
                        i.putExtra("customerName", customerName);
                        startActivity(i);
                        finish();
                    } else {
                        ToastUtil.show(CreateChatActivity.this, "客户" + customerName + "不存在");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void createGroup() {
        // An empty selection does nothing and shows no dialog. The outcome arrives later through
        // onEventMainThread.
        String members = mAdapter.getToBeAddMembers();
        if (!TextUtils.isEmpty(members)) {
            Logger.info("IM", "creating group");
            EventBus.getDefault().register(this);
            DialogHelper.getInstance(this).show(getString(R.string.common_please_later), "正在创建群组...");
            GroupOperationHandler.createGroup(this, members);
        }
    }

    private void createChat() {
        // With exactly one member selected, this opens a one-to-one chat, or in share mode returns
        // that user with code 1. Any other count goes to createGroup, which ignores zero.
        if (mAdapter.getMembersCount() == 1) {
            if (mIsShare) {
                Intent intent = new Intent();
                intent.putExtra("userId", mAdapter.getFirstMember());
                setResult(1, intent);
            } else {
                String toChatUsername = mAdapter.getFirstMember();
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", toChatUsername);
                intent.putExtra("nick", ImHelper.getFriendName(toChatUsername));
                intent.putExtra("chatType", EMMessage.ChatType.Chat.ordinal());
                startActivity(intent);
            }
            finish();
        } else {
            // 生成群组
            createGroup();
        }
    }

    private List<IMFriend> getMyAuthFriends(){
        // Friends whose user code matches an organization code. Null organizations give an empty
        // list, and codes without a friend are skipped.
        List<IMFriend> friends = new ArrayList<>();

        List<Organization>organizations = SOSApplication.getInstance().getOrganizations();

        Map<String, IMFriend> map = SOSApplication.getInstance().getUserCodeFriendMap();

        if (organizations != null ) {
            for (Organization org : organizations) {
                IMFriend friend =  map.get(org.getCode());
                if (friend != null) {
                    friends.add(friend);
                }
            }
        }

        return friends;
    }

    private List<IMFriend> getFriends() {
        // All friends except the current user, in map iteration order; sorting happens later in
        // initViews.
        String myId = PreferenceHelper.getImId();
        List<IMFriend> friends = new ArrayList<>();
        Collection<IMFriend> values = SOSApplication.getInstance().getFriendMap().values();
        for (IMFriend myFriend : values) {
            if (!myFriend.getLoginId().equals(myId)) {
                friends.add(myFriend);
            }
        }

        return friends;
    }

    /**
     * 针对需要弹审批人的，这里走过滤的规则,这里过滤掉发起人
     * @return 返回过滤发起人后的集合
     */
    private List<IMFriend> getAppovers() {
        // Leaves out the current user and the applicant passed as mLaunchApplyCode.
        String myId = PreferenceHelper.getImId();
        List<IMFriend> friends = new ArrayList<>();
        Collection<IMFriend> values = SOSApplication.getInstance().getFriendMap().values();
        for (IMFriend myFriend : values) {
            if (!myFriend.getLoginId().equals(myId)
                    && !myFriend.getLoginId().equals(mLaunchApplyCode)) {
                friends.add(myFriend);
            }
        }

        return friends;
    }

    /**
     * 获取可以加入群的朋友
     *
     * @param groupId
     * @return
     */
    private List<IMFriend> getMembersToAdd(String groupId) {
        // The group id from the intent must be in the cached groups, since its member set is read
        // without a null check. Leaves out self and existing members.
        String myId = PreferenceHelper.getImId();

        IMGroup group = SOSApplication.getInstance().getGroups().get(groupId);
        Set<String> alreadyMembers = group.getMemberIdsSet();
        List<IMFriend> friends = new ArrayList<>();
        Collection<IMFriend> values = SOSApplication.getInstance().getFriendMap().values();
        for (IMFriend myFriend : values) {
            String loginId = myFriend.getLoginId();
            if (!loginId.equals(myId) && !alreadyMembers.contains(loginId)) {
                friends.add(myFriend);
            }
        }

        return friends;
    }

    public void save() {
        // The selection goes back as "newmembers" under RESULT_CANCELED, the same code used on
        // cancel, so the caller tells them apart by content; an empty string means nothing was
        // picked.
        Intent result = new Intent();
        result.putExtra("newmembers", mAdapter.getToBeAddMembers());
        setResult(RESULT_CANCELED, result);
        finish();
    }

    @Override
    public String getUserTrackPageName() {
        return mUserTrackPageName;
    }
}
