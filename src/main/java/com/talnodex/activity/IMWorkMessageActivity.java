/*
 * Shows the work-message list, filtered through a pop-up menu, and keeps it current. onCreate
 * registers with EventBus, builds the views and starts the first load on IMWorkMessageLoadThread
 * or IMWorkMessageTypeLoadThread. showMessages takes a batch, prepends it to the shared messages
 * list and refreshes the adapter. The loading flag stops scroll-to-load from starting a second
 * load until the current batch is shown. Some bus events run checkNewMessage on a background
 * thread; it saves the newest stored message and posts it to the UI thread through handler.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.adapter.IMWorkMessageAdapter;
import com.talnodex.dao.IMWorkMessage;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.messages.EventBusObject;
import com.talnodex.widget.popMenu.IMSimplePopMenu;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：IM工作消息页面
 */
@NickName("gzxx")
public class IMWorkMessageActivity extends UserTrackActivity implements View.OnClickListener,
        LoadMoreListener {
    /**
     * EventBus calls this on a background thread. Event types 1010 and 1012 both run the same
     * new-message check, and all other types are ignored.
     */
    public void onEventBackgroundThread(EventBusObject event) {
        switch (event.getType()) {
            case 1010:
            case 1012:
                checkNewMessage();
                break;
        }
    }

    /**
     * Runs the same check for work-message events of type 3; other types do nothing.
     */
    public void onEventBackgroundThread(IMWorkMessage event) {
        switch (event.getType()) {
            case 3:
                checkNewMessage();
                break;
        }
    }

    /**
     * Compares the newest stored message with the last entry of messages by id. If they match, the
     * message is already listed and nothing else happens.
     */
    private void checkNewMessage() {
        IMWorkMessage.Dao db = new IMWorkMessage.Dao();
        IMWorkMessage msg = db.getLastMessage();
        IMWorkMessage lastMsg = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        if (lastMsg != null && lastMsg.get_id() == msg.get_id()) {
            Logger.debug("IMWorkMessageActivity", "new msg already added");
        } else {
            // Every new message except type 1 is marked read before it is saved, so only type 1
            // messages can stay unread.
            if (msg.getType() != 1) {
                msg.setIsRead(true);
            }
            msg.save();
            // This code runs off the UI thread, so adding the message to the list and adapter is
            // posted to handler.
            handler.post(new IMWorkMessageAddRunnable(this, msg));
        }
    }

    private ClassicLoadMoreListView loadMoreListView;
    /**
     * Bound to the thread that constructs the activity, which is the main thread, so runnables
     * posted from the background event methods run on the UI thread.
     */
    Handler handler = new Handler();

    IMWorkMessageAdapter messageAdapter;
    List<IMWorkMessage> messages;

    int messageCount;
    /**
     * Kept equal to the label chosen in the pop-up menu; loadByFilter maps it to a message type.
     */
    String selectedFilter = "全部消息";
    IMSimplePopMenu filterMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("IMWorkMessageActivity", "onCreate");
        setContentView(R.layout.activity_im_work_message);
        EventBus.getDefault().register(this);
        initViews();
        // The views must exist first, because initData attaches the adapter to the list view found
        // in initViews.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered in onCreate and removed here, so the background event methods stop being
        // called once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Set in initData and onLoadMore and cleared only in showMessages, so onLoadMore is ignored
     * until the batch being loaded has been shown.
     */
    private boolean loading;

    public void loadMessages() {
        new IMWorkMessageLoadThread(this).start();
    }

    public void loadMessagesByType(int type) {
        new IMWorkMessageTypeLoadThread(this,type).start();
    }

    /**
     * A null or empty batch means nothing older is left, so the footer is hidden and load-more is
     * marked finished. Otherwise each message is inserted at index 0 in turn, which puts the batch
     * above the existing rows in reverse order. For example, with [C] and a batch [B, A], B gives
     * [B, C] and A then gives [A, B, C]. In both cases loading is cleared, so the next scroll can
     * load again.
     */
    void showMessages(List<IMWorkMessage> messageList) {
        if (messageList == null || messageList.size() == 0) {
            loadMoreListView.hideFooter();// 数据全部加载完毕
            loadMoreListView.setLoadMoreFinished();
        } else {
            loadMoreListView.showFooter();
            loadMoreListView.stopLoadMore();

            for (IMWorkMessage message : messageList) {
                messages.add(0, message);
            }
            messageCount = messages.size();
            messageAdapter.setMessages(messages);
            messageAdapter.notifyDataSetChanged();
        }
        loading = false;
    }

    /**
     * 公告, 日报 and 任务 map to types 1, 2 and 3. Any other label, including 全部消息, loads every type.
     */
    final void loadByFilter() {
        switch (selectedFilter) {
            case "公告":
                loadMessagesByType(1);
                break;
            case "日报":
                loadMessagesByType(2);
                break;
            case "任务":
                loadMessagesByType(3);
                break;
            default:
                loadMessages();
                break;
        }
    }

    public void initViews() {
        TextView title = (TextView) findViewById(R.id.top_activity_name);
        title.setText("工作消息");
        ((ImageView) findViewById(R.id.top_activity_icon)).setVisibility(View.GONE);
        ImageView settingBtn = (ImageView) findViewById(R.id.top_right_btn1);
        settingBtn.setVisibility(View.GONE);
        settingBtn = (ImageView) findViewById(R.id.top_right_btn);// 设置按钮
        settingBtn.setOnClickListener(this);
        TextView backBtn = (TextView) findViewById(R.id.top_left_text);// 返回
        backBtn.setOnClickListener(this);
        filterMenu = (IMSimplePopMenu) findViewById(R.id.tv_filter);
        filterMenu.setActivity(this);
        filterMenu.setMenuContainerId(R.id.popFragment);
        // The all-messages label is selected here and copied into selectedFilter further down, so
        // the first load is unfiltered.
        filterMenu.setSelectedItem("全部消息");
        filterMenu.setMenuList(Arrays.asList("全部消息", "公告", "日报", "任务"));
        filterMenu.setOnItemSelectedListener(new IMWorkMessageTabListener(this));

        FrameLayout popOutsideView = (FrameLayout) findViewById(R.id.popFragment);
        popOutsideView.setOnClickListener(new IMWorkMessageRefreshListener(this));
        selectedFilter = filterMenu.getSelectedItem();

        loadMoreListView = (ClassicLoadMoreListView) findViewById(R.id.publize_list_ptr);
        loadMoreListView.setOnMoreRefreshListener(this);
        loadMoreListView.setPullLoadEnable(true);
        loadMoreListView.stopLoadMore();
        loadMoreListView.setOnItemClickListener(new IMWorkMessageItemClickListener(this));
    }

    private void initData() {
        messages = new ArrayList<>();
        messageAdapter = new IMWorkMessageAdapter(this);
        loadMoreListView.setAdapter(messageAdapter);
        // Set before the first load, so onLoadMore does nothing until showMessages receives this
        // batch.
        loading = true;
        loadMessages();
        // Marks every stored message as read in the database as the screen opens.
        IMWorkMessage.Dao db = new IMWorkMessage.Dao();// 将未读消息标识为已读
        db.setAllMsgRead();
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            loadByFilter();
            UserTrackLogger.logPushOpen("工作消息列表");
        }
    }

    @Override
    public void onRefresh() {

    }

    public void onLoadFinish() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text: // 返回
                finish();
                UserTrackLogger.logButtonClick("fh");
                break;
            case R.id.top_right_btn: // 设置
                Intent setIntent = new Intent(this, IMWorkMsgSetActivity.class);
                startActivity(setIntent);
                UserTrackLogger.logButtonClick("sz");
                break;
        }
    }
}
