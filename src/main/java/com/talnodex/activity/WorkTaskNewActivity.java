/*
 * Screen for creating or editing a work task. initData reads the intent: a plan time, an edit flag
 * and, when editing, a task model whose fields fill the form; edit mode locks the executor and
 * switches heading and tracking name. Submit checks title and description, shows a blocking
 * progress dialog and sends the task through WorkTaskManagerHandler, whose replies come back
 * through onResult into a message handler. Customer and executor return via onActivityResult, the
 * date from a picker limited to today onward, and description text can be dictated through the
 * voice button with a volume popup.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.CreateChatActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.WorkTaskManagerHandler;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.ClearEditText;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

/**
 * 新建工作任务
 */
@NickName("xzrw")
public class WorkTaskNewActivity extends BaseActivity implements View.OnClickListener, MessageReceiver {

    private TextView leftText; // 左上; 返回
    private TextView rightText; // 右上; 提交
    private TextView titleText; // 头部; 标题

    private ClearEditText titleEdit; // 标题输入
    TextView dateText; // 日期
    private TextView executorText; // 执行人
    private TextView customerText; // 关联客户
    EditText contentEdit; // 任务描述
    private Button voiceButton; // 讯飞识别
    private LinearLayout deleteLayout; // 删除按钮

    /**
     * Empty for a new task until submitTask builds one from the account and current time;
     * deleteTask only cancels when it is set.
     */
    String taskCode; // 任务code
    /**
     * Parsed with Long.parseLong in initData, so a non-numeric time from the intent or model
     * throws there.
     */
    String planTime; // 计划时间; 时间戳字符串
    private String customerName; // 客户名称
    private String customerCode; // 客户code

    /**
     * Created in initData with this activity as its listener, so replies arrive through onResult.
     */
    private WorkTaskManagerHandler taskManager;

    // MSC
    SpeechRecognizer speechRecognizer; // 语音识别
    private PopupWindow voicePopup;
    private Timer speechTimer;
    ImageView volumeImage;
    /**
     * Created with the activity on the main thread; onResult forwards each task manager reply
     * here.
     */
    private Handler handler = new WorkTaskNewMessageHandler(this);
    private InitListener initListener = new WorkTaskNewSpeechInitListener(this);
    /**
     * Passed to startListening on every start; initListener is only used when the recognizer is
     * first created.
     */
    private RecognizerListener recognizerListener = new WorkTaskNewSpeechRecognizerListener(this);


    /**
     * Comma-separated ids as returned by the employee picker's members extra; sent back to it as
     * mMembers and converted to user codes when submitting.
     */
    private String executorCodes; // 执行人
    private boolean editMode = false;       // 编辑模式下, 不能修改执行人
    /**
     * Built once in initDatePicker; showDatePicker only moves its selection before showing it.
     */
    DatePickerDialog datePicker = null;

    /**
     * Switched to bjrw in edit mode and read through getUserTrackPageName.
     */
    private String trackPageName = "xzrw"; // 页面埋点

    int listenId = 0; // 开始识别的返回码

    /**
     * 显示提示弹出框;
     */
    public void showOptionDialog(String title, String content, String btnText, final boolean isFinish) {
        // On success the task lists are marked for refresh and the caller gets result 20 with
        // the task code before the screen closes.
        DialogHelper.getInstance(this).showAlert(title, content, btnText,
                new WorkTaskNewResultDialogListener(this, isFinish));
    }

    /**
     * The speech SDK is registered with the app id from resources before initData; the recognizer
     * itself is created on first voice input.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化语音
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
        initData();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // 关闭识别弹窗并停止识别
        stopVoiceInput();
    }

    @Override
    public String getUserTrackPageName() {
        return trackPageName;
    }

    /**
     * initView must have run first, as this writes to the views it binds. Order matters: the
     * intent's time is read, edit mode then overwrites planTime with the model's, and an empty
     * result falls back to the start of today.
     */
    @Override
    public void initData() {
        taskManager = new WorkTaskManagerHandler(context);
        taskManager.setHandlerListener(this);
        titleText.setText("新增任务");
        Intent intent = getIntent();
        if (intent != null) {
            planTime = intent.getStringExtra("time");
            // 编辑模式下, 显示旧数据
            editMode = intent.getBooleanExtra("edit", false);
        }
        // Edit mode needs both the flag and a model to fill the form; without a model only the
        // heading and tracking name change.
        if (intent != null && editMode) {
            WorkTaskModle model = intent.getParcelableExtra("WorkTaskModle");
            if (model != null) {
                customerName = model.getRefCustomerName();
                customerCode = model.getRefCustomerCode();
                customerText.setText(customerName != null ? customerName : "");
                titleEdit.setText(model.getTitle());
                titleEdit.setSelection(titleEdit.getText().length());
                taskCode = model.getCode(); // 已有的任务code
                planTime = model.getPlanTime(); // 旧的计划时间
                contentEdit.setText(model.getTaskDescribe());
                contentEdit.setSelection(model.getTaskDescribe().length());
                // 执行人: 员工id
                String executorIds = taskManager.joinEmployeeCodes(model
                        .getExecuteEmpInfo());
                // Two forms are kept. executorCodes holds login ids for the employee picker and
                // for submit, while the label is built from the user codes.
                executorCodes = taskManager.employeeIdsToLoginIds(executorIds);
                executorText.setText(formatExecutorNames(executorIds));
            }
            titleText.setText("编辑任务");
            trackPageName = "bjrw";
        }
        // 隐藏删除按钮
        deleteLayout.setVisibility(View.GONE);
        // 若计划时间为空, 默认为"今天"
        if (planTime == null || planTime.isEmpty()) {
            // For example, a new task opened with no time extra gets the start of today, so the
            // next line shows today's date.
            planTime = TimeUtils.todayStartMillis() + "";
        }
        dateText.setText(TimeUtils.formatMillis(Long.parseLong(planTime), "yyyy-MM-dd"));
        rightText.setText("确定");
    }

    /**
     * 转换员工名字
     */
    private String formatExecutorNames(String executorIds) {
        // Ids are split on commas and looked up in the user-code friend map; unknown ids are
        // skipped, so "a,b,c" with only a and c known gives "NameA,NameC".
        String names = "";
        if (executorIds != null) {
            String[] exeArray = executorIds.split("\\,");
            Map<String, IMFriend> friends = SOSApplication.getInstance()
                    .getUserCodeFriendMap();
            for (String s : exeArray) {
                if (friends != null) {
                    IMFriend friend = friends.get(s);
                    if (friend != null) {
                        names += friend.getName() + ",";
                    }
                }
            }
            // Drops the trailing comma; stays empty when nothing matched or executorIds is null.
            if (names.length() > 0){
                names = names.substring(0, names.length() - 1);
            }
        }
        return names;
    }

    /**
     * Creates the picker once with today as the initial selection and the start of today as its
     * minimum date, so earlier days cannot be chosen; the chosen date is handled by
     * WorkTaskNewDateSetListener.
     */
    private void initDatePicker() {
        DatePickerDialog.OnDateSetListener dateSetListener = new WorkTaskNewDateSetListener(this);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker = new DatePickerDialog(WorkTaskNewActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, dateSetListener, year,
                monthOfYear, dayOfMonth);
        datePicker.getDatePicker().setMinDate(TimeUtils.todayStartMillis());
    }

    /**
     * Binds views and builds the voice popup from layout_msc, keeping its volume image for the
     * recognizer callbacks, then wires listeners and creates the date picker.
     */
    @Override
    public void initView() {
        leftText = (TextView) findViewById(R.id.top_left_text);
        rightText = (TextView) findViewById(R.id.top_right_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleEdit = (ClearEditText) findViewById(R.id.cet_title);
        titleEdit.setNickName("btqc");
        dateText = (TextView) findViewById(R.id.tv_data);
        executorText = (TextView) findViewById(R.id.tv_exe_emp);
        contentEdit = (EditText) findViewById(R.id.et_content);
        voiceButton = (Button) findViewById(R.id.xunfei_btn);
        customerText = (TextView) findViewById(R.id.tv_customer);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        // MSC
        LayoutInflater inflater = LayoutInflater.from(this);
        View pv = inflater.inflate(R.layout.layout_msc, null, false);
        volumeImage = (ImageView) pv.findViewById(R.id.tv_msc_volume);
        voicePopup = new PopupWindow(pv);
        voicePopup.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        voicePopup.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        bindClickListeners();
        initDatePicker();
    }

    private void bindClickListeners() {
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        executorText.setOnClickListener(this);
        customerText.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        // The voice button gets a touch listener rather than this click handler.
        voiceButton.setOnTouchListener(new WorkTaskNewTouchListener(this));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_worktask_new_layout;
    }

    /**
     * Each branch logs a tracking code first, except the executor branch, which returns before
     * logging in edit mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 左上; 返回
            case R.id.top_left_text:
                UserTrackLogger.logButtonClick("fh");
                finish();
                break;
            // 提交
            case R.id.top_right_text:
                UserTrackLogger.logButtonClick("qd");
                // 校验数据是否完整; 若完整, 提交任务
                if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                    ToastUtil.show(context, "请输入标题");
                } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    ToastUtil.show(context, "请输入任务描述");
                } else {
                    // The non-cancelable progress dialog is shown before submitTask sends the
                    // request.
                    showProgress("正在提交");
                    submitTask();
                }
                break;
            // 时间
            case R.id.tv_data:
                UserTrackLogger.logButtonClick("sj");
                showDatePicker();
                break;
            // 客户
            case R.id.tv_customer:
                UserTrackLogger.logButtonClick("glkh");
                Intent customerIntent = new Intent();
                customerIntent.setClass(this, LocalDataListActivity.class);
                customerIntent.putExtra("multiselect", false);
                customerIntent.putExtra("title", "选择客户");
                customerIntent.putExtra("datatype", 1);
                // Request code 264 is matched in onActivityResult, which reads the name and code
                // extras.
                startActivityForResult(customerIntent, 264); // 跳转进入客户单选列表
                break;
            // 执行人
            case R.id.tv_exe_emp:
                // 编辑模式下, 不可修改执行人
                if (editMode) {
                    ToastUtil.show(context, "编辑任务，不能修改执行人。");
                    return;
                }
                UserTrackLogger.logButtonClick("zxr");
                Intent intent = new Intent();
                intent.setClass(this, CreateChatActivity.class);
                intent.putExtra("title", "选择员工");
                intent.putExtra("auth", true);
                intent.putExtra("mMembers", executorCodes);
                // Request code 2 brings back the members extra; the current selection goes in as
                // mMembers.
                startActivityForResult(intent, 2); // 跳转进入执行人列表
                break;
            // 删除任务
            case R.id.ll_delete:
                UserTrackLogger.logButtonClick("scrw");
                DialogHelper.getInstance(WorkTaskNewActivity.this).showConfirm(null, "确定删除任务？", "确定",
                        new WorkTaskNewSubmitDialogListener(this), "取消",
                        new WorkTaskNewDismissDialogListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * 显示一个ProgressDialog
     */
    public void showProgress(String msg) {
        Activity activity = this;
        // When the screen has a parent activity the dialog belongs to the parent; all three
        // progress methods resolve the owner the same way, so show, check and dismiss reach the
        // same DialogHelper instance.
        if (getParent() != null) {
            activity = getParent();
        }
        DialogHelper.getInstance(activity).showProgress("请稍候...", msg, null);
        DialogHelper.getInstance(activity).setCancelable(false);
    }

    /**
     * 隐藏ProgressDialog
     */
    @Override
    public void dissmissProgress() {
        Activity activity = this;
        // Dismisses only if a dialog is showing for the resolved owner.
        if (isProgressShowing()) {
            if (getParent() != null) {
                activity = getParent();
            }
            DialogHelper.getInstance(activity).dismiss();
        }
    }

    /**
     * 检测ProgressDialog的显现情况
     */
    public boolean isProgressShowing() {
        Activity activity = this;
        if (getParent() != null) {
            activity = getParent();
        }
        return DialogHelper.getInstance(activity).isShowing();
    }

    /**
     * 删除任务
     */
    final void deleteTask() {
        // With no task code the progress dialog is simply closed; otherwise the task manager is
        // asked to cancel the task.
        if (taskCode == null || taskCode.isEmpty()) {
            dissmissProgress();
        } else {
            taskManager.cancelTask(taskCode);
        }
    }

    /**
     * 提交任务
     */
    private void submitTask() {
        if (taskCode == null || taskCode.isEmpty()) {
            // A new task code joins the current account and the current time in milliseconds, e.g.
            // account u1 at millisecond 1000 gives u1_1000; it is kept in taskCode, so a repeated
            // submit reuses it.
            taskCode = PreferenceHelper.getCurrentAccountFromContext(context) + "_" + new Date().getTime();
        }
        // 执行人: 员工id => 工号; 为空时使用默认工号
        String userCodes = taskManager.employeeIdsToUserCodes(executorCodes);
        // An empty conversion result falls back to the current employee code from preferences.
        String execUserCodes = TextUtils.isEmpty(userCodes) ? PreferenceHelper.getEmpCode() : userCodes;
        // A null planTime is sent as an empty string; customer code and name stay null when no
        // customer was chosen or loaded.
        taskManager.createTask(titleEdit.getText().toString(),
                planTime == null ? "" : planTime, customerCode, customerName, taskCode,
                execUserCodes, contentEdit.getText().toString());
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        try {
            // Re-parses the shown yyyy-MM-dd text so the dialog opens on the displayed date; if
            // parsing fails it opens on its previous selection.
            String datestr = dateText.getText().toString();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(datestr);
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            c.setTime(date);
            int year = c.get(Calendar.YEAR);
            int monthOfYear = c.get(Calendar.MONTH);
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            datePicker.updateDate(year, monthOfYear, dayOfMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        datePicker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so any returned intent with data is used; results without
        // data are ignored.
        if (requestCode == 264 && data != null) { // 返回客户
            customerName = data.getStringExtra("name");
            customerCode = data.getStringExtra("code");
            customerText.setText(customerName);
        } else if (requestCode == 2 && data != null) {
            executorCodes = data.getStringExtra("members");
            // A missing members extra leaves the label unchanged, though executorCodes becomes
            // null.
            if (null != executorCodes) {
                refreshExecutorNames();
            }
        }
    }

    private void refreshExecutorNames() {
        String names = "";
        // Unlike formatExecutorNames, names are looked up in getFriendMap by the picker's ids;
        // unmatched ids are dropped and the trailing comma trimmed.
        String[] exeArray = executorCodes.split("\\,");
        Map<String, IMFriend> friends = SOSApplication.getInstance().getFriendMap();
        for (String s : exeArray) {
            if (friends != null) {
                IMFriend friend = friends.get(s);
                if (friend != null) {
                    names += friend.getName() + ",";
                }
            }
        }
        if (names.length() > 0) {
            names = names.substring(0, names.length() - 1);
        }
        executorText.setText(names);
    }

    /**
     * 网络数据回调
     */
    @Override
    public <T> void onResult(T t) {
        // t must be an android.os.Message; forwarding it to the handler moves reply processing
        // onto the main thread.
        handler.sendMessage((Message) t);
    }

    /**
     * MSC
     */
    final void startVoiceInput() {
        // The volume popup is shown centred only if it is not already up.
        if (null != voicePopup && !voicePopup.isShowing()) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(
                    R.layout.activity_workdaily, null, false);
            voicePopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
        // The recognizer is created once and reused; parameters are reapplied before every start.
        if (null == speechRecognizer) {
            speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener);
        }
        configureSpeechParams();
        listenId = speechRecognizer.startListening(recognizerListener);
    }

    final void stopVoiceInput() {
        // Both the popup and the recognizer are null-checked, so this also works when no voice
        // input has started, as onResume relies on.
        if (null != voicePopup && voicePopup.isShowing()) {
            voicePopup.dismiss();
        }
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
        }

    }

    @SuppressLint("SdCardPath")
    public void configureSpeechParams() {
        // speechRecognizer must already exist, which startVoiceInput ensures before calling.
        speechRecognizer.setParameter("language", "zh_cn");
        speechRecognizer.setParameter("accent", "mandarin");
        speechRecognizer.setParameter("speech_timeout", "120000");
    }

    final void showLoadingDialog() {
        DialogHelper.getInstance(this).showLoading(
                getString(R.string.workdaily_msc_loading),
                getString(R.string.common_please_later));
    }

    /**
     * Closes whatever dialog DialogHelper holds for this activity, then cancels the speech timer
     * and clears it so the null check stays accurate.
     */
    final void dismissLoadingDialog() {
        // dialog消失
        DialogHelper.getInstance(this).dismiss();
        // 计时器停止
        if (null != speechTimer) {
            speechTimer.cancel();
            speechTimer = null;
        }
    }

    final void showRecognitionError() {
        // The only button uses a no-op listener.
        DialogHelper.getInstance(this).showAlert("无法识别", "无法识别您的语音，建议手动输入", "确认",
                new WorkTaskNewDialogNoopListener(this));
    }
}
