/*
 * Shows one received warning, lets the user answer it by typing or by voice, and sends the answer.
 * initView reads the WaringItem from the intent, fills the screen, marks the stored reply row and
 * the push message as read, and builds the volume popup. The send button shows only when
 * responseType is set and not "0" and no reply is stored yet. submitReply writes the reply into
 * two local tables and then posts JSON through AsyncUploader, whose onRequestSaved callback stores
 * an operator record. startVoiceInput and stopVoiceInput share speechRecognizer and the popup, and
 * showLoadingAndTimeout and dismissLoading pair a progress dialog with a Timer.
 */
package com.talnodex.userdefined.warings;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.config.ApiUrls;
import com.talnodex.config.DefaultConfig;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.http.RequestParams;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.pushreceiver.NotificationHelper;
import com.talnodex.userdefined.warings.data.VisitRankQuery;
import com.talnodex.userdefined.warings.model.WaringItem;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonObject2;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.ixnofen.push.api.MessageStatus;
import com.ixnofen.push.api.PushManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 警告回复界面
 */
@NickName("hfjg")
public class WaringLocationReplyActivity extends BaseActivity implements TextWatcher, View.OnClickListener, UploadListener {

    /**
     * The warning on screen, read from the "locationReplyItem" extra in initView; onClick,
     * getReceivers and the submit path read it, so they rely on initView having run first.
     */
    private WaringItem locationReplyItem;
    /**
     * Row id from insertOfflineReply in submitReply; the value -1 takes the branch that skips the
     * upload.
     */
    private long replyRecordId;
    /**
     * Send button; its visibility also decides whether leaving goes through backAlert, since it is
     * GONE when replying is not allowed or a reply is already stored.
     */
    private TextView rightText;
    EditText replyEdit;
    private WaringReplyDataManager replyDao;

    ImageView volumeImage; // 语音图片
    private PopupWindow volumePopup; // 录音音量框
    private TextView xunfeiBtn;

    /**
     * Null until the first startVoiceInput creates it and then reused, which is why stopVoiceInput
     * checks for null.
     */
    SpeechRecognizer speechRecognizer; // 语音识别对象
    /**
     * Code returned by startListening on the latest start.
     */
    int resultCode = 0; // 识别返回码

    /**
     * 超时定时器
     */
    private Timer timer;

    /**
     * Each of these gets this activity when built; submitReply posts message 11111 or 11112 to the
     * handler.
     */
    private Handler handler = new ReplyHandler(this);
    private InitListener initListener = new SpeechInitListener(this);
    private RecognizerListener recognizerListener = new SpeechRecognizerListener(this);

    /**
     * The "locationReplyItem" extra must be present, because its getters are called with no null
     * check.
     */
    @Override
    public void initView() {
        TextView contentTv = (TextView) findViewById(R.id.waring_location_reply_content_tv);
        TextView senderTv = (TextView) findViewById(R.id.waring_location_reply_name_tv);
        TextView dateTime = (TextView) findViewById(R.id.waring_location_reply_date_tv);
        replyEdit = (EditText) findViewById(R.id.waring_content_et);
        LinearLayout receiveLL = (LinearLayout) findViewById(R.id.waring_location_reply_receiver);
        TextView receiverTv = (TextView) findViewById(R.id.waring_location_reply_count_receiver);
        LinearLayout replyLL = (LinearLayout) findViewById(R.id.waring_location_reply_ll);
        TextView leftText = (TextView) findViewById(R.id.top_left_text);
        leftText.setText("警告");
        leftText.setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.top_activity_name);
        rightText = (TextView) findViewById(R.id.top_right_text);
        rightText.setText("完成");
        rightText.setEnabled(true);
        Logger.info("WaringLocationReplyActivity", "初始化控件....");


        xunfeiBtn = (TextView) findViewById(R.id.xunfei_btn);
        contentTv.requestFocus();

        // The speech utility is set up with the app id before startVoiceInput creates any
        // recognizer.
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
        xunfeiBtn.setOnTouchListener(new VoiceTouchListener(this));


        rightText.setText("发送");
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        Logger.info("WaringLocationReplyActivity", "初始化控件....2");
        WaringQueryHelper queryHelper = new WaringQueryHelper(this);
        locationReplyItem = (WaringItem) getIntent().getSerializableExtra("locationReplyItem");
        titleTv.setText(locationReplyItem.getTitleType());
        // For example, responseType "1" shows the send button and reply area, while "0" or an
        // empty value hides both.
        if (!"0".equals(locationReplyItem.getResponseType()) && !TextUtils.isEmpty(locationReplyItem.getResponseType())) {
            rightText.setVisibility(View.VISIBLE);
            replyLL.setVisibility(View.VISIBLE);
        } else { // 不允许回复时隐藏回复区
            rightText.setVisibility(View.GONE);
            replyLL.setVisibility(View.GONE);
        }
        contentTv.setText(locationReplyItem.getContent());
        senderTv.setText(locationReplyItem.getSenderName());
        // A numeric renderTime is taken as epoch milliseconds and shown as "MM-dd HH:mm"; any
        // other text is shown unchanged.
        if (!TextUtils.isEmpty(locationReplyItem.getRenderTime())
                && TimeUtils.isNumeric(locationReplyItem.getRenderTime())) {
            dateTime.setText(TimeUtils.formatMillisString(locationReplyItem.getRenderTime(), "MM-dd HH:mm"));
        } else {
            dateTime.setText(locationReplyItem.getRenderTime());
        }
        // The receiver row shows only for a receiver of this codeId. It is clickable and shows a
        // count only for the owner; other receivers get a disabled row with a plain label.
        if (queryHelper.isReceiver(locationReplyItem.getCodeId())) {
            receiveLL.setEnabled(true);
            receiveLL.setOnClickListener(this);
            receiverTv.setText("接收人(" + getReceiverCount() + ")");
            if (!queryHelper.isOwner()) {
                receiveLL.setEnabled(false);
                receiverTv.setText("接收人");
            }
        } else {
            receiveLL.setVisibility(View.GONE);
        }
        Logger.info("WaringLocationReplyActivity", "初始化控件....3");
        replyDao = new WaringReplyDataManager(this);
        // The text watcher is attached only for a new reply. A stored reply hides send and shows
        // the old text read-only.
        if (TextUtils.isEmpty(locationReplyItem.getReplyContent())) {
            replyEdit.setVisibility(View.VISIBLE);
            replyEdit.addTextChangedListener(this);
        } else {
            rightText.setVisibility(View.GONE);
            replyEdit.setEnabled(false);
            replyEdit.setText(locationReplyItem.getReplyContent());
        }

        // Each opening writes unReadFlag "1" to the reply row for this codeId; submitReply writes
        // the same flag.
        ContentValues contentValues = new ContentValues();
        contentValues.put("unReadFlag", "1");
        replyDao.updateReply(contentValues, locationReplyItem.getCodeId());


        // 初始化通知栏
        NotificationHelper.refreshWarningNotification(this, false, DefaultConfig.defaultTypeId);
        // 发送已读状态
        PushManager.sendStatus(this, "warning", locationReplyItem.getOnlyCode(), MessageStatus.READED);
        PushManager.sendStatus(this, "warning", locationReplyItem.getOnlyCode(), MessageStatus.READED);


        // The popup is built once with wrap_content size; startVoiceInput later shows it centred
        // over the decor view.
        View mscView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_msc,
                null, false);
        volumeImage = (ImageView) mscView.findViewById(R.id.tv_msc_volume);
        volumePopup = new PopupWindow(mscView);
        volumePopup.setWidth(LayoutParams.WRAP_CONTENT);
        volumePopup.setHeight(LayoutParams.WRAP_CONTENT);
    }

    /**
     * 参数设置
     */
    @SuppressLint("SdCardPath")
    public void setRecognizerParams() {
        // 设置语言
        speechRecognizer.setParameter("language", "zh_cn");
        // 设置口音
        speechRecognizer.setParameter("accent", "mandarin");
        speechRecognizer.setParameter("speech_timeout", "120000");
    }

    /**
     * 开始识别
     */
    final void startVoiceInput() {
        // The popup is shown only when not already showing, so a repeated start leaves the
        // existing one in place.
        if (volumePopup != null && volumePopup.isShowing() == false) {
            View root = getWindow().getDecorView();
            volumePopup.showAtLocation(root, Gravity.CENTER, 0, 0);
        }
        if (null == speechRecognizer) {

            // Lazy creation; initListener receives the recognizer's init result.
            speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener);
        }
        // Parameters are applied on every start, because the recognizer may have just been
        // created.
        setRecognizerParams();
        resultCode = speechRecognizer.startListening(recognizerListener);
    }

    /**
     * 停止识别
     */
    final void stopVoiceInput() {
        // Safe to call when nothing is recording: both steps are guarded, and onResume and onPause
        // call it unconditionally.
        if (volumePopup != null && volumePopup.isShowing()) {
            volumePopup.dismiss();
        }
        if (null != speechRecognizer) {
            speechRecognizer.stopListening();

        }
    }

    /**
     * 显示加载框与超时提示
     */
    final void showLoadingAndTimeout() {
        DialogHelper.getInstance(this).showProgress(getString(R.string.workdaily_msc_loading), getString(R.string.common_please_later));

        // The 20-second timeout starts together with the dialog; dismissLoading ends both.
        startTimeout();
    }

    /**
     * 开始超时
     */
    private void startTimeout() {
        // dismissLoading cancels and nulls the timer, and a cancelled java.util.Timer cannot
        // schedule again, so a fresh one is made here. Two calls without dismissLoading between
        // them schedule two tasks on the same timer.
        if (timer == null) {
            timer = new Timer();
        }

        // ReplyTimerTask runs after 20000 ms unless dismissLoading cancels the timer first.
        timer.schedule(new ReplyTimerTask(this), 20000);
    }

    /**
     * 显示不能识别
     */
    final void showRecognitionFailed() {
        DialogHelper.getInstance(this).showAlert("无法识别", "无法识别您的语音，建议手动输入", "确认", new EmptyDialogListener(this));
    }

    /**
     * 结束加载框
     */
    final void dismissLoading() {
        DialogHelper.getInstance(this).dismiss();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.waring_receive_location_reply_activity;
    }


    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                UserTrackLogger.logButtonClick("fh");
                // Back asks for confirmation through backAlert while a reply can still be sent;
                // otherwise it just finishes.
                if (rightText.getVisibility() != View.GONE) {
                    backAlert();
                } else {
                    finish();
                }
                break;
            case R.id.top_right_text:
                UserTrackLogger.logButtonClick("tj");
                submitReply();
                break;
            case R.id.waring_location_reply_receiver:
                UserTrackLogger.logButtonClick("csrlb");
                Intent intent;

                // Titles containing "定位" send greyRate as an int and jumpType 0; others send it as
                // a double and jumpType 5. An empty value becomes 0, and Integer.parseInt needs
                // whole-number text here. Both branches start ReceiveActivity with request code
                // 2002 and the receiver codes as "CODES".
                if (locationReplyItem.getTitleType().contains("定位")) {
                    intent = new Intent(this, ReceiveActivity.class);
                    intent.putExtra("greyRate",
                            Integer.parseInt(TextUtils.isEmpty(locationReplyItem.getGrayRange()) ? "0" : locationReplyItem
                                    .getGrayRange()));
                    intent.putExtra("greyTime",
                            Integer.parseInt(TextUtils.isEmpty(locationReplyItem.getPointType()) ? "0" : locationReplyItem
                                    .getPointType()));
                    intent.putExtra("jumpType", 0);
                    intent.putExtra("CODES", getReceivers(locationReplyItem.getPointType(), locationReplyItem.getGrayRange()));
                    startActivityForResult(intent, 2002);

                } else {
                    intent = new Intent(this, ReceiveActivity.class);
                    intent.putExtra("greyRate",
                            Double.parseDouble(TextUtils.isEmpty(locationReplyItem.getGrayRange()) ? "0" : locationReplyItem
                                    .getGrayRange()));
                    intent.putExtra("greyTime",
                            Integer.parseInt(TextUtils.isEmpty(locationReplyItem.getPointType()) ? "0" : locationReplyItem
                                    .getPointType()));
                    intent.putExtra("jumpType", 5);
                    intent.putExtra("CODES", getReceivers(locationReplyItem.getPointType(), locationReplyItem.getGrayRange()));
                    startActivityForResult(intent, 2002);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取接收者数目
     */
    private int getReceiverCount() {
        // getReceivers always returns a list, so the count is its size; for example, members A, B
        // and C with sender B give "接收人(2)".
        return getReceivers(locationReplyItem.getPointType(), locationReplyItem.getGrayRange()) == null ? 0
                : getReceivers(locationReplyItem.getPointType(), locationReplyItem.getGrayRange()).size();
    }

    /**
     * 获取接收者列表
     */
    private ArrayList<String> getReceivers(String grayHours,String grayRange) {

        // The source is chosen by contains("定位"), while submitReply and buildUploadJson test for
        // the exact title "定位警告". The sender's own code is dropped from either source, and
        // duplicate codes are kept.
        ArrayList<String> receivers = new ArrayList<String>();
        if (locationReplyItem.getTitleType().contains("定位")) {
            GrayRangeDao grayRangeDao = new GrayRangeDao(this);
            ArrayList<ReceiverInfo> grayRanges = grayRangeDao.getGrayRangeMembers(grayHours,grayRange);
            for (int ix = 0; ix < grayRanges.size(); ++ix) {
                // getSenderCode must not be null, because equals is called on it.
                if (!locationReplyItem.getSenderCode().equals(grayRanges.get(ix).getReceiveCode())) {
                    receivers.add(grayRanges.get(ix).getReceiveCode());
                }
            }
        }else{
            VisitRankQuery visitRankQuery = new VisitRankQuery(this);
            ArrayList<ReceiverInfo> visitRankList = visitRankQuery.queryVisitRank(grayHours,grayRange);
            for (int ix = 0; ix < visitRankList.size(); ++ix) {
                if (!locationReplyItem.getSenderCode().equals(visitRankList.get(ix).getReceiveCode())) {
                    receivers.add(visitRankList.get(ix).getReceiveCode());
                }
            }
        }
        return receivers;
    }

    /**
     * 提交回复
     */
    private void submitReply() {
        // Only null or zero-length text is refused; whitespace-only text passes.
        if (TextUtils.isEmpty(replyEdit.getText().toString())) {
            Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Send is disabled before any writes, so a second tap during this submission does not
        // repeat it.
        rightText.setEnabled(false);
        DialogHelper.getInstance(this).showProgress("请稍候", "正在上传警告回复…");

        ContentValues contentValues = new ContentValues();
        contentValues.put("codeId", locationReplyItem.getCodeId());
        // warningType is 0 only for the exact title "定位警告", and 1 for every other title.
        if ("定位警告".equals(locationReplyItem.getTitleType())) {
            contentValues.put("warningType", 0);
        } else {
            contentValues.put("warningType", 1);
        }
        contentValues.put("responseType", "1");
        contentValues.put("code", locationReplyItem.getSenderCode());
        contentValues.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
        contentValues.put("replyContent", replyEdit.getText().toString());
        // The offline row stores renderTime as a millisecond string; the formal row below uses
        // DateUtils2.currentPattern instead.
        contentValues.put("renderTime", String.valueOf(System.currentTimeMillis()));
        Logger.info("WaringLocationReplyActivity", "离线数据...contentValues..." + contentValues.toString() + "..........id:"
                + locationReplyItem.getCodeId());
        // 插入离线回复的数据
        replyRecordId = replyDao.insertOfflineReply(contentValues);

        // 更新正式回复库的数据
        ContentValues contentValuesUpdate = new ContentValues();
        contentValuesUpdate.put("noticeType", "1");
        contentValuesUpdate.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
        contentValuesUpdate.put("replyContent", replyEdit.getText().toString());
        contentValuesUpdate.put("renderTime", DateUtils2.currentPattern());
        contentValuesUpdate.put("unReadFlag", "1");
        // Updates the formal reply row for this codeId with the new text and read flag; updateId
        // is only logged.
        long updateId = replyDao.updateReply(contentValuesUpdate, locationReplyItem.getCodeId());

        Logger.info(
                "WaringLocationReplyActivity",
                "正式数据回复库...contentValues..." + contentValuesUpdate.toString() + "....."
                        + "更新数据库表....." + "id:" + locationReplyItem.getCodeId() + "  updateReply:" + updateId);

        // When the offline insert returns -1, no upload starts and 11112 is posted. Otherwise the
        // upload is queued and 11111 is posted at once, without waiting for its result.
        if (replyRecordId == -1l) {
            handler.sendEmptyMessage(11112);
        } else {
            // The reply JSON goes as the "downlinkReqStr" parameter to the downlink URL with
            // method "issued"; this activity receives the uploader's callbacks.
            RequestParams requestParams = new RequestParams("downlinkReqStr", buildUploadJson().toString());
            AsyncUploader uploader = new AsyncUploader(context);
            uploader.setUploadListener(this);
            uploader.uploadAsync(ApiUrls.getDownlinkUrl(), "issued", requestParams);
            handler.sendEmptyMessage(11111);
        }
    }

    @Override
    public void onRequestSaved(int requestCode, String method, String requestParamsStr) {
        // The label matches the warningType rule: the exact title "定位警告" gets the location label,
        // and every other title gets the visit label.
        if ("定位警告".equals(locationReplyItem.getTitleType())) {
            saveOperatorRecord("下发定位警告", requestCode, requestParamsStr);
        } else {
            saveOperatorRecord("下发拜访警告", requestCode, requestParamsStr);
        }
    }

    /**
     * Stores the queued request as an operator record with status "-1", type "2" and function
     * "reply", keyed by the request code. Nothing is written when operatorHandler is null.
     */
    private void saveOperatorRecord(String type, long requestCode, String requestParamsStr) {
        MyOperatorRecord myOperatorRecord = new MyOperatorRecord();
        myOperatorRecord.setContent(type);
        myOperatorRecord.setCreatetime(String.valueOf(new Date().getTime()));
        myOperatorRecord.setStatus("-1");
        myOperatorRecord.setRecordsId(String.valueOf(requestCode));
        myOperatorRecord.setType("2");
        myOperatorRecord.setRequestData(requestParamsStr);
        myOperatorRecord.setFunctionType("reply");
        if (operatorHandler != null) {
            operatorHandler.insertRecord(myOperatorRecord);
        }
    }

    /**
     * 构建上传数据
     */
    private JSONObject buildUploadJson() {
        // Produces {"type":"warningSender","warningType":0 or
        // 1,"noticeType":2,"grayRange":…,"id":codeId,"deviceId":…,"content":reply,"data":[{"code":sender}]}.
        // A JSONException is printed, and the object built so far is still returned.
        JSONObject uploadJson = new JSONObject();
        try {

            uploadJson.put("type", "warningSender");

            if ("定位警告".equals(locationReplyItem.getTitleType())) {
                uploadJson.put("warningType", 0);
            } else {
                uploadJson.put("warningType", 1);
            }

            uploadJson.put("noticeType", 2);
            uploadJson.put("grayRange", locationReplyItem.getGrayRange());
            uploadJson.put("id", locationReplyItem.getCodeId());
            uploadJson.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
            uploadJson.put("content", replyEdit.getText().toString());
            uploadJson.put("data", buildDataArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("WaringLocationReplyActivity", "上传Json: " + uploadJson.toString());
        return uploadJson;
    }

    /**
     * 构建数据列表
     */
    private JSONArray buildDataArray() {
        // The one entry carries the warning sender's code, the same code that getReceivers leaves
        // out.
        JSONArray dataArray = new JSONArray();
        try {
            JsonObject2 jsonObject=new JsonObject2();
            jsonObject.putValue("code", locationReplyItem.getSenderCode());
            dataArray.put(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataArray;
    }

    /**
     * 显示提示对话框
     */
    public void showDialog(String title, String message, String buttonstr, String cancelstr) {
        // The alert's confirm button uses buttonstr and is handled by FinishDialogListener.
        DialogHelper.getInstance(this).showAlert(title, message, buttonstr, new FinishDialogListener(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This only shows a warning past 500 characters: the text is not cut, and submitReply does
        // not check the length.
        if (s != null && s.toString().length() > 500) {
            Toast.makeText(this, "回复内容长度不能大于500", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        // Any voice input still running when the screen returns is stopped, and its popup is
        // closed.
        stopVoiceInput();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 停止识别
        super.onPause();
        // Recording and the popup stop whenever the screen leaves the foreground.
        stopVoiceInput();
    }

    @Override
    protected void onDestroy() {
        // The shared dialog is closed here so it does not outlive this activity.
        DialogHelper.getInstance(this).dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the volume popup, then confirms or finishes by the same rule as the left
        // title button. The method returns false for every key, the back key included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 关闭语音
            if (volumePopup != null && volumePopup.isShowing()) {
                volumePopup.dismiss();
            }
            if (rightText.getVisibility() != View.GONE) {
                backAlert();
            } else {
                finish();
            }
            return false;
        }
        return false;
    }
}
