/*
 * Lets the user write a work daily by keyboard or by holding a speech button. The text is kept as
 * a draft in preferences whenever the screen pauses, and it is submitted after a confirm dialog.
 * Submitting first inserts the row locally through WorkDailyDataManager, then builds an upload
 * JSON for that row id and hands it to AsyncUploader. When the uploader reports a saved request,
 * an operator record is stored through reportSender if one exists. Speech input shows a volume
 * popup while the recognizer listens, a 20-second timer runs alongside the loading dialog, and
 * progress and results are posted to uiHandler.
 */
package com.talnodex.userdefined.workdaily;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.RequestParams;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.userdefined.upload.UploadJsonBuilder;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.Date;
import java.util.Timer;

/**
 * 工作日报编辑界面
 */
@NickName("xjrb")
public class WorkDailyEditActivity extends UserTrackActivity
	implements View.OnClickListener, UploadListener
{
	private TextView topLeftText;
	TextView topRightText;
	private TextView topActivityName;
	EditText contentEdit;
	private Button speechButton;
	ImageView volumeImage;
	private PopupWindow volumePopup;

	/**
	 * Created only when ApiUrls.isUserTypeNotZero() holds; otherwise saveRecord skips storing the
	 * operator record.
	 */
	public OperatorRecordHandler reportSender = null;
	private boolean isNew;

	private WorkDailyDataManager dataManager;
	SpeechRecognizer recognizer;
	/**
	 * Return code of the most recent startListening call.
	 */
	int listenResult = 0;

	private Handler uiHandler = new EditActivityHandler(this);
	private InitListener initListener = new SpeechInitListener(this);
	private RecognizerListener recognizerListener = new SpeechRecognizerListener(
		this);
	/**
	 * Created lazily by startTimeout, and cancelled and cleared by hideLoading.
	 */
	private Timer timeoutTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_work_daily_edit);
		// The speech utility must be created with the app id before startVoiceInput creates a
		// recognizer.
		SpeechUtility.createUtility(this, "appid="
			+ getString(R.string.app_id));

		// Views must be found first, because initData writes the title and the draft text into
		// them and initListeners attaches handlers to them.
		initViews();
		initData();
		initListeners();
	}

	private void initViews()
	{
		topLeftText = (TextView) this.findViewById(R.id.top_left_text);
		topRightText = (TextView) this.findViewById(R.id.top_right_text);
		topActivityName = (TextView) this.findViewById(R.id.top_activity_name);
		contentEdit = (EditText) this.findViewById(R.id.workdaily_content);
		speechButton = (Button) this.findViewById(R.id.xunfei_btn);

		LayoutInflater inflater = LayoutInflater.from(this);
		// The volume popup is built once here and is only shown or dismissed afterwards.
		View popupView = inflater.inflate(R.layout.layout_msc, null, false);
		volumeImage = (ImageView) popupView.findViewById(R.id.tv_msc_volume);
		volumePopup = new PopupWindow(popupView);
		volumePopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		volumePopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void initData()
	{
		if (ApiUrls.isUserTypeNotZero()) // 上报到服务器
		{
			reportSender = new OperatorRecordHandler(this);
		}
		// A missing extra counts as a new daily, so only an explicit isNew=false restores the
		// saved draft text.
		isNew = getIntent().getBooleanExtra("isNew", true);
		if (isNew)
		{
			topActivityName.setText("新建日报");
		}
		else
		{
			topActivityName.setText("编辑日报");
			String tempText = loadDraft();
			contentEdit.setText(tempText);
		}
		topLeftText.setText("返回");
		dataManager = new WorkDailyDataManager(this, this);
	}

	private void initListeners()
	{
		topLeftText.setOnClickListener(this);
		topRightText.setOnClickListener(this);
		speechButton.setOnTouchListener(new VoiceTouchListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Stops any listening still running, together with its popup, whenever the screen comes
		// back to the foreground.
		stopVoiceInput();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Saving on every pause keeps the typed text even if the activity is destroyed afterwards;
		// the current time is stored with the draft.
		saveDraft();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		DialogHelper.getInstance(this).dismissDialog();
		super.onDestroy();
	}

	private void saveDraft()
	{
		if (contentEdit != null)
		{
			String content = contentEdit.getText().toString();
			PreferenceHelper.setWorkDailyTempText(content);
			PreferenceHelper.setWorkDailyTempTime("" + System.currentTimeMillis());
		}
	}

	private String loadDraft()
	{
		String text = "";
		// Any exception while reading the preference yields an empty draft.
		try
		{
			text = PreferenceHelper.getWorkDailyTempText();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return text;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_left_text:
			UserTrackLogger.logButtonClick("fh");
			this.finish();
			break;
		case R.id.top_right_text:
			UserTrackLogger.logButtonClick("tj");
			showSubmitDialog();
			break;
		}
	}

	private void showSubmitDialog()
	{
		DialogHelper
			.getInstance(this)
			.showConfirmDialog(getString(R.string.friendly_tips_title),
				getString(R.string.submit_tips_msg),
				getString(R.string.friendly_ok), new SaveDialogListener(this),
				getString(R.string.friendly_cancle),
				new EmptyDialogListener(this));
	}

	public void submit()
	{
		doSubmit();
	}

	private void doSubmit()
	{
		// Empty text, or text equal to the placeholder string, counts as no input.
		if (contentEdit.getText().toString().equals("")
			|| contentEdit.getText().toString()
				.equals(getString(R.string.workdaily_content)))
		{
			Toast.makeText(this, "请输入工作日报……", Toast.LENGTH_SHORT).show();
			return;
		}

		// The submit button is disabled before the upload starts, so a second tap cannot trigger
		// another submit while this one is in progress.
		topRightText.setEnabled(false);
		DialogHelper.getInstance(this).showProgressDialog("请稍候", "正在上传工作日报…");

		ContentValues recordValues = new ContentValues();
		recordValues.put("deviceId",
			PreferenceHelper.getCurrentAccountFromContext(this));
		recordValues
			.put("content", contentEdit.getText().toString());
		recordValues.put("renderTime", DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"));
		// The local insert must succeed first, because the upload JSON is built from the new row
		// id. On -1 the handler gets a separate message code and no upload starts.
		Long id = this.dataManager.insertData(recordValues);
		if (id == -1)
		{
			uiHandler.sendEmptyMessage(11112);
			return;
		}
		String uplinkStr = UploadJsonBuilder.buildUploadJson(
			"ixnofen_workdaily_tb", id, this);
		RequestParams params = new RequestParams("uplinkStr", uplinkStr);
		params.setRepeatable(true);
		AsyncUploader uploader = new AsyncUploader(this);
		uploader.setUploadListener(this);
		uploader.uploadAsync(ApiUrls.getUplinkUrl(),
			"53", params);
		// This message is sent right after the upload is queued, not when the upload completes.
		uiHandler.sendEmptyMessage(11111);
	}

	// 语音识别
	final void startVoiceInput()
	{
		// The popup is shown only if it is not already showing, so repeated presses do not stack
		// it.
		if (volumePopup != null && !volumePopup.isShowing())
		{
			volumePopup.showAtLocation(
				speechButton,
				Gravity.CENTER, 0, 0);
		}

		// The recognizer is created once and reused, and its parameters are applied again before
		// every listen.
		if (recognizer == null)
		{
			recognizer = SpeechRecognizer.createRecognizer(this, initListener);
		}
		setRecognizerParams();
		listenResult = recognizer.startListening(recognizerListener);
	}

	final void stopVoiceInput()
	{
		if (volumePopup != null && volumePopup.isShowing())
		{
			volumePopup.dismiss();
		}

		if (recognizer != null)
		{
			recognizer.stopListening();
		}
	}

	/**
	 * Must run only after recognizer exists, as startVoiceInput ensures; the 120000 ms timeout
	 * equals two minutes.
	 */
	@SuppressLint("SdCardPath")
	public void setRecognizerParams()
	{
		// 设置语言
		recognizer.setParameter("language", "zh_cn");
		// 设置口音
		recognizer.setParameter("accent",
			"mandarin");
		// 设置语音超时时间(毫秒)
		recognizer.setParameter("speech_timeout", "120000");
	}

	final void showLoading()
	{
		DialogHelper.getInstance(this).showProgressDialog(getString(R.string.workdaily_msc_loading),
			getString(R.string.common_please_later));
		// Starts the 20-second timer alongside the dialog; hideLoading cancels it.
		startTimeout();
	}

	final void hideLoading()
	{
		DialogHelper.getInstance(this).dismissDialog();
		if (timeoutTimer != null)
		{
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}

	final void showRecognizeFailed()
	{
		DialogHelper.getInstance(this).showAlertDialog("无法识别", "无法识别您的语音，建议手动输入", "确认",
			new DismissDialogListener(this));
	}

	private void startTimeout()
	{
		// A cancelled java.util.Timer cannot accept new tasks, which is why hideLoading sets it to
		// null so that a fresh Timer is made here.
		if (timeoutTimer == null)
		{
			timeoutTimer = new Timer();
		}

		// SpeechTimeoutTask runs 20000 ms, that is 20 seconds, after the loading dialog appears.
		timeoutTimer.schedule(new SpeechTimeoutTask(this),
			20000L);
	}

	@Override
	public void onRequestSaved(int techType, String requestUrl,
		String requestData)
	{
		// Called back by the uploader when it saves a request. The request data is stored in an
		// operator record with status -1 and the same function type string that was passed to
		// uploadAsync.
		saveRecord("提交日报", techType, requestData);
	}

	private void saveRecord(String content, long techType, String requestData)
	{
		MyOperatorRecord ordertrackRecord = new MyOperatorRecord();
		ordertrackRecord.setContent(content);
		ordertrackRecord.setCreatetime(String.valueOf(new Date().getTime()));
		ordertrackRecord.setStatus("-1");
		ordertrackRecord.setRequestData(requestData);
		// The techType value is kept as the record id string.
		ordertrackRecord.setRecordsId(String.valueOf(techType));
		ordertrackRecord.setType("2");
		ordertrackRecord
			.setFunctionType("53");
		if (reportSender != null)
		{
			reportSender.insertRecord(ordertrackRecord);
		}
	}

	/**
	 * Clears both the editor and the stored draft, so a later edit screen that loads the draft
	 * starts empty.
	 */
	final void clearInput()
	{
		try
		{
			if (contentEdit != null)
			{
				contentEdit.setText("");
			}
			PreferenceHelper.setWorkDailyTempText("");
			PreferenceHelper.setWorkDailyTempTime("");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
