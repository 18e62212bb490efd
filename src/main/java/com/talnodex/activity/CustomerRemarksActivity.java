/*
 * Lets the user edit a customer's remark by typing or by voice, then saves it. The customer comes
 * in as a parcelable intent extra, and its remarks fill the edit field. On done, changed text is
 * written to the customer's row and returned to the caller. Voice input shows a volume popup over
 * the button, creates the recognizer on first use and sets its parameters before each start;
 * stopping dismisses the popup. The voice and dialog methods are package-visible so the listener
 * objects given this activity can reach them.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.customer.CustomerContactManager;
import com.talnodex.dao.CustomerModle;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.ClearEditText;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

/***
 * * @ClassName: CustomerRemarksActivity
 * * @Description: 客户备注
 *
 *
 */
@NickName("khbz")
public class CustomerRemarksActivity extends BaseActivity implements
		OnClickListener {

	private TextView titleText, topRightText;
	private TextView topLeftText;
	ClearEditText remarkEdit;
	public CustomerModle customer;
	private ImageButton voiceButton;
	private PopupWindow volumePopup;
	ImageView volumeImage;
	public CustomerContactManager customerUpdater;
	SpeechRecognizer speechRecognizer;
	int listenCode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public void initData() {
		// The intent must carry a "customer" extra, since its remarks are read just below and
		// again in onClick.
		customer = getIntent().getParcelableExtra("customer");

		customerUpdater = new CustomerContactManager(context);
		// The speech utility is set up with the app id here, before startVoiceInput can create a
		// recognizer.
		SpeechUtility.createUtility(this, "appid="+ getString(R.string.app_id));
		// Relies on initView having already assigned remarkEdit.
		remarkEdit.setText(customer.getRemarks());

	}

	@Override
	public void initView() {
		topLeftText = (TextView) findViewById(R.id.top_left_text);
		topLeftText.setOnClickListener(this);
		topLeftText.setText("取消");

		titleText = (TextView) findViewById(R.id.top_activity_name);
		titleText.setText("备注");

		topRightText = (TextView) findViewById(R.id.top_right_text);
		topRightText.setText("完成");
		topRightText.setOnClickListener(this);

		remarkEdit = (ClearEditText) findViewById(R.id.remark_edittext);

		voiceButton = (ImageButton) findViewById(R.id.xunfei_btn);
		// The touch listener is handed this activity so it can reach the package-visible voice
		// start and stop methods.
		voiceButton.setOnTouchListener(new RemarksTouchListener(this));

		// 监测输入声音大小弹出框
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.layout_msc, null, false);
		volumeImage = (ImageView) popupView.findViewById(R.id.tv_msc_volume);
		// The popup is built once here and reused by every voice session.
		volumePopup = new PopupWindow(popupView);
		volumePopup.setWidth(LayoutParams.WRAP_CONTENT);
		volumePopup.setHeight(LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_customer_remarks;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_text:
			UserTrackLogger.logButtonClick("fh");
			finish();
			break;
		case R.id.top_right_text:
			UserTrackLogger.logButtonClick("wc");
			// Only changed text is saved; for example, remarks "VIP" left as "VIP" just closes the
			// screen without setting a result.
			if (!remarkEdit.getText().toString()
					.equals(customer.getRemarks())) {
				ContentValues cv = new ContentValues();
				cv.put("description", remarkEdit.getText()
						.toString());
				// The new text is stored in the "description" column of the row matched by the
				// customer's code.
				customerUpdater.updateCustomerRow(cv, customer.getCode());
				Intent intent = new Intent();
				Logger.info("CustomerRemarksActivity", "remark: "
						+ remarkEdit.getText().toString());
				intent.putExtra("remarks", remarkEdit.getText().toString());
				// The caller gets result code 2137 with the new text under "remarks", and only
				// when the text changed.
				this.setResult(2137, intent);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressLint("SdCardPath")
	public void setRecognizerParameters() {
		// 设置参数
		// 设置识别语言
		speechRecognizer.setParameter("language", "zh_cn");

		// Recognition is Mandarin Chinese, and recording may run up to 120000 ms, or two minutes.
		speechRecognizer.setParameter("accent", "mandarin");
		// 设置录音超时时间
		speechRecognizer
				.setParameter("speech_timeout", "120000");
	}

	/**
	 * 初始化监听器。
	 */
	private InitListener initListener = new SpeechInitListener(this);

	/**
	 * 识别监听器。
	 */
	private RecognizerListener recognizerListener = new SpeechRecognizerListener(
			this);

	final void startVoiceInput() {
		if (volumePopup != null && !volumePopup.isShowing()) {
			// The showing check keeps a second start from showing the popup again while it is up.
			volumePopup.showAtLocation(voiceButton, Gravity.CENTER, 0, 0);
		}
		// The recognizer is created on the first start and reused on later ones.
		if (null == speechRecognizer) {
			// 使用识别对象前，必须先创建
			speechRecognizer = SpeechRecognizer.createRecognizer(this,
					initListener);
		}
		// Parameters are applied again before every listening session.
		setRecognizerParameters();
		// The start call's return code is kept in listenCode.
		listenCode = speechRecognizer.startListening(recognizerListener);
	}

	final void stopVoiceInput() {
		if (volumePopup != null && volumePopup.isShowing()) {
			volumePopup.dismiss();
		}
		// The recognizer exists only after the first start, so a stop before any start just closes
		// the popup.
		if (null != speechRecognizer) {
			speechRecognizer.stopListening();
		}
	}

	final void showLoading() {
		DialogHelper.getInstance(this).showProgress(
				getString(R.string.workdaily_msc_loading),
				getString(R.string.common_please_later));
	}

	final void hideLoading() {
		DialogHelper.getInstance(this).dismissProgress();
	}

	final void showRecognitionError() {
		// A single confirm button whose clicks go to a listener holding this activity.
		DialogHelper.getInstance(this).showAlertDialog("无法识别", "无法识别您的语音，建议手动输入", "确认",
				new RemarksDialogListener(this));
	}
}
