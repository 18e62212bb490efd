/*
 * Shows one notice passed in by intent extras and marks it read when opened: locally by id, at the
 * push service for type "notice", and in the notification. Leaving through the back image or the
 * back key sets result 9001, which NoticeActivity answers by re-reading its list.
 */
package com.talnodex.userdefined.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.pushreceiver.NotificationHelper;
import com.talnodex.util.PreferenceHelper;
import com.ixnofen.push.api.MessageStatus;
import com.ixnofen.push.api.MessageType;
import com.ixnofen.push.api.PushManager;

public class NoticeDetailActivity extends BaseActivity
{
    //页面内容详情信息
    private TextView contentView;
    //公告标题
    private TextView titleView;
    //数据管理对象
    private NoticeDataManager dataManager;

    private Intent intent;//传入的数据
    private int position;//所在的position
    private String noticeTitle;//公告标题
    private String noticeContent;//公告内容
    private String noticeType;//公告类型
    private String code;//公告code
    private String id;//公告id

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        // Defaults to 1 when absent; it is only sent back in doBack.
        position = intent.getIntExtra("position", 1);
        code = intent.getStringExtra("code");
        id = intent.getStringExtra("id");
        noticeType = intent.getStringExtra("noticeType");
        // The title arrives under the key "noticeTitle", the column name the notice rows use. A
        // missing extra leaves it null, and it is shown blank.
        noticeTitle = intent.getStringExtra("noticeTitle");
        noticeContent = intent.getStringExtra("noticeContent");

        if ("".equals(noticeTitle) || "null".equals(noticeTitle))
        {
            noticeTitle = "无公告标题";
        }

        // titleView and contentView must already have been found by initView.
        titleView.setText(noticeTitle);
        contentView.setText(noticeContent);
        dataManager = new NoticeDataManager(context);
        // Runs on every create, so recreating the activity repeats the local update and the push
        // report.
        markNoticeRead();
    }

    @Override
    public void initView()
    {
        contentView = (TextView) findViewById(R.id.publize_details_content);
        titleView = (TextView) findViewById(R.id.publize_detail_title);
        leftImgBtn = (ImageView) findViewById(R.id.top_left_imgBtn);
        leftImgBtn.setOnClickListener(new DetailBackListener(this));
        topTitle = (TextView) findViewById(R.id.top_activity_name);
        topTitle.setText("公告详情");
        findViewById(R.id.top_right_btn).setVisibility(View.GONE);
    }

    @Override
    public void initData()
    {
    }

    /**
     * Sends the received position back with 9001 before the base class leaves.
     */
    @Override
    public void doBack()
    {
        Intent data = new Intent();
        data.putExtra("position", position);
        setResult(9001, data);
        super.doBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        //按返回按钮的时候
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent data = new Intent();
            setResult(9001, data);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将消息设置为已读
     */
    private void markNoticeRead()
    {
        // Builds a separate manager instead of using dataManager; both get their database from
        // DbOperator.getInstance.
        NoticeDataManager simpleDBOper = new NoticeDataManager(context);
        simpleDBOper.updateNoticeState(MessageStatus.READED.getValue(), id);

        Logger.info("PublizeDetailActivity", "pushApi readMessage begin");

        // noticeType must be non-null; a missing extra makes this equals throw.
        if (noticeType.equals("notice"))
        {
            String cur_em = PreferenceHelper.getCurrentAccountFromContext(context);
            PushManager.sendStatusToUser(context, cur_em, MessageType.NOTICE, code, MessageStatus.READED);
        }

        NotificationHelper.refreshNoticeNotification(context, false);

    }

    @Override
    public int getLayout()
    {
        return R.layout.activity_publize_detail;
    }
}
