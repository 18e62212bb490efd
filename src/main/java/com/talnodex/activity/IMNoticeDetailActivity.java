/*
 * Shows one notice, taken from the static currentNotice, on a detail screen and marks it read as
 * soon as the screen opens. onCreate inflates the layout, sets up the header and text views, and
 * fills them from the notice. It then runs the read steps in order: a bus event, the local notice
 * store, the push service, the notification and the notice's own saved flag. Tapping the header's
 * left text closes the screen.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.dao.IMWorkMessage;
import com.talnodex.management.R;
import com.talnodex.messages.EventBusObject;
import com.talnodex.userdefined.notice.NoticeDataManager;
import com.talnodex.userdefined.pushreceiver.NotificationHelper;
import com.talnodex.util.ImHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.WatermarkDrawable;
import com.ixnofen.push.api.MessageStatus;
import com.ixnofen.push.api.MessageType;
import com.ixnofen.push.api.PushManager;

import de.greenrobot.event.EventBus;

public class IMNoticeDetailActivity extends Activity implements View.OnClickListener{

    private TextView titleView;

    private TextView timeView;

    private TextView contentView;

    /**
     * Must be set before this activity starts. bindNotice reads it without a null check, and
     * onDestroy clears it when the screen finishes.
     */
    public static IMWorkMessage currentNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice_detail);

        // initViews must run first, since bindNotice writes into the text views that it looks up.
        initViews();
        bindNotice();
        markAsRead();
    }

    private void markAsRead(){
        if(currentNotice!=null){
            EventBusObject eventBusObject = new EventBusObject();
            // Posts an event of type 1010 on the default bus before any store is touched; what its
            // subscribers do is outside this class.
            eventBusObject.setType(1010);
            EventBus.getDefault().post(eventBusObject);
            NoticeDataManager manager = new NoticeDataManager(this);
            // Marks the stored notice read, keyed by its message code, the same key that is sent
            // to the push service below.
            manager.updateNoticeStateByCode(MessageStatus.READED.getValue(), currentNotice.getMessageCode());

            // Reports the read status under the account stored in preferences for this context.
            PushManager.sendStatusToUser(this, PreferenceHelper.getCurrentAccountFromContext(this) , MessageType.NOTICE, currentNotice.getMessageCode(), MessageStatus.READED);
            NotificationHelper.refreshNoticeNotification(this, false);
            // The flag is set on the shared object itself and then saved, so code still holding
            // currentNotice sees it as read.
            currentNotice.setIsRead(true);
            currentNotice.save();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the static reference once the screen closes for good; a screen rebuilt after a
        // rotation still reads it. The next opener has to assign currentNotice again.
        if (isFinishing()) {
            currentNotice = null;
        }
    }

    private void initViews(){

        ((TextView) findViewById(R.id.top_activity_name)).setText("\u516c\u544a\u8be6\u60c5");
        ((ImageView) findViewById(R.id.top_activity_icon)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.top_right_btn1)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.top_right_btn)).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.top_left_text)).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.notice_title);
        timeView = (TextView) findViewById(R.id.notice_time);
        contentView = (TextView) findViewById(R.id.notice_content);
        // The watermark drawable is the background of the layout that holds the notice text.
        findViewById(R.id.ll_wather_layout).setBackgroundDrawable(new WatermarkDrawable());
    }

    private void bindNotice(){
        titleView.setText(currentNotice.getTitle());
        // The time is held as a string of a long; Long.valueOf throws NumberFormatException for
        // non-numeric text, before any formatting happens.
        timeView.setText(ImHelper.formatConversationTime(Long.valueOf(currentNotice.getTime())));
        contentView.setText(currentNotice.getContent());
    }

    @Override
    public void onClick(View view) {
        // Only the header's left text is handled here; finishing the screen lets onDestroy clear
        // currentNotice.
        switch (view.getId()){
            case R.id.top_left_text:
                finish();
                break;
        }
    }
}
