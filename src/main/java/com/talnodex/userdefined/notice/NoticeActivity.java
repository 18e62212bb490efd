/*
 * Shows the stored notices in a pull-to-refresh list and marks a notice read when it is tapped. A
 * load, started by onCreate, the refresh button or a pull, disables the refresh button and runs
 * NoticeLoadThread. That thread fills noticeList off the UI thread and messages uiHandler, and
 * NoticeHandler then re-enables the button and shows either the list or the empty text. Tapping a
 * row updates the local row, the push service and the notification, posts an event, shows the
 * notice in a dialog and re-queries the list. noticeList is shared by the thread, the handler and
 * openNotice.
 */
package com.talnodex.userdefined.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.dao.IMWorkMessage;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.messages.EventBusObject;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.pushreceiver.NotificationHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.config.GuideHelper;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;
import com.ixnofen.push.api.MessageStatus;
import com.ixnofen.push.api.MessageType;
import com.ixnofen.push.api.PushManager;

import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

@NickName("pz_27")
public class NoticeActivity extends BaseActivity implements PtrRefreshListener
{
    NoticeAdapter noticeAdapter;
    ListView noticeListView;
    /**
     * Rows as maps keyed by column name. The list is replaced wholesale by NoticeLoadThread and by
     * the re-queries in openNotice and onActivityResult, and the adapter's setNotices sorts it in
     * place.
     */
    ArrayList<HashMap<String, Object>> noticeList;
    //公告数据管理器
    private NoticeDataManager dataManager;
    //公告数据加载器
    NoticeDataLoader noticeLoader;
    /**
     * Created while the activity is constructed, so NoticeHandler, built with Handler's
     * no-argument constructor, is bound to that thread's looper and runs its messages there.
     */
    Handler uiHandler = new NoticeHandler(this);
    public TextView refreshButton;
    //页面内容详情信息
    TextView contentText;
    ProgressBar loadingBar;
    PtrClassicDefaultFrameLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.debug("PublizeFragment", "onCreate");
        new GuideHelper().showGuide(this, "guide02", 2, 0);
        //创建数据管理器
        dataManager = new NoticeDataManager(context);
        noticeAdapter = new NoticeAdapter(context, null);
        // noticeListView must already have been found by initView at this point, or this call
        // throws.
        noticeListView.setAdapter(noticeAdapter);
        //创建数据加载器
        noticeLoader = new NoticeDataLoader(this, context);
        // First load; refreshButton stays disabled until NoticeHandler answers.
        loadNotices();
    }

    @Override
    public void initView()
    {
        //左上角返回按钮
        TextView backBtn = (TextView) findViewById(R.id.top_left_text);
        backBtn.setText("工作");
        backBtn.setOnClickListener(new BackClickListener(this));

        // 页面标题
        topTitle = (TextView)findViewById(R.id.top_activity_name);
        topTitle.setText("公告");
        // 刷新按钮
        refreshButton = (TextView) findViewById(R.id.top_right_text);
        refreshButton.setText("刷新");
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        //公告列表刷新布局
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.publize_list_ptr);
        //列表
        noticeListView = (ListView) findViewById(R.id.publize_list);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
        //初始文字
        contentText = (TextView) findViewById(R.id.publize_content);
        loadingBar = (ProgressBar) findViewById(R.id.publize_content_loading);
        //事件绑定
        noticeListView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void initData()
    {
    }

    /**
     * Only warns: callers still start a load after this dialog even when there is no network.
     */
    void checkNetwork()
    {
        if (!TimeUtils.isNetworkAvailable(context))
        {
            DialogHelper.getInstance(this)
                    .showDialog("提示", "网络连接不可用，请检查网络", "确定", null);
        }
    }

    /**
     * Each call starts a new thread. The disabled button blocks repeat taps until NoticeHandler
     * runs, but a pull goes through onRefresh and does not check the button.
     */
    public void loadNotices()
    {
        refreshButton.setEnabled(false);
        NoticeLoadThread loadThread = new NoticeLoadThread(this);
        loadThread.start();
    }

    @Override
    public void onRefresh(PtrFrameLayout frame)
    {
        // The load runs 100 ms later on uiHandler, not inside the pull callback, and
        // NoticeHandler's refreshComplete ends the pull.
        uiHandler.postDelayed(new RefreshRunnable(this), 100);
    }

    @Override
    public int getLayout()
    {
        return R.layout.activity_publize;
    }

    /**
     * The row is marked read and the event posted before the dialog opens. The list is re-queried
     * last, so the adapter shows the new read state.
     */
    void openNotice(int pos)
    {
        // Does nothing when the list is empty or the position is out of range, for example a tap
        // during a reload that left the list empty.
        if (noticeList == null || noticeList.size() == 0) return;
        if (pos >= noticeList.size() || pos < 0) return;

        HashMap<String, Object> notice = noticeList.get(pos);
        String code = (String) notice.get("code");
        String noticeTitle = (String)notice.get("noticeTitle");
        String noticeContent = (String)notice.get("noticeContent");
        String id = (String)notice.get("id");
        // noticeType must be non-null, because markAsRead calls equals on it.
        String noticeType = (String)notice.get("noticeType");

        markAsRead(id, code, noticeType);
        postReadEvent();
        showReadDialog(noticeTitle, noticeContent);

        // Re-read from the table; setNotices then sorts this new list newest first.
        noticeList = dataManager.queryNotices();
        noticeAdapter.setNotices(noticeList);
        noticeAdapter.notifyDataSetChanged();
    }


    private void postReadEvent()
    {
        EventBusObject eventObj = new EventBusObject();
        eventObj.setType(1010);
        EventBus.getDefault().post(eventObj);
    }


    private void showReadDialog(String noticeTitle, String noticeContent)
    {
        // ReadDialogListener's click handler is empty, so the dialog's button runs no code from
        // this activity.
        DialogHelper.getInstance(this).showDialog(noticeTitle, noticeContent, "我已阅读", new ReadDialogListener(this));
    }


    /**
     * The id selects the local row and the code identifies the notice to the push service and the
     * IM work message. Only type "notice" is reported to the push service; the notification
     * refresh and the IM update happen for every type.
     */
    private void markAsRead(String id, String code, String magType)
    {
        NoticeDataManager simpleDBOper = new NoticeDataManager(context);
        simpleDBOper.updateNoticeState(MessageStatus.READED.getValue(), id);

        Logger.info("PublizeFragment", "pushApi readMessage begin");

        if (magType.equals("notice"))
        {
            String cur_em = PreferenceHelper.getCurrentAccountFromContext(context);
            PushManager.sendStatusToUser(context, cur_em, MessageType.NOTICE, code, MessageStatus.READED);
        }

        NotificationHelper.refreshNoticeNotification(context, false);
        IMWorkMessage.setNoticeIsReadByCode(code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 9001 is the result NoticeDetailActivity sets when it is left, so returning from it
        // re-reads the table to pick up the read state; requestCode is not checked.
        if (9001 == resultCode)
        {
            noticeList = dataManager.queryNotices();
            noticeAdapter.setNotices(noticeList);
            noticeAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
