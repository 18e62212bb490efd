package com.talnodex.userdefined.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.FloatingWindow;

import java.io.File;

/**
 * Created with no Looper, so it runs on the creating thread, which must have one. It owns the
 * floating prompt and a home-key receiver. Message 0 shows the prompt.
 */
public class UpgradeHandler extends Handler {
	String logTag = "UpgradeHandler";
	Context context = null;
	private FloatingWindow tipsWindow = null;
	private View windowView = null;
	private TextView titleView, contentView;
	private HomeKeyReceiver receiver;
	private String summary = "";
	private String title = "";
	
	/**
	 * The application context backs the window, the inflation and the receiver. The receiver stays
	 * registered until dismissTips.
	 */
	public UpgradeHandler(Context context,String fileMd5) {
		super();
		this.context = context.getApplicationContext();
		initTipsWindow(this.context);
		registerHomeReceiver();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			showUpdateTips();
			break;
		default:
			break;
		}
	}
	
	private void initTipsWindow(Context mContext) {
		tipsWindow = new FloatingWindow(mContext);
		inflateWindow(mContext, summary);
	}
	
	private void inflateWindow(Context mContext, String tips) {
		// The view is inflated only once. The lookups and listeners below are redone on each call.
		if(windowView == null) {
			windowView = LayoutInflater.from(mContext).inflate(R.layout.upgrade_window, null);
		}
		
		titleView = (TextView) windowView.findViewById(R.id.title);
		titleView.setId(1000);// lets the scroll view be placed below the title
		
		ScrollView scrollView = (ScrollView) windowView.findViewById(R.id.toplayout);
		// One third of the second value from getScreenSize, e.g. 1920 gives 640.
		int height = DensityUtil.getScreenSize(this.context)[1]*1/3;
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		p.addRule(RelativeLayout.BELOW, titleView.getId());
		scrollView.setLayoutParams(p);
		
		TextView delay = (TextView) windowView.findViewById(R.id.delay);
		contentView = (TextView) windowView.findViewById(R.id.content);
		TextView install = (TextView) windowView.findViewById(R.id.install);
		install.setOnClickListener(new InstallClickListener(this, mContext));
		delay.setOnClickListener(new DelayClickListener(this));
	}

	/**
	 * Shows the prompt only while the stored state is 1. Title and summary are reread on each
	 * show. Without a network it retries via message 0 after 300000 ms (5 min).
	 */
	public void showUpdateTips() {
		Logger.info(logTag, "showUpdateTips");
		int state = UpgradeService.getUpgradeState(context);
		if (state != 1) {
			return;
		}
		boolean isNetWorkConnected = DensityUtil.isNetworkConnected(context);
		if(isNetWorkConnected) {
			summary = UpgradeService.getUpgradeSummay(context);
			contentView.setText(summary);
			title = UpgradeService.getUpgradeTitle(context);
			titleView.setText(title);
			showWindow(windowView);
		}else {
			sendEmptyMessageDelayed(0, 300000);
		}
	}

	/**
	 * After this, no retry is pending and home-key presses are no longer heard.
	 */
	public void dismissTips() {
		hideWindow();
		// A null token removes every pending callback and message.
		removeCallbacksAndMessages(null);
		unregisterHomeReceiver();
	}

	private void showWindow(View view) {
		if (tipsWindow != null) {
			tipsWindow.show(view, null);
		}
	}

	private void hideWindow() {
		if (tipsWindow != null) {
			tipsWindow.hide();
		}
	}

	final void installLatestApk(Context mContext) {
		// The two parts are joined directly, so mApkDir must end with a separator.
		String apkPath = UpgradeService.mApkDir + ApiUrls.kernelApkName;
		 installIfMatches(mContext, new File(apkPath));
	}

	private void installIfMatches(Context mContext, File apkFile) {
		// Installs only if the file exists and its MD5 matches the server's. Otherwise it shows a
		// toast and dismisses the prompt, cancelling any pending retry.
		if (apkFile.exists()&& UpgradeService.isLocalAndServerMd5Same(mContext, apkFile)) {
			Logger.info(logTag, "安装最新版本");
			UpgradeService.installAPKFile(apkFile, mContext);
		} else {
			Toast.makeText(mContext, "文件不存在或错误", Toast.LENGTH_SHORT).show();
			dismissTips();
		}
	}

	private void registerHomeReceiver() {
		receiver = new HomeKeyReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(receiver, filter);
	}

	private void unregisterHomeReceiver() {
		// Clearing the field keeps a second dismissTips from unregistering twice, which would
		// throw IllegalArgumentException.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * Hides the prompt and keeps at most one pending show, due after delay ms.
	 */
	void scheduleTipsDelayed(int delay) {
		hideWindow();
		removeMessages(0);
		sendEmptyMessageDelayed(0, delay);
	}

}
