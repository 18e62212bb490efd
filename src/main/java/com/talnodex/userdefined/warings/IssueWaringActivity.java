/*
 * Lets a user write a visit or location warning, choose its range, receivers and copy recipients,
 * and send it. The jumpType intent extra selects the branch: "1" means visit, and anything else
 * means location. That choice decides which query helper, preference keys and JSON values each
 * branch uses. Receivers and copies are queried from the stored range preference ("visitRange" or
 * "waringRange") whenever a list is needed, and a non-empty selectedUsers replaces the queried
 * copies. Sending saves the form to preferences and writes a warning row plus reply rows linked by
 * a shared codeId. It then hands the JSON to AsyncUploader and posts a result message to handler.
 * Voice input uses a lazily built speech recognizer, a progress dialog backed by a 20-second
 * timer, and an overlay view.
 */
package com.talnodex.userdefined.warings;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.config.ApiUrls;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.warings.data.VisitRankQuery;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.config.GuideHelper;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下发预警
 */
public class IssueWaringActivity extends BaseActivity implements
		TextWatcher,View.OnClickListener,UploadListener{

	private LinearLayout receiverLayout;
	private LinearLayout copyLayout;
	EditText contentEdit;
	private CheckBox requireCheck;
	TextView rangeText;
	private TextView receiverText;
	private TextView copyText;
	/**
	 * Filled by queryVisitRank in collectReceiverCodes and send; send stops with a toast while it
	 * is null or empty.
	 */
	ArrayList<ReceiverInfo> visitReceivers;//拜访接收人
	ArrayList<ReceiverInfo> visitCopyUsers;//拜访抄送人
	private Intent intent;
	private IssueWaringDataManager warringDao;//下发预警数据管理
	/**
	 * Compared only with "1", so null or any other value takes the location branch.
	 */
	private String jumpType;//跳转来源  1：拜访  其他：定位
	private RelativeLayout senderLayout;//抄送
	private ArrayList<ReceiverInfo> locationReceivers;
	private LayoutInflater inflater;

	private WindowManager.LayoutParams params;
	private TextView voiceButton;
	private Button sendButton;

	// 语音听写对象
	SpeechRecognizer recognizer;
	private int listenResult;
	private Timer timeoutTimer;
	ArrayList<ReceiverInfo> locationCopies;// 灰点率抄送人
	GrayRangeDao locationHelper;// 灰点率数据访问接口
	/**
	 * Copy list that replaces the queried copies once non-empty. It is rebuilt from the picker
	 * result on request 2002 and replaced outright by both refresh methods, so it can be the very
	 * list object held in locationCopies.
	 */
	private ArrayList<ReceiverInfo> selectedUsers;
	VisitRankQuery visitWarningLoader;
	String locationPointType;
	/**
	 * Table name chosen in loadLocationData from the last character of locationPointType.
	 */
	String pointTable;

	/**
	 * Row id returned by saveWarning; -1 stops the upload and posts ISSUE_WARING_FAIL instead.
	 */
	private long insertId;

	WindowManager popupWindowManager;
	View volumeView;
	ImageView volumeImage;
	private TextView receiverCountText;
	private TextView copyCountText;
	String visitPointType;
	/**
	 * Set in saveWarning to the current time in milliseconds as a string, then reused as the
	 * codeId of every reply row and as "id" in the upload JSON.
	 */
	private String codeId;//关联回复主键
	private RelativeLayout rangeLayout;
	/**
	 * Receives ISSUE_WARING_SUCCESS or ISSUE_WARING_FAIL from send; the message handling lives in
	 * WaringResultHandler.
	 */
	Handler handler = new WaringResultHandler(this);

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		// Kept in a field because loadVisitData and loadLocationData read more extras from it
		// later.
		intent = getIntent();
		jumpType = intent.getStringExtra("jumpType");
		if ("1".equals(jumpType)){
			new GuideHelper().showGuide(this, "guide24", 24, 0);
		}else{
			new GuideHelper().showGuide(this, "guide18", 18, 0);
		}
		createProgress("请稍候…", "正在处理数据…");
		contentEdit = (EditText)findViewById(R.id.waring_content_et);
		receiverText = (TextView) findViewById(R.id.waring_receiver_tv);
		requireCheck = (CheckBox) findViewById(R.id.waring_require_cb);
		rangeText = (TextView)findViewById(R.id.waring_rote_range);
		copyText = (TextView)findViewById(R.id.waring_tv_copy);
		receiverCountText = (TextView)findViewById(R.id.issued_waring_receiver);
		copyCountText = (TextView)findViewById(R.id.issue_waring_copy_send);
		rangeLayout = (RelativeLayout)findViewById(R.id.issue_waring_range_rl);
		receiverLayout = (LinearLayout) findViewById(R.id.waring_ll_receiver);
		copyLayout = (LinearLayout)findViewById(R.id.copy_ll_send);
		senderLayout = (RelativeLayout)findViewById(R.id.issue_waring_sender_rl);
		receiverLayout.setOnClickListener(this);
		copyLayout.setOnClickListener(this);
		senderLayout.setOnClickListener(this);
		rangeText.setOnClickListener(this);
		sendButton = (Button)findViewById(R.id.top_right_btn);
		sendButton.setClickable(true);
		TextView title = (TextView)findViewById(R.id.top_activity_name);
		ImageView left = (ImageView)findViewById(R.id.top_left_Btn);
		title.setText("下发警告");
		left.setOnClickListener(this);
		sendButton.setText("发送");
		sendButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(this);

		rangeText.setEnabled(true);

		rangeLayout.setOnClickListener(this);
		receiverText.setOnClickListener(this);
		copyText.setOnClickListener(this);

		// 语音听写
		voiceButton = (TextView) findViewById(R.id.xunfei_btn);
		// 初始化识别无UI识别对象
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
		// 注册监听器
		voiceButton.setOnTouchListener(new WaringTouchListener(this));
		// Must exist before any click or result callback runs, since those call size() and clear()
		// on it.
		selectedUsers = new ArrayList<ReceiverInfo>();
		warringDao = new IssueWaringDataManager(this);

		// Built in both modes because onActivityResult uses it to look up names of picked copy
		// users, even in visit mode.
		locationHelper = new GrayRangeDao(this);
		if("1".equals(jumpType)){
			loadVisitData();
		} else {
			loadLocationData();
		}
	}

	// 设置参数并开始听写
	final void startVoiceInput() {
		// The recognizer and its parameters are set up once and then reused; speech_timeout 120000
		// is in milliseconds, so two minutes. Later calls only start a new listening session.
		if (null == recognizer) {
			recognizer = SpeechRecognizer.createRecognizer(this, new SpeechInitListener2(this));
			// 设置语言
			recognizer.setParameter("language", "zh_cn");
			// 设置语言区域
			recognizer.setParameter("accent", "mandarin");
			// 设置录音超时时间
			recognizer.setParameter("speech_timeout", "120000");
		}
		// The status code from startListening is kept in listenResult; recognizer callbacks go to
		// SpeechRecognizerListener2.
		listenResult = recognizer.startListening(new SpeechRecognizerListener2(this));
	}

	/**
	 * Shows the shared DialogHelper progress dialog and arms a ProgressDismissTask to run after
	 * 20000 ms, unless dismissVolumePopup cancels the timer first.
	 */
	final void showLoadingAndWait() {
		DialogHelper.getInstance(this).showProgress(getString(R.string.workdaily_msc_loading), getString(R.string.common_please_later));
		startTimeoutTimer();
	}

	private void startTimeoutTimer() {
		// A cancelled Timer cannot schedule again, which is why dismissVolumePopup nulls the field
		// and a fresh one is created here. Two calls without a dismiss schedule two tasks on the
		// same timer.
		if (timeoutTimer == null) {
			timeoutTimer = new Timer();
		}

		timeoutTimer.schedule(new ProgressDismissTask(this), 20000L);
	}

	final void showRecognitionError() {
		DialogHelper.getInstance(this).showAlert("无法识别", "无法识别您的语音，建议手动输入", "确认", new EmptyDialogListener2(this));
	}
	
	/**
	 * Builds the layout parameters, window manager, inflater and view once, then adds the view as
	 * a centred, wrap-content window.
	 */
	final void showVolumePopup() {
		if (params == null) {
			params = new WindowManager.LayoutParams();
			params.gravity = Gravity.CENTER;
			// TYPE_PHONE is a system overlay window type, so addView below can throw when the app
			// may not draw such windows.
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			// These three flags keep the overlay from taking focus or touches, so input still
			// reaches the activity underneath.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

			params.format = PixelFormat.RGBA_8888;
			params.x = 0;
			params.y = 0;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		
		if (popupWindowManager == null) {
			popupWindowManager = getWindowManager();
		}
		
		if (inflater == null) {
			inflater = getLayoutInflater();
		}
		
		if (volumeView == null) {
			volumeView = inflater.inflate(R.layout.layout_msc, null);
			// ARGB black with alpha 0x4C, which is 76 of 255 or about 30 percent opaque.
			volumeView.setBackgroundColor(0x4C000000);
			volumeImage = (ImageView) volumeView.findViewById(R.id.tv_msc_volume);
		}
		
		// addView throws if the view is already attached, for example on a second call with no
		// removal in between; the exception is only printed.
		try {
			popupWindowManager.addView(volumeView, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses whatever dialog DialogHelper is showing and cancels the timeout timer. The null
	 * assignment lets startTimeoutTimer build a usable one next time.
	 */
	final void dismissVolumePopup() {
		DialogHelper.getInstance(this).dismiss();
		
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}

	/**
	 * Copies the "average" extra into "visitRange" only when no range is stored yet, so an
	 * existing stored range wins over the extra. The point type defaults to "1", and loading
	 * continues on LoadVisitRangeThread.
	 */
	private void loadVisitData() {
		visitPointType = intent.getStringExtra("pointType");//拜访时长类别
		if (TextUtils.isEmpty(PreferenceHelper.getInstance(context).getString("visitRange"))){
			PreferenceHelper.getInstance(context).putString("visitRange", intent.getStringExtra("average"));
		}
		if (TextUtils.isEmpty(visitPointType)){
			visitPointType = "1";
		}
		visitWarningLoader = new VisitRankQuery(this);//获取
		LoadVisitRangeThread loadVisitRangeThread = new LoadVisitRangeThread(this);
		loadVisitRangeThread.start();
	}

	private void loadLocationData() {
		locationPointType = intent.getStringExtra("pointType");//灰点率的类别
		// With no extra the type falls back to "0", which selects the today table below.
		if (TextUtils.isEmpty(locationPointType)){
			locationPointType = "0";
		}
		// 0 今天数据，其他 7天或30天数据
		if (locationPointType.endsWith("0")) {
			// Only the last character counts. "0" or "10" pick the today table, "1" or "21" pick
			// the week table, and anything else, such as "7", picks the month table.
			pointTable = "ixnofen_today_point_tb";
		} else if (locationPointType.endsWith("1")) {
			pointTable = "ixnofen_week_point_tb";
		} else {
			pointTable = "ixnofen_month_point_tb";
		}
		LoadWaringRangeThread loadWaringRangeThread = new LoadWaringRangeThread(
				this);
		loadWaringRangeThread.start();
	}

	@Override
	public int getLayout() {
		return R.layout.issued_waring_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送
		case R.id.top_right_btn:
			send();
			break;
		case R.id.top_left_Btn:
			backAlert();
			break;
			//跳转下发拜访警告设置设置范围页面
		case R.id.issue_waring_range_rl:
		// The range row and its text both open WaringRangeActivity for request 2001; only visit
		// mode passes jumpType along.
		case R.id.waring_rote_range:
			if ("1".equals(jumpType)){
				Intent intent = new Intent(this, WaringRangeActivity.class);
				intent.putExtra("jumpType", jumpType);
				startActivityForResult(intent,2001);
			}else{
				startActivityForResult(new Intent(this,
						WaringRangeActivity.class),2001);
			}
			break;
			//跳转下发定位警告设置接收人页面
		case R.id.waring_ll_receiver:
		case R.id.waring_receiver_tv:
			// Opened with startActivity, so no result comes back here. The page gets the current
			// receiver codes, jumpType 1, and the mode's point type and stored range.
			Intent receiverWaring = new Intent(this, ReceiveActivity.class);
			receiverWaring.putExtra("CODES", collectReceiverCodes());
			receiverWaring.putExtra("jumpType", 1);
			if ("1".equals(jumpType)){
				// An empty type or range is sent as 0; for example, an empty "visitRange" gives
				// greyRate 0.0. In location mode the range is parsed as an int instead of a
				// double.
				receiverWaring.putExtra("greyTime",Integer.parseInt(TextUtils.isEmpty(visitPointType)?"0":visitPointType));
				receiverWaring.putExtra("greyRate",Double.parseDouble(TextUtils.isEmpty(PreferenceHelper.getInstance(context).getString("visitRange"))?"0":PreferenceHelper.getInstance(context).getString("visitRange")));
			}else {
				receiverWaring.putExtra("greyTime",Integer.parseInt(TextUtils.isEmpty(locationPointType)?"0":locationPointType));
				receiverWaring.putExtra("greyRate",Integer.parseInt(TextUtils.isEmpty(PreferenceHelper.getInstance(context).getString("waringRange"))?"0":PreferenceHelper.getInstance(context).getString("waringRange")));
			}
			startActivity(receiverWaring);
			break;
			//跳转下发定位警告抄送人设置页面
		case R.id.waring_tv_copy:
		case R.id.copy_ll_send:
		case R.id.issue_waring_sender_rl:
			// The copy picker gets jumpType 2, the current copy codes under "CODES" and the
			// receiver codes under "CODE". It returns its picks on request 2002.
			Intent copySendWaring = new Intent(this, ReceiveActivity.class);
			copySendWaring.putExtra("jumpType", 2);
			copySendWaring.putExtra("CODES", collectCopyCodes());
			copySendWaring.putExtra("CODE", collectReceiverCodes());
			if ("1".equals(jumpType)){
				// No empty check is applied to the type here; loadVisitData and loadLocationData
				// default it to "1" and "0".
				copySendWaring.putExtra("greyTime",Integer.parseInt(visitPointType));
				copySendWaring.putExtra("greyRate",Double.parseDouble(TextUtils.isEmpty(PreferenceHelper.getInstance(context).getString("visitRange"))?"0":PreferenceHelper.getInstance(context).getString("visitRange")));
			}else{
				copySendWaring.putExtra("greyTime",Integer.parseInt(locationPointType));
				copySendWaring.putExtra("greyRate",Integer.parseInt(TextUtils.isEmpty(PreferenceHelper.getInstance(context).getString("waringRange"))?"0":PreferenceHelper.getInstance(context).getString("waringRange")));
			}
			startActivityForResult(copySendWaring,2002);
			break;
		default:
			break;
		}
	}

	/** 获取警告抄送人编码 */
	private ArrayList<String> collectCopyCodes() {
		// Re-queries the copy list for the stored range on every call and refreshes the matching
		// field. It then returns codes from selectedUsers instead when that list holds anything.
		ArrayList<String> codes = new ArrayList<String>();
		if ("1".equals(jumpType)){
			visitCopyUsers = visitWarningLoader.queryBundledVisitRank(visitPointType,PreferenceHelper.getInstance(context).getString("visitRange"));
			ArrayList<ReceiverInfo> copyUsers = selectedUsers.size() == 0? visitCopyUsers : selectedUsers;
			for(ReceiverInfo receiverInfo : copyUsers){
				codes.add(receiverInfo.getReceiveCode());
			}
		}else{
			locationCopies = locationHelper
					.getGrayRangeLeaders(locationPointType,PreferenceHelper.getInstance(context).getString("waringRange"));
			ArrayList<ReceiverInfo> copyUsers = selectedUsers.size() == 0? locationCopies : selectedUsers;
			for (ReceiverInfo receiverInfo : copyUsers) {
				codes.add(receiverInfo.getReceiveCode());
			}
		}
		return codes;
	}

	/** 收集预警警告接收人 */
	private ArrayList<String> collectReceiverCodes() {
		// Re-runs the receiver query for the stored range and keeps the result in visitReceivers
		// or locationReceivers, which send later checks. Each visit code is also logged.
		ArrayList<String> codes = new ArrayList<String>();
		if("1".equals(jumpType)) {
			visitReceivers = visitWarningLoader.queryVisitRank(visitPointType,PreferenceHelper.getInstance(context).getString("visitRange"));
			for (ReceiverInfo receiverInfo: visitReceivers) {
				Logger.info("IssueWaringActivity","接收人code:" + receiverInfo.getReceiveCode());
				codes.add(receiverInfo.getReceiveCode());
			}

		} else {
			String greyRate = PreferenceHelper.getInstance(context).getString("waringRange");
			locationReceivers = locationHelper
					.getGrayRangeMembers(locationPointType,greyRate);

			for (ReceiverInfo receiverInfo : locationReceivers) {
				codes.add(receiverInfo.getReceiveCode());
			}
		}
		return codes;
	}

	/** 发送方法 */
	private void send() {
		// Content must be non-empty and differ from the workdaily_content string resource;
		// otherwise only the toast in the else branch is shown.
		if (!contentEdit.getText().toString().equals("")&&!contentEdit.getText().toString().equals(getString(R.string.workdaily_content))){
		if ("1".equals(jumpType)){
			// The field holds whatever the last query put there; this check runs before the
			// re-query further down.
			if (visitReceivers == null || visitReceivers.size() == 0){
				Toast.makeText(context, "接收人不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			if (locationReceivers == null || locationReceivers.size() == 0){
				Toast.makeText(context, "接收人不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// The button is made unclickable before the slow work, so a second tap cannot start
		// another send meanwhile.
		sendButton.setClickable(false);
		DialogHelper.getInstance(this).showProgress("请稍候",
				"正在上传下发警告…");
		if("1".equals(jumpType)){
			// The form is saved first. Both lists are then re-queried right before saveWarning, so
			// the stored rows match the current range.
			saveVisitForm();
			visitCopyUsers = visitWarningLoader.queryBundledVisitRank(visitPointType, PreferenceHelper.getInstance(context).getString("visitRange"));
			visitReceivers = visitWarningLoader.queryVisitRank(visitPointType,PreferenceHelper.getInstance(context).getString("visitRange"));
			insertId = saveWarning();
		}else {
			saveLocationForm();
			locationCopies = locationHelper
					.getGrayRangeLeaders(locationPointType,PreferenceHelper.getInstance(context).getString("waringRange"));
			String greyRate = PreferenceHelper.getInstance(context).getString("waringRange");
			locationReceivers = locationHelper
					.getGrayRangeMembers(locationPointType,greyRate);
			insertId = saveWarning();
		}

		// A failed insert posts the failure message and skips the upload entirely.
		if (insertId == -1){
			handler.sendEmptyMessage(WaringResultHandler.ISSUE_WARING_FAIL);
			return;
		}
		// The JSON goes under "downlinkReqStr" to the downlink URL with function type "issued".
		// Success is posted right after uploadAsync returns.
		RequestParams params = new RequestParams("downlinkReqStr",uploadPayload().toString());
		AsyncUploader uploader = new AsyncUploader(context);
		uploader.uploadAsync(ApiUrls.getDownlinkUrl(),"issued",params);
		handler.sendEmptyMessage(WaringResultHandler.ISSUE_WARING_SUCCESS);
			
	}else
			Toast.makeText(context, "请输入警告内容", Toast.LENGTH_SHORT).show();

	}

	/** 记录同步日志 */
	@Override
	public void onRequestSaved(int recordId, String functionType, String requestData) {
		// Uploader callback for a saved request; logs an operator record labelled by mode with the
		// given record id and request data.
		String operationType = "";
		if ("1".equals(jumpType)){
			operationType = "下发拜访警告";
			saveOperatorRecord(operationType, recordId,requestData);
		} else {
			operationType = "下发定位警告";
			saveOperatorRecord(operationType, recordId,requestData);
		}
	}

	/**
	 * 保存下发消息日志
	 * @param operationType 下发警告类型
	 * @param recordId 数据库insert字段
	 * @param requestData 请求数据
	 */
	private void saveOperatorRecord(String operationType,long recordId, String requestData) {
		// The record gets status "-1", type "2" and function type "issued", the same tag send
		// passes to uploadAsync, and is stamped with the current time in milliseconds. Nothing is
		// stored while operatorHandler is null.
		MyOperatorRecord record = new MyOperatorRecord();
		record.setContent(operationType);
		record.setCreatetime(String.valueOf(new Date().getTime()));
		record.setStatus("-1");
		record.setRecordsId(String.valueOf(recordId));
		record.setType("2");
		record.setRequestData(requestData);
		record.setFunctionType("issued");
		if (operatorHandler != null) {
			operatorHandler.insertRecord(record);
		}
	}

	/**
	 * 保存下发信息
	 * @return 插入结果，-1 表示失败
	 */
	private long saveWarning() {
		// The warning row holds device id, content, the checkbox as "1" or "0", noticeType "2",
		// and the mode's title, point type (default "1") and stored range.
		ContentValues insertWaring = new ContentValues();
		insertWaring.put("deviceId", DeviceInfo.getDeviceId(context));
		insertWaring.put("content", contentEdit.getText().toString());
		insertWaring.put("renderTime", String.valueOf(System.currentTimeMillis()));
		insertWaring.put("responseType", requireCheck.isChecked() ? "1" : "0");
		insertWaring.put("noticeType", "2");
		if ("1".equals(jumpType)){
			insertWaring.put("titleType", "拜访警告");
			insertWaring.put("pointType", TextUtils.isEmpty(visitPointType)?"1":visitPointType);
			insertWaring.put("rateRange", PreferenceHelper.getInstance(context).getString("visitRange"));
		}else {
			insertWaring.put("titleType", "定位警告");
			insertWaring.put("pointType", TextUtils.isEmpty(locationPointType)?"1":locationPointType);
			insertWaring.put("rateRange", PreferenceHelper.getInstance(context).getString("waringRange"));
		}
		Date date = new Date();
		// A second clock read, so codeId can differ from renderTime by a few milliseconds.
		String time = String.valueOf(date.getTime());
		codeId = time;
		insertWaring.put("codeId", time);
		// The reply rows below are written whatever id this insert returns; send checks for -1
		// only once saveWarning has finished.
		long id = warringDao.insertIssueWaring(insertWaring);
		//插入下发信息回复人配置表
		if ("1".equals(jumpType)){
			// Receivers are stored with isReceiver "0" and copies with "1". Copies come from
			// selectedUsers when it is non-empty, otherwise from the queried copy list.
			for (ReceiverInfo receiverInfo:visitReceivers){
				ContentValues values = new ContentValues();
				values.put("code",receiverInfo.getReceiveCode());
				values.put("codeId",codeId);
				values.put("noticeType","2");
				values.put("isReceiver", "0");
				warringDao.insertReply(values);
			}
			ArrayList<ReceiverInfo> visitCopies = (selectedUsers.size() == 0? visitCopyUsers : selectedUsers);
			for (ReceiverInfo receiverInfo:visitCopies){
				ContentValues values = new ContentValues();
				values.put("code",receiverInfo.getReceiveCode());
				values.put("codeId",codeId);
				values.put("noticeType","2");
				values.put("isReceiver", "1");
				warringDao.insertReply(values);
			}
		}else {
			for (ReceiverInfo receiverInfo:locationReceivers){
				ContentValues values = new ContentValues();
				values.put("code",receiverInfo.getReceiveCode());
				values.put("codeId",codeId);
				values.put("noticeType","2");
				values.put("isReceiver", "0");
				warringDao.insertReply(values);
			}
			ArrayList<ReceiverInfo> locationCopy = (selectedUsers.size() == 0? locationCopies : selectedUsers);
			for (ReceiverInfo receiverInfo:locationCopy){
				ContentValues values = new ContentValues();
				values.put("code",receiverInfo.getReceiveCode());
				values.put("codeId",codeId);
				values.put("noticeType","2");
				values.put("isReceiver", "1");
				warringDao.insertReply(values);
			}
		}
		return id;

	}

	/** 配置收发信息信息，生成Json对象 */
	private JSONObject uploadPayload() {
		// Copies are passed as selectedUsers itself, with no fallback to the queried list as in
		// saveWarning. An empty selection therefore uploads receivers only.
		if ("1".equals(jumpType)){
			return buildPayload(visitReceivers, selectedUsers);
		} else {
			return buildPayload(locationReceivers, selectedUsers);
		}
	}

	/** 配置收发信息信息，生成Json对象 */
	private JSONObject buildPayload(ArrayList<ReceiverInfo> receivers,
									ArrayList<ReceiverInfo> copyers) {
		JSONObject json = new JSONObject();

		try {
			json.put("type", "warningSender");
			json.put("noticeType", 1);
			// responseType mirrors the checkbox, 1 when checked; warningType below is 1 for visit
			// and 0 for location.
			int responseType = requireCheck.isChecked() ? 1 : 0;
			json.put("responseType",responseType);
			json.put("id",codeId);
			json.put("deviceId", DeviceInfo.getDeviceId(context));
			json.put("content", contentEdit.getText().toString());
			if ("1".equals(jumpType)){
				// An empty visitRange is sent as 0. Only JSONException is caught, so a parse
				// failure is not handled by this try.
				json.put("grayRange", Double.parseDouble(TextUtils.isEmpty(PreferenceHelper.getInstance(context).getString("visitRange"))?"0":PreferenceHelper.getInstance(context).getString("visitRange")));//提交用的
				json.put("pointType", !TextUtils.isEmpty(visitPointType)? Integer.parseInt(visitPointType) : 1);
				json.put("warningType",1);
			} else {
				// In location mode the stored range must be a whole number, for example "15", for
				// parseInt to accept it.
				json.put("grayRange", Integer.parseInt(TextUtils.isEmpty(PreferenceHelper.getInstance(context).getString("waringRange"))?"0":PreferenceHelper.getInstance(context).getString("waringRange")));//提交用的
				json.put("pointType",!TextUtils.isEmpty(locationPointType)? Integer.parseInt(locationPointType) : 1);
				json.put("warningType",0);
			}
			// The data array lists every receiver with isReceiver 0, followed by every copy with
			// isReceiver 1.
			json.put("data", buildReceiverArray(receivers, copyers));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.info("IssueWaringActivity", "上传Json: " + json.toString());

		return json;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The toast fires once the text reaches 500 characters; the text itself is not shortened.
		if (s != null && s.toString().length() > 499) {
			Toast.makeText(this, "内容长度不能超过500", Toast.LENGTH_SHORT).show();
		}
	}

	/** 结果接收 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Apart from the null check the returned data is ignored; applyRangeResult reads the new
		// range from preferences.
		if (requestCode == 2001 && data != null) { // 选择规则后的回调
			applyRangeResult(data);

		}

		if (requestCode == 2002 && data != null) {

			// Clearing replaces the whole copy selection. After refreshLocationReceivers this is
			// the same list object as locationCopies, so that list is emptied too.
			selectedUsers.clear();

			ArrayList<String> codes = data.getStringArrayListExtra("CODES");
			for (int i = 0; i < codes.size(); i++) {
				ReceiverInfo info = new ReceiverInfo();
				info.setReceiveCode(codes.get(i));
				// Names are looked up through GrayRangeDao in both modes.
				info.setReceiveName(locationHelper.getOrganizationName(codes
						.get(i)));
				selectedUsers.add(info);
			}
			showCopyList(selectedUsers);
		}
	}

	private void showCopyList(ArrayList<ReceiverInfo> copyers) {
		// Each name is followed by a space, so copies A and B give "A B " and the label "抄送(2)".
		String copyNames = "";
		for (ReceiverInfo copyer : copyers) {
			copyNames += copyer.getReceiveName() + " ";
		}
		copyCountText.setText("抄送(" + copyers.size() +")");
		copyText.setText(copyNames);
	}

	/** 选择规则后的回调 */
	private void applyRangeResult(Intent data) {
		// The old selection is dropped first; the refresh below then sets selectedUsers to the
		// copies queried for the new range.
		selectedUsers.clear();
		if ("1".equals(jumpType)){
			String average = PreferenceHelper.getInstance(context).getString("visitRange");
			rangeText.setText("拜访总数小于 " + average);
			refreshVisitReceivers();
		} else {
			String greyRate = PreferenceHelper.getInstance(context).getString("waringRange");
			rangeText.setText("灰点率大于" + greyRate + "%");
			refreshLocationReceivers();
		}

	}

	final void refreshLocationReceivers() {
		// Re-queries receivers and copy leaders for the stored range and writes both name lists
		// and counts to the four labels.
		String greyRate = PreferenceHelper.getInstance(context).getString("waringRange");

		locationReceivers = locationHelper.getGrayRangeMembers(
				locationPointType, greyRate);
		String receiverNames = "";
		for (ReceiverInfo receiver : locationReceivers) {
			receiverNames += receiver.getReceiveName() + " ";
		}


		locationCopies = locationHelper.getGrayRangeLeaders(locationPointType,
				greyRate);
		// From here selectedUsers and locationCopies are one list object, so a clear() through
		// either field empties both.
		selectedUsers = locationCopies;
		String copyNames = "";
		for (ReceiverInfo copyer : locationCopies) {
			copyNames += copyer.getReceiveName() + " ";
		}
		receiverCountText.setText("接收人(" + locationReceivers.size() + ")");
		copyCountText.setText("抄送(" + locationCopies.size() + ")");
		receiverText.setText(receiverNames);
		copyText.setText(copyNames);
	}

	/** 创建Json数组 */
	private JSONArray buildReceiverArray(ArrayList<ReceiverInfo> receivers,
										 ArrayList<ReceiverInfo> userArray) {
		// A JSONException on one entry drops only that entry; later entries are still added.
		JSONArray array = new JSONArray();
		for (int i = 0; i < receivers.size(); i++) {
			JSONObject json = new JSONObject();

			try {
				json.put("code", receivers.get(i).getReceiveCode());
				json.put("isReceiver", 0);

				array.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < userArray.size(); i++) {
			JSONObject json = new JSONObject();

			try {
				json.put("code", userArray.get(i).getReceiveCode());
				json.put("isReceiver", 1);

				array.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return array;
	}

	final void refreshVisitReceivers() {
		// The receiver list here is local, so unlike refreshLocationReceivers this does not update
		// visitReceivers.
		ArrayList<ReceiverInfo> receivers = visitWarningLoader
				.queryVisitRank(visitPointType,PreferenceHelper.getInstance(context).getString("visitRange"));
		ArrayList<ReceiverInfo> copys = visitWarningLoader
				.queryBundledVisitRank(visitPointType,PreferenceHelper.getInstance(context).getString("visitRange"));
		selectedUsers = copys;

		String receiverNames = "";
		for (ReceiverInfo receiver : receivers) {
			receiverNames += receiver.getReceiveName() + " ";
		}

		String copyNames = "";
		for (ReceiverInfo copyer : copys) {
			copyNames += copyer.getReceiveName() + " ";
		}
		receiverCountText.setText("接收人(" + receivers.size() + ")");
		copyCountText.setText("抄送(" + copys.size() + ")");
		receiverText.setText(receiverNames);
		copyText.setText(copyNames);
	}

	/** 非第一次创建时，从SharePreference读取数据 */
	final void restoreVisitForm() {
		// Reads the "visit" keys written by saveVisitForm; when the stored content is "" the
		// app_issue_waring_content_visit text is shown instead.
		String range = PreferenceHelper.getInstance(context).getString("visitRange");
		rangeText.setText("拜访总数小于 " + range);

		String receiver = PreferenceHelper.getInstance(context).getString("visitReceiver");
		receiverText.setText(receiver);

		String copy = PreferenceHelper.getInstance(context).getString("visitCopy");
		copyText.setText(copy);

		String content = PreferenceHelper.getInstance(context).getString("visitContent");
		contentEdit.setText("".equals(content) ? getString(R.string.app_issue_waring_content_visit) : content);

	}
	
	/** 保存拜访警告内容到SharePreference */
	private void saveVisitForm() {
		// Saves label texts rather than receiver codes, so a restore only shows names; the lists
		// themselves are re-queried separately.
		PreferenceHelper.getInstance(context).putString("visitReceiver", receiverText.getText().toString());
		PreferenceHelper.getInstance(context).putString("visitCopy", copyText.getText().toString());

		PreferenceHelper.getInstance(context).putString("visitContent", contentEdit.getText().toString());

		PreferenceHelper.getInstance(context).putBoolean("visitCb", requireCheck.isChecked());
	}

	final void restoreLocationForm() {
		// Location twin of restoreVisitForm using the "waring" keys, with
		// app_issue_waring_content_location as the default content.
		String greyRate = PreferenceHelper.getInstance(context).getString("waringRange");
		rangeText.setText("灰点率大于" + greyRate + "%");

		String receiver = PreferenceHelper.getInstance(context).getString("waringReceiver");
		receiverText.setText(receiver);

		String copy = PreferenceHelper.getInstance(context).getString("waringCopy");
		copyText.setText(copy);

		String content = PreferenceHelper.getInstance(context).getString("waringContent");
		contentEdit.setText("".equals(content) ? getString(R.string.app_issue_waring_content_location) : content);

	}
	
	private void saveLocationForm() {
		PreferenceHelper.getInstance(context).putString("waringReceiver", receiverText.getText().toString());
		PreferenceHelper.getInstance(context).putString("waringCopy", copyText.getText().toString());

		PreferenceHelper.getInstance(context).putString("waringContent", contentEdit.getText().toString());

		PreferenceHelper.getInstance(context).putBoolean("waringCb", requireCheck.isChecked());
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens backAlert. super.onKeyDown is not called, and false is returned for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backAlert();
		}
		return false;
	}


	public void showConfirmDialog(String title, String text, String reTry,String isOff) {

		// Shows an alert whose button is labelled with reTry and handled by FinishDialogListener2.
		DialogHelper.getInstance(this).showAlert(title, text, reTry, new FinishDialogListener2(this));
	}

}
