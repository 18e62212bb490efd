/*
 * Lets the user write a daily report, submit it, and browse stored reports on a two-tab screen.
 * Submitting first inserts the text as a local row through WorkDailyDataManager. It then uploads a
 * JSON built from that row with AsyncUploader and posts a message code to WorkDailyHandler for
 * each outcome. List loads also send their query results to that handler. Voice input pairs a
 * pop-up volume view with a SpeechRecognizer created on first use, and a 20-second timer guards
 * the loading dialog shown while recognition finishes. Several listener and handler objects are
 * given this activity when they are built.
 */
package com.talnodex.userdefined.workdaily;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.config.ApiUrls;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.upload.UploadJsonBuilder;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.config.GuideHelper;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

/**
 * Old daily-report screen with two tabs. The write tab keeps its draft in PreferenceHelper under
 * "work_daily_temp_text" across destroys. The list tab reads stored reports through
 * WorkDailyDataManager. Voice input runs through SpeechRecognizer with a volume popup.
 */
@Deprecated
public class WorkDailyActivityOld extends BaseActivity implements
        View.OnClickListener, UploadListener, LoadMoreListener, PtrRefreshListener {

    EditText contentEdit;
    TextView topRightText;
    /**
     * Backing list of the report list. The adapter is built on this same instance in initView, and
     * paging queries use the _id of its first and last entries.
     */
    ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    /**
     * Return code of the most recent recognizer.startListening call.
     */
    int listenResult = 0;
    private LayoutInflater inflater;

    PtrClassicDefaultFrameLayout refreshLayout;
    ClassicLoadMoreListView listView;
    private TextView listTab;
    private TextView writeTab;
    RelativeLayout listTabLayout;
    private RelativeLayout writeTabLayout;
    private RelativeLayout listLayout;
    private RelativeLayout writeLayout;
    private ImageView listBg;
    private ImageView writeBg;
    private TextView workDailyTitle;

    /**
     * Store that submit inserts into; the list loads build their own WorkDailyDataManager
     * instances instead.
     */
    private WorkDailyDataManager workDailyStore;
    /** 日报列表数据适配器 */
    WorkDailyAdapter adapter;
    /**
     * Created on first use for the voice-loading timeout. It is set back to null on cancel because
     * a cancelled java.util.Timer cannot schedule further tasks.
     */
    private Timer timer;
    private Button xunfeiButton;
    private PopupWindow popupWindow;
    ImageView volumeView;

    /**
     * initListener is handed to createRecognizer, and recognizerListener is passed to each
     * startListening call.
     */
    private InitListener initListener = new OldSpeechInitListener(this);
    SpeechRecognizer recognizer;
    private RecognizerListener recognizerListener = new VoiceRecognizerListener(this);
    /**
     * Receives the message codes posted by submit, loadLocalList and loadMore.
     */
    private Handler handler = new WorkDailyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GuideHelper().showGuide(this, "guide07", 7, 0);

        /* 语音配置。*/
        SpeechUtility.createUtility(WorkDailyActivityOld.this, "appid=" + getString(R.string.app_id));
        workDailyStore = new WorkDailyDataManager(context, WorkDailyActivityOld.this);
    }

    /**
     * Runs before every startListening call in startVoice, so the parameters hold even for a
     * reused recognizer; the speech timeout is in milliseconds, so 120000 is two minutes.
     */
    @SuppressLint("SdCardPath") public void configureRecognizer() {
        // 设置语言
        recognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        recognizer.setParameter("accent", "mandarin");
        // 设置语音超时时间
        recognizer.setParameter("speech_timeout", "120000");
    }

    @Override
    public void initView() {
        TextView leftText = (TextView) findViewById(R.id.top_left_text);
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.lv_workdaily_ptr);
        listView = (ClassicLoadMoreListView) findViewById(R.id.lv_workdaily);
        listTab = (TextView) findViewById(R.id.tv_list_workdaily);
        writeTab = (TextView) findViewById(R.id.tv_write_workdaily);
        listLayout = (RelativeLayout) findViewById(R.id.rl_list);
        writeLayout = (RelativeLayout) findViewById(R.id.rl_write);
        writeTabLayout = (RelativeLayout) findViewById(R.id.rl_write_workdaily);
        listTabLayout = (RelativeLayout) findViewById(R.id.rl_lv_workdaily);
        listBg = (ImageView) findViewById(R.id.iv_list_bg);
        writeBg = (ImageView) findViewById(R.id.iv_write_bg);

        // The same inflater supplies the adapter's row views.
        inflater = getLayoutInflater();
        adapter = new WorkDailyAdapter(dataList, inflater);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnMoreRefreshListener(this);
        listView.setOnItemClickListener(new ReportItemClickListener(this));
        writeTabLayout.setOnClickListener(this);
        listTabLayout.setOnClickListener(this);
        leftText.setText("工作");
        leftText.setOnClickListener(new FinishClickListener(this));
        xunfeiButton = (Button) findViewById(R.id.xunfei_btn);
        xunfeiButton.setOnTouchListener(new PressToTalkListener(this));

        topTitle = (TextView) findViewById(R.id.top_activity_name);
        topTitle.setText("工作日报");
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setText("提交");
        topRightText.setOnClickListener(new SubmitClickListener(this));

        contentEdit = (EditText) findViewById(R.id.workdaily_content);
        // Restores the draft written by saveTempText and puts the cursor at its end; an empty or
        // null draft leaves the field untouched.
        String temp = loadTempText();
        if (!TextUtils.isEmpty(temp)) {
            contentEdit.setText(temp);
            contentEdit.setSelection(temp.length());
        }
        workDailyTitle = (TextView) findViewById(R.id.workdaily_title);

        // The volume pop-up is inflated once without a parent and shown centred by startVoice.
        // WRAP_CONTENT sizing is set because a PopupWindow built from a view alone starts with
        // zero width and height.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_msc, null, false);
        volumeView = (ImageView) view.findViewById(R.id.tv_msc_volume);

        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void submitOk() {
        submit();
    }

    /**
     * 提交工作日报
     */
    private void submit(){
        // Rejects an empty field, and also one that still holds the R.string.workdaily_content
        // text, by showing a toast instead.
        if (contentEdit.getText().toString().equals("")
                || contentEdit.getText().toString().equals(getString(R.string.workdaily_content))) {
            Toast.makeText(context, "请输入工作日报……", Toast.LENGTH_SHORT).show();
        } else {
            // Disables the submit text so a second tap cannot insert the same report again while
            // this one is in progress.
            topRightText.setEnabled(false);
            DialogHelper.getInstance(this).show("请稍候", "正在上传工作日报…");
            ContentValues values = new ContentValues();
            values.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
            values.put("content", contentEdit.getText().toString());
            values.put("renderTime", DateUtils2.currentPattern());
            // The local insert comes first because its row id is what the upload JSON is built
            // from. A result of -1 skips the upload entirely.
            Long localId = workDailyStore.insertData(values);
            if (localId == -1) {
                //提交数据失败
                handler.sendEmptyMessage(11112);
            } else {
                String uplink = UploadJsonBuilder.buildUploadJson("ixnofen_workdaily_tb", localId, context);
                // 发送到服务器
                RequestParams params = new RequestParams("uplinkStr", uplink);
                // Auto-retry is requested on the request parameters; function type "53" matches
                // the one stored in saveOperatorRecord.
                params.setAutoRetry(true);
                AsyncUploader task = new AsyncUploader(context);
                task.setUploadListener(this);
                task.uploadAsync(ApiUrls.getUplinkUrl(), "53", params);
                // Posted right after the upload is started, without waiting for its result.
                handler.sendEmptyMessage(11111);
            }
        }
    }

    @Override
    public void onRequestSaved(int id, String json, String uplink) {
        saveOperatorRecord("提交日报", id, uplink);
    }

    /**
     * Builds a record with its creation time in epoch milliseconds, status "-1", type "2" and
     * function type "53". Nothing is stored when operatorHandler is null.
     */
    private void saveOperatorRecord(String msg, long localId, String requestData) {
        MyOperatorRecord record = new MyOperatorRecord();
        record.setContent(msg);
        record.setCreatetime(String.valueOf(new Date().getTime()));
        record.setStatus("-1");
        record.setRequestData(requestData);
        record.setRecordsId(String.valueOf(localId));
        record.setType("2");
        record.setFunctionType("53");
        if (operatorHandler != null) {
            operatorHandler.insertRecord(record);
        }
    }

    /**
     * Takes content first, but the title is the first argument passed to showWithButton.
     */
    final void showMessageDialog(String content, String title) {
        DialogHelper.getInstance(WorkDailyActivityOld.this).showWithButton(title, content, "好的", new EmptyDialogListener2(this));
    }

    /**
     * Shows the pop-up only if it is not already showing and creates the recognizer on first use.
     * The parameters are reapplied before each listen.
     */
    final void startVoice() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            View view = getWindow().getDecorView();
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer
                    .createRecognizer(WorkDailyActivityOld.this, initListener);
        }
        configureRecognizer();
        listenResult = recognizer.startListening(recognizerListener);
    }

    /**
     * Each step is guarded, so this can run when no pop-up is showing or no recognizer exists yet,
     * as it does in onResume.
     */
    final void stopVoice() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    /**
     * Schedules RecognizerTimeoutTask once after 1000 * 20 = 20000 ms; hideVoiceLoading cancels
     * it.
     */
    private void startVoiceTimeout() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new RecognizerTimeoutTask(this), 1000 * 20);
    }

    final void showVoiceLoading() {
        DialogHelper.getInstance(this).show(getString(R.string.workdaily_msc_loading), getString(R.string.common_please_later));
        startVoiceTimeout();
    }

    /**
     * Dismisses the dialog and cancels any pending timeout. The timer is dropped so that the next
     * startVoiceTimeout creates a fresh one.
     */
    final void hideVoiceLoading() {
        DialogHelper.getInstance(this).dismiss();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void initData() {

    }

    final void showRecognizeError() {
        DialogHelper.getInstance(this).showWithButton("无法识别", "无法识别您的语音，建议手动输入", "确认", new DismissDialogListener2(this));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_workdaily;
    }

    @Override
    protected void onDestroy() {
        // The draft is written before the base class tears down, so text left in the field can be
        // restored by the next initView.
        saveTempText();
        DialogHelper.getInstance(this).dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Ends any voice capture and hides a pop-up still showing from before the pause.
        stopVoice();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // Switches tabs by the id of the tapped tab layout; other ids are ignored.
        switch (view.getId()) {
            case R.id.rl_write_workdaily:
                showWriteTab();
                break;
            case R.id.rl_lv_workdaily:
                showListTab();
                break;
            default:
                break;
        }
    }

    /**
     * Showing the list also reloads it and hides the submit text, which showWriteTab makes visible
     * again.
     */
    private void showListTab() {
        listLayout.setVisibility(RelativeLayout.VISIBLE);
        writeLayout.setVisibility(RelativeLayout.GONE);
        writeTab.setTextColor(getResources().getColor(R.color.tabbar_text_nor));
        listTab.setTextColor(getResources().getColor(R.color.tabbar_text_select));
        listBg.setImageResource(R.drawable.tab_host_bottom_click);
        writeBg.setImageResource(R.drawable.tab_host_bottom_noraml);
        loadLocalList();
        topRightText.setVisibility(RelativeLayout.GONE);
    }

    /**
     * 读取本地日报
     */
    public void loadLocalList() {
        ArrayList<HashMap<String, String>> rersultList;
        // With entries already loaded, the query uses the first entry's _id; with none, an empty
        // key is passed. Either way the flag is false, unlike in loadMore, and the result goes to
        // the handler as message 1114.
        if (dataList.size() > 0) {
            WorkDailyDataManager manager = new WorkDailyDataManager(this, this);
            rersultList = manager.queryData(dataList.get(0).get("_id"), false);
        } else {
            WorkDailyDataManager manager = new WorkDailyDataManager(this, this);
            rersultList = manager.queryData("", false);
        }
        Message message = handler.obtainMessage();
        message.what = 1114;
        message.obj = rersultList;
        handler.sendMessage(message);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Queries with the last entry's _id and the flag true. With an empty list no query runs,
        // and a null result is posted as message 1115.
        ArrayList<HashMap<String, String>> rersultList = null;
        if (dataList.size() > 0) {
            String lastId = dataList.get(dataList.size() - 1).get("_id");
            WorkDailyDataManager manager = new WorkDailyDataManager(this, this);
            rersultList = manager.queryData(lastId, true);
        }
        Message message = handler.obtainMessage();
        message.what = 1115;
        message.obj = rersultList;
        handler.sendMessage(message);
    }

    private void showWriteTab() {
        listLayout.setVisibility(RelativeLayout.GONE);
        writeLayout.setVisibility(RelativeLayout.VISIBLE);
        writeTab.setTextColor(getResources().getColor(R.color.tabbar_text_select));
        listTab.setTextColor(getResources().getColor(R.color.tabbar_text_nor));
        listBg.setImageResource(R.drawable.tab_host_bottom_noraml);
        writeBg.setImageResource(R.drawable.tab_host_bottom_click);
        topRightText.setVisibility(RelativeLayout.VISIBLE);
    }

    /**
     * 判断是否联网
     */
    private void checkNetwork() {
        if (!TimeUtils.isNetworkAvailable(context)) {
            DialogHelper.getInstance(this).showWithButton("提示", "网络连接不可用，请检查网络", "确定", null);
        }
    }

    @Override
    public void backAlert() {
        // A null or empty field closes the screen directly; otherwise leaving is handled by the
        // base class's backAlert.
        if (contentEdit == null || contentEdit.getText().toString().equals("")) {
            finish();
        } else {
            super.backAlert();
        }
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // A missing network only shows a dialog; the list is reloaded from local storage either
        // way.
        checkNetwork();
        loadLocalList();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    public void onLoadComplete() {

    }

    /**
     * Stores the field's text, or an empty string if the field was never bound. Exceptions are
     * printed and swallowed so that destruction continues.
     */
    private void saveTempText() {
        try {
            String str = "";
            if (contentEdit != null) {
                str = contentEdit.getText().toString();
            }
            PreferenceHelper.getInstance(this).putString("work_daily_temp_text", str);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Returns an empty string if reading the preference throws.
     */
    private String loadTempText() {
        String str = "";
        try {
            str = PreferenceHelper.getInstance(this).getString("work_daily_temp_text");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;
    }

    /**
     * Clears both the visible text and the stored draft, so nothing is restored next time.
     */
    final void clearTempText() {
        try {
            if (contentEdit != null) {
                contentEdit.setText("");
            }
            PreferenceHelper.getInstance(this).putString("work_daily_temp_text", "");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onRefreshComplete() {

    }
}
