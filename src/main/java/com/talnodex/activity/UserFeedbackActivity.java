/*
 * Collects feedback text of up to 250 characters, a phone number and up to 3 images, with optional
 * voice dictation, and submits them as an async upload. imagePaths ends with a placeholder entry,
 * the add-icon resource id as a string, which keeps the add cell in the grid until the image limit
 * is reached. submitFeedback validates the inputs, builds the JSON, starts the upload, shows a
 * success toast and finishes without waiting for the result. onRequestSaved then logs an operator
 * record. Speech dictation runs through startRecognition and stopRecognition, which show and hide
 * a volume popup.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.widget.ExpandGridView;
import com.talnodex.camera.CameraActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.RequestParams;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.offline.UploadListener;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.CountdownDialog;
import com.talnodex.widget.DialogClickListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户意见与反馈
 */
@NickName("yhfk")
public class UserFeedbackActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, UploadListener, DialogClickListener {
    /**
     * Request parameter name under which the feedback JSON string is sent.
     */
    public static String FEEDBACK_REQ_KEY = "emplFeedbackReqStr";

    /** 最多上传图片的数量 */
    private static int maxImageCount = 3;

    /** 最多字数 */
    private static int maxContentLength = 250;

    private TextView topLeftView; // 头部左部按钮
    private TextView contentNumberView; // 已输入反馈内容字数
    EditText feedbackContent; // 反馈内容
    private EditText telephoneInput; // 电话号码
    private Button commitButton; // 提交按钮
    private ExpandGridView imageGrid; // 图片显示表格
    private FeedbackImageAdapter imageAdapter; // 图片适配器

    // 语音部分成员
    private PopupWindow volumePopup;
    ImageView volumeImage;

    /** 拍照发图弹对话框 */
    private CountdownDialog sendDialog;
    SpeechRecognizer recognizer;

    List<String> imagePaths; // 图片路径保存列表

    /**
     * The last text that fit within maxContentLength. afterTextChanged restores it when an edit
     * goes over the limit.
     */
    private String lastContent;

    //添加反馈图片的图标id值
    int addIconRes = R.drawable.work_approval_add_selector;


    /** 需要处理的菜单项 */
    int[] dialogButtonIds = new int[]{R.id.btn_take_photo,
            R.id.btn_pick_photo, R.id.btn_cancel};

    private RecognizerListener recognizerListener = new FeedbackRecognizerListener(this);

    private InitListener initListener = new FeedbackInitListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initSpeech, which sets the hint on feedbackContent.
        initView();
        bindListeners();
        initSpeech(getString(R.string.about_us_user_feedback_hint));
        imagePaths = new ArrayList<String>();
        // The placeholder is added before the adapter is built, so the grid starts with just the
        // add cell.
        imagePaths.add(String.valueOf(addIconRes));
        imageAdapter = new FeedbackImageAdapter(this, getLayoutInflater(),
                imagePaths);
        imageGrid.setAdapter(imageAdapter); // 绑定图片模拟适配器
        imageGrid.setOnItemClickListener(new UserFeedbackItemClickListener(this));
    }

    private void bindListeners() {
        topLeftView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_left: // 顶部左边按钮-返回
                UserTrackLogger.logButtonClick("fh");
                finish();
                break;
            case R.id.user_feedback_commit: // 提交按钮
                UserTrackLogger.logButtonClick("tj");
                submitFeedback();
                break;
            default:
                break;
        }
    }

    private void submitFeedback() {
        String content = feedbackContent.getText().toString();
        String telephone = telephoneInput.getText().toString();
        // Content is checked first and the check short-circuits, so at most one warning toast
        // appears per tap.
        if (!isContentValid(content) || !isTelephoneValid(telephone)) {
            return;
        }

        String objJson = buildFeedbackJson();
        sendFeedbackRequest(ApiUrls.getUploadEmplFeedbackUrl(), objJson, imagePaths);
        // The success toast and finish happen right after the upload is queued, before any server
        // reply.
        Toast.makeText(UserFeedbackActivity.this, getString(R.string.user_feedback_upload_success),
                Toast.LENGTH_SHORT).show();
        finish();
    }

    private void sendFeedbackRequest(String url, String objJson, List<String> imgPaths) {
        AsyncUploader uploadHandler = new AsyncUploader(UserFeedbackActivity.this);
        uploadHandler.setUploadListener(UserFeedbackActivity.this);
        RequestParams requestParams = new RequestParams(FEEDBACK_REQ_KEY, objJson);//参数
        // Works on a copy so removing the placeholder does not change the list the adapter shows.
        // remove(Object) drops the first matching entry.
        List<String> filePaths = new ArrayList<String>(imgPaths);
        filePaths.remove(String.valueOf(addIconRes));
        // File upload is switched on only when at least one real image remains. Both branches send
        // the same URL, type and JSON parameter.
        if(filePaths.size()!=0){
            requestParams.setFiles(filePaths);
            requestParams.setHasFiles(true);
            uploadHandler.uploadAsync(url, "common", requestParams);

        }else{
            uploadHandler.uploadAsync(url, "common", requestParams);
        }
    }

    /**
     * 构建反馈信息Json
     */
    private String buildFeedbackJson() {
        // Produces {deviceId, account, obj:{telphone, description}}, and both deviceId and account
        // take the current account value. On a JsonException the error is logged and whatever was
        // put before the failure is returned.
        JsonObject2 jsonObject = new JsonObject2();
        JsonObject2 jsonObject2;
        try {
            jsonObject.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
            jsonObject.put("account", PreferenceHelper.getCurrentAccountFromContext(this));
            jsonObject2 = new JsonObject2();
            jsonObject.put("obj", jsonObject2);
            jsonObject2.put("telphone", telephoneInput.getText().toString());
            jsonObject2.put("description", feedbackContent.getText().toString());
        } catch (JsonException e) {
            Logger.error("test", "userfeedback json exception");
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * A blank or whitespace-only number prompts for input. Otherwise the untrimmed string goes to
     * DensityUtil.isPhoneNumber, and a failure shows the wrong-number toast.
     */
    private boolean isTelephoneValid(String telephone) {
        boolean valid = false;
        if (TextUtils.isEmpty(telephone.trim())) {
            Toast.makeText(UserFeedbackActivity.this, getString(R.string.user_feedback_please_input_telephone),
                    Toast.LENGTH_SHORT).show();
        } else if (!DensityUtil.isPhoneNumber(telephone)) {
            Toast.makeText(UserFeedbackActivity.this, getString(R.string.user_feedback_wrong_telephone),
                    Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Blank text after trimming is rejected. The length limit applies to the untrimmed text,
     * although afterTextChanged normally keeps it within 250.
     */
    private boolean isContentValid(String content) {
        boolean valid = false;
        if (TextUtils.isEmpty(content.trim())) {
            Toast.makeText(UserFeedbackActivity.this, getString(R.string.user_feedback_please_input_info),
                    Toast.LENGTH_SHORT).show();
        } else if (content.length() > maxContentLength) {
            Toast.makeText(UserFeedbackActivity.this, getString(R.string.user_feedback_content_is_overrang),
                    Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    final void showRecognizeFailure() {
        String notRecognize = getString(R.string.xunfei_not_recognize);
        String notRecognizePlease = getString(R.string.xunfei_not_recognize_please_input);
        String friendlyOk = getString(R.string.friendly_ok);
        // Shows an alert saying the speech was not recognized and asking the user to type instead;
        // the button is handled by a FeedbackDialogListener.
        DialogHelper.getInstance(UserFeedbackActivity.this).showAlert(notRecognize, notRecognizePlease, friendlyOk, new FeedbackDialogListener(this));
    }

    /**
     * @function 停止识别
     */
    final void stopRecognition() {
        // Each step is guarded, so calling this before any recognition started only skips the
        // popup dismissal and the stopListening call.
        if (volumePopup != null && volumePopup.isShowing()) {
            volumePopup.dismiss();
        }

        if (null != recognizer) {
            // 停止录音
            recognizer.stopListening();
        }
    }

    /**
     * @param hint 反馈内容输入框提示信息
     * @function 初始化识别 界面
     */
    private void initSpeech(String hint) {
        // The speech utility is registered with the app id from resources here; startRecognition
        // creates the recognizer later.
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
        feedbackContent.setHint(hint);

        View view = getLayoutInflater().inflate(R.layout.layout_msc, null,
                false);
        volumeImage = (ImageView) view.findViewById(R.id.tv_msc_volume);

        // The popup holds the volume image and is shown centred over the screen while listening.
        volumePopup = new PopupWindow(view);
        volumePopup.setWidth(LayoutParams.WRAP_CONTENT);
        volumePopup.setHeight(LayoutParams.WRAP_CONTENT);
        ImageView xunfeiImg = (ImageView) findViewById(R.id.xunfei_btn);
        xunfeiImg.setOnTouchListener(new FeedbackTouchListener(this));
    }

    /**
     * @param view 根view
     * @function 启动语音识别
     */
    void startRecognition(View view) {
        // The recognizer is created once and reused, while its parameters are reapplied on every
        // start.
        if (volumePopup != null && !volumePopup.isShowing()) {
            volumePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

        if (recognizer == null) {
            // 1.创建SpeechRecognizer对象,第二个参数: 本地听写时传InitListener
            recognizer = SpeechRecognizer.createRecognizer(this, initListener);
        }
        // 2.设置听写参数
        configureRecognizer();
        // 启动听写
        recognizer.startListening(recognizerListener);
    }

    /**
     * 参数设置
     */
    public void configureRecognizer() {
        // 设置听写语言
        recognizer.setParameter("language", "zh_cn");

        //设置方言
        recognizer.setParameter("accent", "mandarin");

        // Dictation times out after 120000 ms, which is two minutes.
        recognizer.setParameter("speech_timeout", "120000");
    }

    @Override
    public void onDialogClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo: // 拍照
                UserTrackLogger.logButtonClick("pz");
                // Request codes 100 (camera) and 101 (gallery) are the ones onActivityResult
                // switches on.
                startActivityForResult(new Intent(UserFeedbackActivity.this, CameraActivity.class), 100);
                break;
            case R.id.btn_pick_photo: // 从相册选择
                UserTrackLogger.logButtonClick("cxcxz");
                Intent it = new Intent(UserFeedbackActivity.this,
                        CustomGalleryActivity.class);
                it.putExtra("is_from_userfeedback", true);
                startActivityForResult(it, 101);
                break;
            case R.id.btn_cancel: // 取消
                UserTrackLogger.logButtonClick("qx");
                break;
            default:
                break;
        }
        // 隐藏对话框
        if (sendDialog.isShowing()) {
            sendDialog.dismiss();
        }
    }

    /**
     * @function 显示拍照/选图对话框
     */
    final void showSendDialog() {
        // Built once on first use: bottom-aligned, wrap-content height, fully opaque, dimming the
        // background by half.
        if (sendDialog == null) {
            sendDialog = new CountdownDialog(this,
                    R.layout.dialog_im_work_sendmessage, dialogButtonIds,
                    R.style.FullDialogStyle);
            sendDialog.setClickListener(this);
            WindowManager.LayoutParams layoutParams = sendDialog.getWindow()
                    .getAttributes();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.alpha = 1.0f;
            layoutParams.dimAmount = 0.5f;
            sendDialog.getWindow().setGravity(Gravity.BOTTOM);
            sendDialog.getWindow().setAttributes(layoutParams);
            sendDialog.setAnimationStyle(R.style.DialogAnimation);
        }
        if (!sendDialog.isShowing()) {
            sendDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a cancelled camera or gallery screen is recognised only by
        // data being null.
        switch (requestCode) {
            case 100: // 100：照相
                if (data != null) { // 返回的图片存放路径
                    Bundle bundle = data.getExtras();
                    String filepath = bundle.getString("imgfilepath");
                    addImagePath(filepath);
                }
                break;
            case 101:
                if (data != null) { // 返回的图片存放路径
                    String[] pathStrArray = data.getStringArrayExtra("all_path");
                    for (String imgFilepath : pathStrArray) {
                        addImagePath(imgFilepath);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载图片
     *
     * @param path 图路径
     */
    private void addImagePath(String path) {
        // Inserts before the last entry, which is the placeholder. Example: [add] becomes [p1,
        // add], then [p1, p2, add], then [p1, p2, p3, add]; at size 4 the last entry is removed,
        // leaving [p1, p2, p3] with no add cell.
        imagePaths.add(imagePaths.size() - 1, path);
        if (imagePaths.size() == maxImageCount + 1) { // 调整大小
            imagePaths.remove(imagePaths.size() - 1);
        }

        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestSaved(int requestId, String requestUrl, String statusMsg) {
        // The status message from the uploader is stored as the record's request data.
        saveOperatorRecord(getString(R.string.about_us_user_feedback), requestId, statusMsg);

    }

    private void saveOperatorRecord(String optTypeName, int requestId, String reqCookie) {
        //对反馈的上传操作进行记录
        MyOperatorRecord operatorRecord = new MyOperatorRecord();
        operatorRecord.setContent(optTypeName);
        operatorRecord.setCreatetime(String.valueOf(System.currentTimeMillis()));
        // The record is saved with status "-1", type "2" and function type "common", which matches
        // the upload type passed to uploadAsync. The inherited operatorHandler is used only when
        // it is non-null.
        operatorRecord.setStatus("-1");
        operatorRecord.setRequestData(reqCookie);
        operatorRecord.setRecordsId(String.valueOf(requestId));
        operatorRecord.setType("2");
        operatorRecord.setFunctionType("common");
        if (operatorHandler != null) {
            operatorHandler.insertRecord(operatorRecord);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        topLeftView = (TextView) findViewById(R.id.tv_top_left);
        contentNumberView = (TextView) findViewById(R.id.tv_content_number);
        feedbackContent = (EditText) findViewById(R.id.feedback_content);
        feedbackContent.addTextChangedListener(this);
        telephoneInput = (EditText) findViewById(R.id.ev_telphone);
        commitButton = (Button) findViewById(R.id.user_feedback_commit);
        imageGrid = (ExpandGridView) findViewById(R.id.listview_user_feedback_img);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_feedback;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Example: pasting text that reaches 260 characters restores the last text of 250 or fewer
        // characters, puts the cursor at its end and shows the over-limit toast. The setText call
        // re-enters this method with the shorter text, which refreshes the counter.
        int editTextLength = feedbackContent.getText().toString().length();
        if (editTextLength <= maxContentLength) {
            contentNumberView.setText(String.valueOf(editTextLength));
            lastContent = feedbackContent.getText().toString();
        } else {
            feedbackContent.setText(lastContent);
            feedbackContent.setSelection(lastContent.length());
            Toast.makeText(UserFeedbackActivity.this, getString(R.string.user_feedback_content_is_overrang),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lastContent != null) {
            lastContent = null;
        }
    }
}
