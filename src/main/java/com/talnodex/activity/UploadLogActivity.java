/*
 * Lets the user upload logs with one button: a tap disables the button and starts a background
 * upload through LogUploadUtil with an UploadLogCallback.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.logutil.upload.LogUploadTask;
import com.talnodex.logutil.upload.LogUploadUtil;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

@NickName("scrz")
public class UploadLogActivity extends UserTrackActivity implements
		View.OnClickListener {
	Handler progressHandler;
	ProgressBar progressBar;
	TextView uploadButton;

	private LogUploadTask uploadTask;
	static String TAG = "UploadLogActivity";

	public UploadLogActivity() {
		// Created in the constructor with the main looper, so the handler exists before onCreate
		// and delivers its messages on the UI thread whichever thread sends them.
		progressHandler = new UploadLogHandler(this, Looper.getMainLooper());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_log);

		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);

		TextView backButton = (TextView) findViewById(R.id.go_back);
		backButton.setOnClickListener(new UploadLogCloseListener(this));

		uploadButton = (TextView) findViewById(R.id.upload);
		uploadButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		UserTrackLogger.logButtonClick("yjsc");
		// 将按钮置灰
		uploadButton.setEnabled(false);

		UploadLogCallback callBack = new UploadLogCallback(this);
		// The task returned by the utility is kept in uploadTask.
		uploadTask = LogUploadUtil.uploadInBackground(this, callBack);
	}
}
