/*
 * Shows and edits the settings of one IM group: its member grid, its name, five on/off switches,
 * searching and clearing its chat records, and an exit or dismiss button. onCreate finds the group
 * by the id in the intent. initView sets the switch icons from the group's settings, and initData
 * builds the grid and wires the click listeners. Each onResume registers with EventBus and
 * rebuilds the member list, role lists and buttons, and onPause unregisters, so the event handlers
 * run only while the screen is in front. Member, name and dismiss operations go through
 * GroupOperationHandler, and their progress returns as status codes in EventBus messages that
 * refresh the grid or name, or close the screen.
 */
package com.easemob.chatuidemo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.im.dao.GroupOperationHandler;
import com.talnodex.im.dao.GroupSettings;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMFriend.IMFriendDao;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.im.dao.IMGroupInfo;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.util.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * One screen per group id. The role lists and flags below are filled by initDataSource, and both
 * the grid adapter and the long-press and delete handlers read them.
 */
public class IMGroupSettingActivity extends BaseActivity implements OnClickListener {
    /**
     * Group id taken from the INTENT_GROUP_ID extra. It keys the group in the application's group
     * map and filters the incoming EventBus messages.
     */
    String mGroupId;
    /**
     * Rows built from the group's member set. The adapter copies this list when it is built, so a
     * change to it shows only after a new adapter is set.
     */
    List<GroupBean> mData;
    GroupAdapter mAdapter;
    /**
     * Set by ACTION_MOVE and cleared on ACTION_UP, so a tap can be told apart from a drag on the
     * grid.
     */
    boolean isTouchMoving;
    TextView mGroupName;
    private GridView mGridView;
    public static final String INTENT_GROUP_ID = "intent_group_id";
    /**
     * Besides being the request code for the member picker, its string form "0" is the user id of
     * the add cell that the adapter inserts into the grid.
     */
    public static final int REQUEST_CODE_ADD_USER = 0;
    public static final int REQUEST_CODE_EXIT = 1;
    public static final int REQUEST_CODE_EXIT_DELETE = 2;
    public static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
    public static final int REQUEST_CODE_ADD_TO_BALCKLIST = 4;
    public static final int REQUEST_CODE_EDIT_GROUPNAME = 5;
    TextView top_activity_name;

    private Button bt_del, bt_exit;
    private LinearLayout mRlGroupName;
    /**
     * Owner ids whose IMGroupInfo type is 0. Together with mGroupManagers it decides isManager.
     */
    protected List<String> mGroupCreates = new ArrayList<String>();
    /**
     * Owner ids whose IMGroupInfo type is 1. Only users in this list can open the rename dialog,
     * and only in groups that are not default groups.
     */
    protected List<String> mGroupManagers = new ArrayList<String>();
    /**
     * Ids from the group's comma-separated non-fixed member string. A member whose id is here gets
     * canDelete set in the adapter, and the current user being here sets isNewer.
     */
    protected List<String> mRemoveableMemebers = new ArrayList<String>();
    protected String mySelf_loginId;
    /**
     * Group object from the application's group map. initView, getUserTrackPageName and the switch
     * handlers read its settings, so the intent must carry an id that is present in that map.
     */
    private IMGroup mGroup;
    protected boolean isDefaultGroup;
    /**
     * True when the current user is a creator or a manager. It gates delete mode and the dismiss
     * button.
     */
    protected boolean isManager;
    /**
     * True when the current user is a non-fixed member. Such a user gets the exit button and never
     * sees delete icons on other members.
     */
    protected boolean isNewer;

    protected Context mContext;

    private String PreferenceKey_rcvworkcondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: mGroup must be looked up before initView reads its settings, and
        // initData must create mAdapter before onResume touches it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        mContext = this;
        mGroupId = getIntent().getStringExtra(INTENT_GROUP_ID);
        mGroup = SOSApplication.getInstance().getGroups().get(mGroupId);
        // Per-group key, for example "receiveWorkingCondition" followed by the group id.
        PreferenceKey_rcvworkcondition = "receiveWorkingCondition" + mGroupId;
        mySelf_loginId = PreferenceHelper.getImId();
        initView();
        initData();
    }

    @Override
    public String getUserTrackPageName() {
        // Picks one of two tracking page names by whether the group is a default group. It reads
        // mGroup directly, so the group must have been found in onCreate.
        return mGroup.isDefaultGroup() ? "qyqlsz" : "yhqlsz";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so the screen receives group events only
        // between onResume and onPause.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.group_gridview);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        mGroupName = (TextView) findViewById(R.id.change_group_name);
        mRlGroupName = (LinearLayout) findViewById(R.id.rl_group_name);
        // Each setting has two icons, a hide one and a show one, and exactly one of each pair is
        // made visible. onClick flips the same pairs when a switch is tapped.
        if (mGroup.getGroupSettings().isShowGroupMemuserName()) {
            findViewById(R.id.iv_hide_groupname).setVisibility(View.GONE);
            findViewById(R.id.iv_show_groupname).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_hide_groupname).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_groupname).setVisibility(View.GONE);
        }
        if (mGroup.getGroupSettings().isReceiveWorkState()) {
            findViewById(R.id.iv_hide_working_condition).setVisibility(View.GONE);
            findViewById(R.id.iv_show_working_condition).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_hide_working_condition).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_working_condition).setVisibility(View.GONE);
        }

        if(mGroup.getGroupSettings().isSendWorkState()) {
            findViewById(R.id.iv_hide_send_working_condition).setVisibility(View.GONE);
            findViewById(R.id.iv_send_working_condition).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_hide_send_working_condition).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_send_working_condition).setVisibility(View.GONE);
        }

        // The two settings from here on check getGroupSettings for null, but the three settings
        // above call it without that check.
        if (mGroup.getGroupSettings() != null && mGroup.getGroupSettings().isTop()) {
            findViewById(R.id.iv_hide_ahead).setVisibility(View.GONE);
            findViewById(R.id.iv_show_ahead).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_hide_ahead).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_ahead).setVisibility(View.GONE);
        }
        if (mGroup.getGroupSettings() != null && mGroup.getGroupSettings().isNodisturbing()) {
            findViewById(R.id.iv_hide_block_groupmsg).setVisibility(View.GONE);
            findViewById(R.id.iv_show_block_groupmsg).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_hide_block_groupmsg).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_show_block_groupmsg).setVisibility(View.GONE);
        }
        findViewById(R.id.group_search_records).setOnClickListener(this);
        findViewById(R.id.group_clear_records).setOnClickListener(this);
        bt_exit = (Button) findViewById(R.id.btn_exit_grp);
        bt_del = (Button) findViewById(R.id.btn_exitdel_grp);
        // User types 1, 4 and 5 never see the exit or dismiss buttons from this point.
        // initDataSource keeps them hidden on resume.
        if(ApiUrls.isUserTypeOneFourFive()) {
            bt_del.setVisibility(View.GONE);
            bt_exit.setVisibility(View.GONE);
        }
        top_activity_name = (TextView) findViewById(R.id.top_activity_name);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.i("IM", "imgroupsettig activity onResume");
        // Registering here and unregistering in onPause keeps the screen from getting events while
        // it is stopped, and the data is rebuilt below because a member change may have arrived in
        // the meantime.
        EventBus.getDefault().register(this);
        initDataSource(mGroupId);

        // Every return to the screen leaves delete mode and puts the member count back into the
        // title.
        mAdapter.isDeleteMode = false;
        mAdapter.notifyDataSetChanged();
        // Title shows the member count from mData. For a group of 5 members it reads 聊天信息(5). The
        // add cell the adapter may insert is not counted.
        top_activity_name.setText("聊天信息(" + (mData != null ? mData.size() : 0) + ")");
    }

    private void initData() {
        // Reads the id from the intent again. It is the same value onCreate already stored.
        mGroupId = getIntent().getStringExtra(INTENT_GROUP_ID);
        mData = new ArrayList<IMGroupSettingActivity.GroupBean>();
        // First adapter, built from an empty list. The constructor sees no members and fills the
        // grid from createUserList until initDataSource sets a new adapter in onResume.
        mAdapter = new GroupAdapter(this, this, mData);
        // The default name 群聊 is shown as 未命名. Any other name is shown as it is.
        if (mGroup != null && !"群聊".equals(mGroup.getGroupName())) {
            mGroupName.setText(mGroup.getGroupName());
        } else {
            mGroupName.setText("未命名");
        }

        mGridView.setAdapter(mAdapter);
        mGridView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // A tap on empty grid space leaves delete mode. A drag does not, because any
                // ACTION_MOVE before the ACTION_UP sets the flag.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isTouchMoving = true;
                }

                if (!isTouchMoving && event.getAction() == MotionEvent.ACTION_UP) {
                    if (mAdapter.isDeleteMode) {
                        mAdapter.isDeleteMode = false;
                        mAdapter.notifyDataSetChanged();
                        top_activity_name.setText("聊天信息(" + (mData != null ? mData.size() : 0) + ")");
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isTouchMoving = false;
                }

                // Returning true consumes the event, so the grid's own touch handling does not run
                // for it.
                return true;
            }

        });

        RelativeLayout r = (RelativeLayout) findViewById(R.id.rl_switch_groupname_mode);
        RelativeLayout r2 = (RelativeLayout) findViewById(R.id.rl_switch_receive_working_condition);
        RelativeLayout r2_send = (RelativeLayout)findViewById(R.id.rl_switch_send_working_condition);
        RelativeLayout r3 = (RelativeLayout) findViewById(R.id.rl_switch_ahead_group);
        RelativeLayout r4 = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
        TextView search = (TextView) findViewById(R.id.group_search_records);
        TextView clear = (TextView) findViewById(R.id.group_clear_records);
        r.setOnClickListener(this);
        r2.setOnClickListener(this);
        r2_send.setOnClickListener(this);
        r3.setOnClickListener(this);
        r4.setOnClickListener(this);
        search.setOnClickListener(this);
        clear.setOnClickListener(this);
    }

    /**
     * Called when a member add or remove succeeds. It reloads the rows from mGroup's member set,
     * which the groupId argument does not change, and keeps the current delete mode on the new
     * adapter.
     */
    private void initGroupDataAndRefreshList(String groupId) {
        if (mGroup == null) {
            return;
        }
        Set<IMFriend> set = mGroup.getMemberSet();
        mData.clear();
        for (IMFriend f : set) {
            GroupBean g = new GroupBean();
            g.setName(f.getName());
            g.setUserId(f.getLoginId());
            g.setUrl(f.getHeadUrl());
            Log.i("IM", "group member: " + f.getName());
            mData.add(g);
        }
        if (mGroup != null && !TextUtils.isEmpty(mGroup.getNonFixedMembers())) {
            // Refreshed before the adapter is built, because the adapter constructor reads
            // mRemoveableMemebers to set each row's canDelete.
            mRemoveableMemebers = Arrays.asList(mGroup.getNonFixedMembers().split(","));
        }
        // The adapter copies the members when it is built, so it is built again from the new list.
        boolean deleteMode = mAdapter.isDeleteMode;
        mAdapter = new GroupAdapter(this, this, mData);
        mAdapter.isDeleteMode = deleteMode;
        mGridView.setAdapter(mAdapter);
        top_activity_name.setText("聊天信息(" + (mData != null ? mData.size() : 0) + ")");
    }

    /**
     * Called on every onResume. It fills mData from the member set, adds owner ids to the creator
     * and manager lists by IMGroupInfo type, sets the role flags, chooses which bottom button to
     * show and sets a fresh adapter.
     */
    private void initDataSource(final String groupId) {
        if (null != mGroup) {
            Set<IMFriend> set = mGroup.getMemberSet();
            mData.clear();
            for (IMFriend f : set) {
                GroupBean g = new GroupBean();
                g.setName(f.getName());
                g.setUserId(f.getLoginId());
                g.setUrl(f.getHeadUrl());
                mData.add(g);
            }

            isDefaultGroup = mGroup.isDefaultGroup();

            // Type 1 owners go to mGroupManagers and type 0 owners to mGroupCreates. Other types
            // are ignored.
            if (mGroup.getOwnerList() != null) {
                for (IMGroupInfo imGroupInfo : mGroup.getOwnerList()) {
                    if (imGroupInfo.getType() == 1) {
                        mGroupManagers.add(imGroupInfo.getOwnerId());
                    } else if (imGroupInfo.getType() == 0) {
                        mGroupCreates.add(imGroupInfo.getOwnerId());
                    }
                }
            }

            if (!TextUtils.isEmpty(mGroup.getNonFixedMembers())) {
                mRemoveableMemebers = Arrays.asList(mGroup.getNonFixedMembers().split(","));
            }

            // Renaming is wired only for a manager of a group that is not a default group, and the
            // arrow icon on the name marks it as tappable. Creators who are not also in the
            // manager list do not get it.
            if (!isDefaultGroup && mGroupManagers.contains(mySelf_loginId)) {
                mRlGroupName.setOnClickListener(this);
                Drawable right = getResources().getDrawable(R.drawable.right_arrow_icon);
                if (right != null) {
                    // A compound drawable needs bounds before setCompoundDrawables, or it is not
                    // drawn. Here the bounds are its minimum size.
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    mGroupName.setCompoundDrawables(null, null, right, null);
                }
            }

            isManager = mGroupCreates.contains(mySelf_loginId) || mGroupManagers.contains(mySelf_loginId);
            // Checked against the list split from getNonFixedMembers. If that string is empty, the
            // list keeps its previous value.
            isNewer = mRemoveableMemebers.contains(mySelf_loginId);
            // A manager of a type 0 group gets the dismiss button. Otherwise a non-fixed member
            // gets the exit button, which removes only themselves. Everyone else gets neither. On
            // every resume user types 1/4/5 get neither, as set in initView.
            if (!ApiUrls.isUserTypeOneFourFive() && isManager && mGroup.getType() == 0) {
                bt_exit.setVisibility(View.GONE);
                bt_del.setVisibility(View.VISIBLE);
                bt_del.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks GroupOperationHandler to dismiss the group. The result comes back
                        // as a DestroyGroupMessage.
                        GroupOperationHandler.delGroup(IMGroupSettingActivity.this, groupId);
                    }
                });
            } else if (!ApiUrls.isUserTypeOneFourFive() && isNewer) {
                bt_exit.setVisibility(View.VISIBLE);
                bt_del.setVisibility(View.GONE);
                bt_exit.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The login id is passed with a trailing comma, for example "u1,", as a
                        // comma-separated list of one id to remove.
                        GroupOperationHandler.delGroupMembers(IMGroupSettingActivity.this, groupId, mySelf_loginId + ",", false);
                    }
                });
            } else {
                bt_exit.setVisibility(View.GONE);
                bt_del.setVisibility(View.GONE);
            }
            // The adapter copies the members when it is built, so it is built from the filled list.
            mAdapter = new GroupAdapter(this, this, mData);
            mGridView.setAdapter(mAdapter);
        }

    }

    /**
     * Status 0 shows a progress dialog, 1 reloads the grid and closes the dialog, and 2 or 3 close
     * it and show a network error toast. Messages for other groups are ignored.
     */
    public void onEventMainThread(NewGroupMemberMessage bean) {
        Log.d("yanchao", "NewGroupMemberMessage=" + bean.getGroupName() + "  " + bean.getStatus());
        if (mGroupId.equals(bean.getGroupId())) {
            if (bean.getStatus() == 0) {
                Log.d("yanchao", "NewGroupMemberMessage:process");
                DialogHelper.getInstance(this).showProgressDialog(getString(R.string.common_please_later), "正在添加成员...");
            } else if (bean.getStatus() == 1) {
                Log.d("yanchao", "NewGroupMemberMessage:SUCCESS");
                initGroupDataAndRefreshList(mGroupId);
                dismissProgressDialog();
            } else if (bean.getStatus() == 2 || bean.getStatus() == 3) {
                Log.d("yanchao", "NewGroupMemberMessage:fail");
                dismissProgressDialog();
                Toast.makeText(mContext, "添加成员失败，请检测网络状态", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same status scheme as member adds: 0 shows a cancelable progress dialog, 1 reloads the grid,
     * 2 shows a failure toast and 3 just closes the dialog. This handler does not compare group
     * ids.
     */
    public void onEventMainThread(RMGroupMemberMessage bean) {
        if (bean.getStatus() == 0) {
            DialogHelper.getInstance(this).showProgressDialog(getString(R.string.common_please_later), "正在删除成员...");
            DialogHelper.getInstance(this).setCancelable(true);
        } else if (bean.getStatus() == 1) {
            initGroupDataAndRefreshList(mGroupId);
            dismissProgressDialog();
        } else if (bean.getStatus() == 2) {
            dismissProgressDialog();
            Toast.makeText(mContext, "删除成员失败，请检测网络状态", Toast.LENGTH_LONG).show();
        }else if(bean.getStatus() == 3) {
            dismissProgressDialog();
        }
    }

    /**
     * On failure (status 2) the group is fetched again from the application map before the name is
     * redrawn. Any other status redraws the name from the current mGroup.
     */
    public void onEventMainThread(NewGroupNameMessage bean) {
        if (mGroupId.equals(bean.getGroupId())) {
            Log.d("IM", "NewGroupNameMessage: " + mGroup.getGroupName());
            if (bean.getStatus() == 2) {
                Toast.makeText(this, "网络不给力，修改群名称失败！", Toast.LENGTH_LONG).show();
                mGroup = SOSApplication.getInstance().getGroups().get(mGroupId);
            }
            if (mGroup != null && !"群聊".equals(mGroup.getGroupName())) {
                mGroupName.setText(mGroup.getGroupName());
            } else {
                mGroupName.setText("未命名");
            }
        }
    }

    public void onEventMainThread(DestroyGroupMessage bean) {
        if (mGroupId.equals(bean.getGroupId())) {
            // Status 1 means the group is gone, so the open chat screen and this screen are both
            // finished.
            if (bean.getStatus() == 1) {
                dismissProgressDialog();
                if (ChatActivity.activityInstance != null)
                    ChatActivity.activityInstance.finish();
                finish();
            } else if (bean.getStatus() == 0) {
                Log.d("destroygroup", "onEventMainThread@IMGroupSettingActivity  HTTP_SEND_SEND");
                DialogHelper.getInstance(this).showProgressDialog(getString(R.string.common_please_later), "正在请求解散群组...");
                DialogHelper.getInstance(this).setCancelable(true);
            } else if (bean.getStatus() == 2) {
                Log.d("destroygroup", "onEventMainThread@IMGroupSettingActivity HTTP_SEND_FAIL ");
                dismissProgressDialog();
                Toast.makeText(this, "解散群组失败，请检查网络", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stamps the group with the current time, puts it back into the application map and saves it
     * to the database through GroupDao.updateIfExist. It runs after a member is deleted through
     * the delete dialog.
     */
    private void updateGroupTime() {
        if (mGroup != null) {
            long time = System.currentTimeMillis();
            mGroup.setUpdateon(time);
            SOSApplication.getInstance().getGroups().put(mGroupId, mGroup);
            IMGroup.GroupDao dao = new IMGroup.GroupDao(this);
            dao.updateIfExist(mGroup);
            Log.i("IM", "------update group " + mGroupId + " time: " + time);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The picker returns the new member ids in "newmembers". An empty string means nobody
            // was picked, and nothing is sent.
            case REQUEST_CODE_ADD_USER:// 添加群成员
                String newmembers = data.getStringExtra("newmembers");
                if (newmembers.length() > 0) {
                    Log.d("yanchao", "NewGroupMemberMessage:process");
                    DialogHelper.getInstance(this).showProgressDialog(getString(R.string.common_please_later), "正在处理...");
                    // The progress dialog is shown before the request. The NewGroupMemberMessage
                    // statuses then close it or replace its text.
                    GroupOperationHandler.addGroupMembers(IMGroupSettingActivity.this, mGroupId, newmembers);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        final Dialog dialog;
        switch (v.getId()) {
            case R.id.rl_group_name://修改群名称
                // User types 1, 4 and 5 cannot rename even if the listener was set.
                if(ApiUrls.isUserTypeOneFourFive()) {
                    return;
                }
                if (mGroup == null) return;
                UserTrackLogger.logButtonClick("qmc");
                dialog = new Dialog(this, R.style.DialogNoTitle);
                dialog.setContentView(R.layout.single_messsage_with_two_button_and_edittext);
                final EditText editNameTxt = (EditText) dialog.getWindow().findViewById(R.id.group_change_value);
                // A group still named 群聊 starts with an empty field, because the label shows 未命名
                // and not the real name.
                if ("群聊".equals(mGroup.getGroupName())) {
                    editNameTxt.setText("");
                } else {
                    editNameTxt.setText(mGroupName.getText());
                    editNameTxt.setSelection(mGroupName.getText().length());
                }
                dialog.getWindow().findViewById(R.id.group_setting_dialog_ok).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String groupName = editNameTxt.getText().toString();
                        // The new name is sent as typed, even if it is empty. The label is updated
                        // only when a NewGroupNameMessage arrives.
                        GroupOperationHandler.changeGroupName(IMGroupSettingActivity.this, mGroupId, groupName);
                        dialog.dismiss();
                    }
                });
                dialog.getWindow().findViewById(R.id.group_setting_dialog_cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                // The keyboard is requested 300 ms after dialog.show(), so the edit text is
                // already in the shown window when the request is made.
                editNameTxt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) editNameTxt.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editNameTxt, 0);
                    }
                }, 300);

                break;
            case R.id.top_left_text:
                finish();
                UserTrackLogger.logButtonClick("fh");
                break;
            case R.id.rl_switch_groupname_mode://修改显示群成员名称方式——true为显示 false为不显示
                UserTrackLogger.logButtonClick("xsqyxm");
                if (mGroup != null && mGroup.getGroupSettings() != null) {
                    GroupSettings settings = mGroup.getGroupSettings();
                    // Each switch reads the current value, flips the icon pair and saves the
                    // opposite value through GroupSettings, passing this activity as context.
                    if (mGroup.getGroupSettings().isShowGroupMemuserName()) {
                        findViewById(R.id.iv_hide_groupname).setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_show_groupname).setVisibility(View.GONE);
                        settings.switchShowName(this, false);
                    } else {
                        findViewById(R.id.iv_hide_groupname).setVisibility(View.GONE);
                        findViewById(R.id.iv_show_groupname).setVisibility(View.VISIBLE);
                        settings.switchShowName(this, true);
                    }
                }
                break;
            case R.id.rl_switch_ahead_group://修改群置顶优先级
                UserTrackLogger.logButtonClick("zdlt");
                if (mGroup != null && mGroup.getGroupSettings() != null) {
                    GroupSettings settings = mGroup.getGroupSettings();
                    if (settings.isTop()) {
                        findViewById(R.id.iv_hide_ahead).setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_show_ahead).setVisibility(View.GONE);
                        settings.switchTop(this, false);
                    } else {
                        findViewById(R.id.iv_hide_ahead).setVisibility(View.GONE);
                        findViewById(R.id.iv_show_ahead).setVisibility(View.VISIBLE);
                        settings.switchTop(this, true);
                    }
                }
                break;
            case R.id.rl_switch_block_groupmsg:// 修改屏蔽群消息
                UserTrackLogger.logButtonClick("xxmdr");
                if (mGroup != null && mGroup.getGroupSettings() != null) {
                    GroupSettings settings = mGroup.getGroupSettings();
                    if (settings.isNodisturbing()) {
                        findViewById(R.id.iv_hide_block_groupmsg).setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_show_block_groupmsg).setVisibility(View.GONE);
                        settings.switchNodisturb(this, false);
                    } else {
                        findViewById(R.id.iv_hide_block_groupmsg).setVisibility(View.GONE);
                        findViewById(R.id.iv_show_block_groupmsg).setVisibility(View.VISIBLE);
                        settings.switchNodisturb(this, true);
                    }
                }
                break;
            case R.id.rl_switch_send_working_condition://修改发送工作动态
                UserTrackLogger.logButtonClick("fsgzdt");
                if (mGroup != null && mGroup.getGroupSettings() != null) {
                    GroupSettings settings = mGroup.getGroupSettings();
                    if(settings.isSendWorkState()) {
                        findViewById(R.id.iv_hide_send_working_condition).setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_send_working_condition).setVisibility(View.GONE);
                        settings.switchSendWorkState(this, false);
                    } else {
                        findViewById(R.id.iv_hide_send_working_condition).setVisibility(View.GONE);
                        findViewById(R.id.iv_send_working_condition).setVisibility(View.VISIBLE);
                        settings.switchSendWorkState(this, true);
                    }
                }
                break;
            case R.id.rl_switch_receive_working_condition:  // 如果为false， 群组内不接收工作动态列表
                UserTrackLogger.logButtonClick("jsgzdt");
                if (mGroup != null && mGroup.getGroupSettings() != null) {
                    GroupSettings settings = mGroup.getGroupSettings();
                    // This branch tests the negated value first, but the effect is the same flip
                    // as the other switches: false becomes true and true becomes false.
                    if(!settings.isReceiveWorkState()) {
                        findViewById(R.id.iv_hide_working_condition).setVisibility(View.GONE);
                        findViewById(R.id.iv_show_working_condition).setVisibility(View.VISIBLE);
                        settings.switchReceiveWorkState(this, true);
                    } else {
                        findViewById(R.id.iv_hide_working_condition).setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_show_working_condition).setVisibility(View.GONE);
                        settings.switchReceiveWorkState(this, false);
                    }
                }
                break;
            case R.id.group_search_records:
                UserTrackLogger.logButtonClick("czltjl");
                intent = new Intent(this, SearchRecordActivity.class);
                // The search screen gets the group id under the "id" extra.
                intent.putExtra("id", mGroupId);
                startActivity(intent);
                break;
            case R.id.group_clear_records:
                UserTrackLogger.logButtonClick("qklsjl");
                dialog = new Dialog(this, R.style.DialogNoTitle);
                dialog.setContentView(R.layout.single_messsage_with_two_button);
                dialog.getWindow().findViewById(R.id.group_setting_dialog_cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getWindow().findViewById(R.id.group_setting_dialog_ok).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the local history through clear(mGroupId, true) and then deletes
                        // the conversation through IMConversationHelper. The toast goes through
                        // mContext cast to CustomDialogActivity.
                        clear(mGroupId, true);
                        ((CustomDialogActivity) mContext).showCustomToast("已清空群组聊天记录");
                        IMConversationHelper.getSharedInstance().deleteConversation(mGroupId, true);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds rows from every stored friend. The adapter uses it only when it is given an empty
     * member list.
     */
    private List<GroupBean> createUserList() {
        List<GroupBean> list = new ArrayList<GroupBean>();
        IMFriendDao dao = new IMFriendDao(this);
        List<IMFriend> friends = dao.getAllFriends();
        if (friends != null && friends.size() != 0) {
            for (int i = 0; i < friends.size(); i++) {
                GroupBean g = new GroupBean();
                g.setUserId(friends.get(i).getLoginId());
                g.setName(friends.get(i).getName());
                g.setUrl(friends.get(i).getHeadUrl());
                list.add(g);
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes any progress dialog left open by an operation still running, so the dialog does
        // not outlive the screen.
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        DialogHelper.getInstance(this).dismissProgressDialog();
    }

    /***
     * data bean
     */
    public class GroupBean {

        private String name;
        private String userId;
        private String url;
        /**
         * Starts false. The adapter constructor sets it to whether the member's id is in
         * mRemoveableMemebers.
         */
        private boolean canDelete;

        /**
         * Calls init() before returning the flag, so what init does always runs before canDelete
         * is read.
         */
        public boolean isCanDelete() {
            init();
            return canDelete;
        }

        public void setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
        }

        public String getUserId() {
            return userId;
        }

        public void init() {

        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public GroupBean() {
            super();
        }

        /**
         * Builds a row directly from name, id and avatar URL and logs the three values. The
         * activity's own code uses the empty constructor and setters.
         */
        public GroupBean(String name, String userId, String url) {
            super();
            this.name = name;
            this.userId = userId;
            this.url = url;
            Log.i("IM", "name: " + name + ", userId: " + userId + ", url: " + url);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /***
     * group member adapter for gridview
     */
    public class GroupAdapter extends BaseAdapter {
        /**
         * Grid adapter for the member rows. It works on its own copy of the list and reads the
         * activity's role flags each time a cell is drawn or pressed.
         */
        private Context context;
        private List<GroupBean> data;
        /**
         * While true, member cells show the delete icon to users who are not non-fixed members,
         * and the title reads 单击删除.
         */
        public boolean isDeleteMode;

        /**
         * Copies the list and sets each row's canDelete from mRemoveableMemebers. For a group of
         * one or two members it also inserts the add cell at index 0. For one member: [A] becomes
         * [add, A]. For two: [A, B] becomes [add, A, B]. Three or more members get no add cell.
         */
        public GroupAdapter(Context context, OnClickListener action, List<GroupBean> list) {
            super();
            List<GroupBean> l = new ArrayList<GroupBean>();
            if (list != null && list.size() != 0) {

                for (GroupBean g : list) {
                    if (null != mRemoveableMemebers) {
                        g.setCanDelete(mRemoveableMemebers.contains(g.getUserId()));
                    }
                    l.add(g);
                }

                if (list.size() == 1 || list.size() == 2) {
                    GroupBean f = new GroupBean();
                    f.setUserId(IMGroupSettingActivity.REQUEST_CODE_ADD_USER + "");
                    f.setUrl("drawable://" + R.drawable.reboot_group_group_add_button);
                    if (list.size() == 1) {
                        l.add(l.size() - 1, f);
                    } else if (list.size() == 2) {
                        l.add(l.size() - 2, f);
                    }
                }
            } else {
                // With no members given, the grid falls back to all stored friends.
                l = createUserList();
            }
            this.context = context;
            this.data = l;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return (data == null || data.size() < (position - 1)) ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member_grid, parent, false);
                holder = new Holder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
                holder.delete = (ImageView) convertView.findViewById(R.id.img_delete);
                holder.name = (TextView) convertView.findViewById(R.id.txt_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (data != null && data.size() > position) {
                final GroupBean g = data.get(position);
                // The add cell is drawn as a button only outside delete mode. Tapping it opens the
                // member picker, and its result comes back to onActivityResult with
                // REQUEST_CODE_ADD_USER.
                if (g != null && g.getUserId().equals(IMGroupSettingActivity.REQUEST_CODE_ADD_USER + "")
                        && !isDeleteMode) {
                    holder.delete.setVisibility(View.GONE);
                    holder.avatar.setTag(Integer.valueOf(position));
                    holder.avatar.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (g != null && g.getUserId().equals(IMGroupSettingActivity.REQUEST_CODE_ADD_USER + "")) {
                                if (data == null) {
                                    return;
                                }

                                // The picker (CreateChatActivity in addGroupMember mode) leaves out the
                                // group's members itself and returns "newmembers".
                                Intent addUserIntent = new Intent(IMGroupSettingActivity.this, CreateChatActivity.class);
                                addUserIntent.putExtra("action", "addGroupMember");
                                addUserIntent.putExtra(CreateChatActivity.INTENT_GROUP_ID, mGroupId);
                                startActivityForResult(addUserIntent, IMGroupSettingActivity.REQUEST_CODE_ADD_USER);
                            }
                        }
                    });
                } else {
                    // Delete icons show only in delete mode, and never to a user who is a
                    // non-fixed member.
                    if (isDeleteMode && null != g && !isNewer) {
                        holder.delete.setVisibility(View.VISIBLE);
                    } else {
                        holder.delete.setVisibility(View.GONE);
                    }
                    holder.avatar.setTag(Integer.valueOf(position));
                    holder.avatar.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data == null) {
                                return;
                            }
                            if (g != null) {
                                Intent it = new Intent(context, ContactInfoActivity.class);
                                // Opens the member's contact page, keyed by the login id.
                                it.putExtra("im_contact_id", g.getUserId());
                                context.startActivity(it);
                            }
                        }
                    });

                    holder.avatar.setOnLongClickListener(new OnLongClickListener() {//长按进入删除模式
                        @Override
                        public boolean onLongClick(View v) {
                            if (data == null) {
                                return false;
                            }

                            // A manager who is not a non-fixed member enters delete mode on the
                            // first long press of any member cell.
                            if (!isNewer && !isDeleteMode && isManager) {
                                isDeleteMode = true;
                                notifyDataSetChanged();
                                top_activity_name.setText("单击删除 ");
                                return true;
                            }

                            // If not in delete mode yet, a long press on a member who cannot be
                            // deleted only shows a toast.
                            if (g != null && !g.isCanDelete() && !isNewer) {
                                Toast.makeText(context, context.getString(R.string.can_not_delete_creator), Toast.LENGTH_LONG).show();
                                return true;
                            }

                            // && binds tighter than ||, so this reads isManager || (isNewer && g
                            // is the current user). A non-fixed member enters delete mode only by
                            // long-pressing their own cell.
                            if (isManager || isNewer && g != null && g.getUserId().equals(mySelf_loginId)) {
                                isDeleteMode = true;
                                notifyDataSetChanged();
                                top_activity_name.setText("单击删除 ");
                            }
                            return true;
                        }
                    });

                    holder.delete.setOnClickListener(new OnClickListener() {//单击删除群成员，创建者不能删除
                        @Override
                        public void onClick(View v) {
                            Log.i("IM", "onclick delete btn");
                            // A row whose id is not in the removable list cannot be deleted, and a
                            // toast says so.
                            if (g != null && !g.isCanDelete() && !isNewer) {
                                Toast.makeText(context, context.getString(R.string.can_not_delete_creator), Toast.LENGTH_LONG).show();
                            } else {
                                deleteGroupMember(g.getUserId());
                                Log.i("IM", "delete group call delete group member api");
                            }
                        }
                    });
                }

                // The URL is turned into a local file name and then a file URI. The loader gets
                // both, so it can use the local copy or the URL.
                String avatarFileName = avatarUrlToFileName(g.getUrl());
                String avatar = Uri.fromFile(new File(avatarFileName)).toString();
                IMHeadImgUtils.getInstance(holder.avatar).displayChatViewHead(SOSApplication.getInstance().context(), g.getUrl(), avatar);
                holder.name.setText(g.getName());
            }

            return convertView;
        }

        /**
         * Only asks for confirmation. The dialog gets the login id and the listener x, which
         * handles what follows its left button.
         */
        public void deleteGroupMember(final String userId) {
            DelMemberDialog delMemberDialog = new DelMemberDialog(IMGroupSettingActivity.this, getString(R.string.prompt_whether_delete_member), getString(R.string.ok), getString(R.string.cancel), x, userId);
            delMemberDialog.show();
        }

        class Holder {
            ImageView avatar, delete;
            TextView name;
        }

    }

    DelMemberDialog.DelMemberListener x = new DelMemberDialog.DelMemberListener() {
        @Override
        public void performWhenLeftButtonPressed(String loginId) {
            // An empty login id means no member was removed, so the group time stays unchanged and
            // no toast is shown.
            if (!TextUtils.isEmpty(loginId)) {
                showCustomToast("删除成功");
                updateGroupTime();
            }
        }
    };

}
