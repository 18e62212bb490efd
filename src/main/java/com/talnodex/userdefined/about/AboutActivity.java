package com.talnodex.userdefined.about;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.ContactCustermServiceActivity;
import com.talnodex.activity.ServiceClauseActivity;
import com.talnodex.activity.UploadLogActivity;
import com.talnodex.activity.UserFeedbackActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.upgrade.StateCallback;
import com.talnodex.userdefined.upgrade.UpgradeService;
import com.talnodex.userdefined.welcome.AboutWelcomeActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.network.NetworkUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;

import java.io.File;

@NickName(value = "gywm")
public class AboutActivity extends BaseActivity implements
		View.OnClickListener, StateCallback {
	/**
	 * Last state read from preferences; -1 until the first read.
	 */
	private int upgradeState = -1; // 初始化赋值
	private long lastCheckTime = 0;
	private TextView versionText;
	private TextView updateStateText;
	private ImageView updateNewIcon, updateIcon;
	/**
	 * Bound only through bindUpgradeService; serviceBound tracks whether unbinding is needed.
	 */
	private ServiceConnection upgradeConnection = new UpgradeServiceConnection(this);
	private UpgradeStateReceiver upgradeReceiver;
	private boolean serviceBound = false;
	/**
	 * Set to null in onDestroy; sendStateMessage and postMessage drop messages once it is null.
	 */
	AboutMessageHandler handler = new AboutMessageHandler(this);
	Context activityContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String v = getVersionName();
		activityContext = this;
		// versionText is only assigned in initView, which must have run by this point or this
		// throws a NullPointerException.
		versionText.setText(v);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setupUpgradeReceiver();

		String todo = getIntent().getStringExtra("todo");
		if ("updateVersion".equals(todo)) {
			upgradeState = getUpgradeState();
			handleUpgradeState(upgradeState);
		}
	}
	
	private void setupUpgradeReceiver() {
		registerUpgradeReceiver();
	}

	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		StringBuilder sb = new StringBuilder();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			sb.append(packInfo.versionName);
		} catch (Exception e) {
			// On any lookup failure the exception is printed and an empty string is returned.
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed and the reference cleared, so callbacks that arrive after
		// destruction do not reach a dead UI.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		unregisterUpgradeReceiver();
		unbindUpgradeService();
		super.onDestroy();
	}

	@Override
	public int getLayout() {
		return R.layout.about;
	}

	@Override
	public void initView() {
		versionText = (TextView) findViewById(R.id.about_text);
		((TextView) findViewById(R.id.top_left_imgBtn)).setOnClickListener(new BackClickListener(this));
		((TextView) findViewById(R.id.top_activity_name)).setText("关于我们");
		findViewById(R.id.top_right_btn).setOnClickListener(this);
		findViewById(R.id.about_us_version_update).setOnClickListener(this);
		findViewById(R.id.about_us_welcome).setOnClickListener(this);
		findViewById(R.id.about_us_service_clause).setOnClickListener(this);
		findViewById(R.id.about_us_contact_cs).setOnClickListener(this);
		findViewById(R.id.about_us_update).setOnClickListener(this);
		findViewById(R.id.about_us_upload_log).setOnClickListener(this);
		findViewById(R.id.about_us_user_feedback).setOnClickListener(this);
		updateNewIcon = (ImageView) findViewById(R.id.iv_update_new);
		updateStateText = (TextView) findViewById(R.id.tv_update_state);
		updateIcon = (ImageView) findViewById(R.id.iv_update_icon);

		// Taps on the launcher image are counted by SecretClickListener toward the password
		// dialog.
		ImageView secretButton = (ImageView) findViewById(R.id.ic_launcher);
		secretButton.setOnClickListener(new SecretClickListener(this));
		
	}
	
	/**
	 * These are static, so the tap count and window start are kept across AboutActivity instances.
	 */
	static long lastClickTime = 0;
	static int clickCount = 0;
	
	/**
	 * 显示密码输入框
	 */
	final void showPasswordDialog() {
		final EditText editText = new EditText(this);
		// The positive button passes the EditText to DatabaseExportListener; the negative button
		// has no listener, so it only closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请输入确认密码")
				.setIcon(android.R.drawable.ic_dialog_info).setView(editText)
				.setPositiveButton("确定", new DatabaseExportListener(this, editText))
				.setNegativeButton("取消", null)
				.create();
		runOnUiThread(new DialogShowRunnable(this, dialog));
	}

	@Override
	public void initData() {
		
	}

	@Override
	protected void onResume() {
		// The state is reread each time the screen returns, so changes made while it was paused
		// show up.
		refreshUpgradeState();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 刷新右侧更新文字
	 */
	final void refreshUpgradeState() {
		// This maps the stored state to a label and icons. Apart from the file check in state 1
		// and the binding in state 2, it starts no update work.
		upgradeState = getUpgradeState();
		switch (upgradeState) {
		case 0:
			showLatestVersion("已是最新版本");
			break;
		case 1:
			// State 1 needs the downloaded file. If the file is missing, the state is rewritten to
			// 404 in preferences and a 404 message is sent.
			String filepath = UpgradeService.mApkDir + ApiUrls.kernelApkName;
			File apkfile = new File(filepath);
			if (apkfile.exists()) {
				showUpdateAvailable("新版本已下载，点击安装");
			} else {
				UpgradeService.setUpgradeState(
						context,
						404);
				sendStateMessage(404);
			}
			break;
		case 2:
			bindUpgradeService();
			showCheckingUpdate("检查更新，请稍候....");
			break;
		case 3:
			showUpdateAvailable("已有新版本，点击下载");
			break;
		case 401:
			// States 401 to 405 all show the fallback label "请检查更新", since an empty string is
			// passed.
			showUpdateError("");
			break;
		case 402:
			showUpdateError("");
			break;
		case 403:
			showUpdateError("");
			break;
		case 404:
			showUpdateError("");
			break;
		case 405:
			showUpdateError("");
			break;
		// Any unlisted value, including -1, is shown like state 0.
		default:
			showLatestVersion("已是最新版本");
			break;
		}
	}

	/**
	 * This and showCheckingUpdate differ only in the label: updateNewIcon is gone, and updateIcon
	 * is invisible but still laid out.
	 */
	final void showLatestVersion(String lable) {
		updateNewIcon.setVisibility(View.GONE);
		updateStateText.setText(lable);
		updateIcon.setVisibility(View.INVISIBLE);
	}

	private void showCheckingUpdate(String lable) {
		updateNewIcon.setVisibility(View.GONE);
		updateStateText.setText(lable);
		updateIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * This is the only style that shows both icons.
	 */
	private void showUpdateAvailable(String lable) {
		updateStateText.setText(lable);
		updateNewIcon.setVisibility(View.VISIBLE);
		updateIcon.setVisibility(View.VISIBLE);
	}

	private void showUpdateError(String lable) {
		lable = TextUtils.isEmpty(lable) ? "请检查更新" : lable;
		updateStateText.setText(lable);
		updateNewIcon.setVisibility(View.GONE);
		updateIcon.setVisibility(View.VISIBLE);
	}

	private int getUpgradeState() {
		// The state is stored as a string and defaults to "0" when unset; a non-numeric value
		// makes parseInt throw NumberFormatException.
		String checkVersion = PreferenceHelper.getDefaultString(
				UpgradeService.STATE_UPGRADE, "0");
		Logger.info("AboutActivity", "AboutActivity  checkVersion="
				+ checkVersion);
		return Integer.parseInt(checkVersion);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_right_btn: // 分享
			UserTrackLogger.logButtonClick("fx");
			DensityUtil.share(activityContext, null, null, null, null, null, null, null, null);
			break;

		case R.id.about_us_update: // 版本更新
			UserTrackLogger.logButtonClick("bbgx");
			// The state is reread from preferences, not taken from the field, before acting on the
			// tap.
			upgradeState = getUpgradeState();
			handleUpgradeState(upgradeState);
			break;

		case R.id.about_us_welcome: // 欢迎页
			UserTrackLogger.logButtonClick("hyy");
			startActivity(new Intent(this, AboutWelcomeActivity.class));
			break;

		case R.id.about_us_service_clause: // 服务条款
			UserTrackLogger.logButtonClick("fwtk");
			startActivity(new Intent(this, ServiceClauseActivity.class));
			break;

		case R.id.about_us_upload_log: // 上传日志
			UserTrackLogger.logButtonClick("scrz");
			startActivity(new Intent(this, UploadLogActivity.class));
			break;

		case R.id.about_us_user_feedback: // 用户反馈
			UserTrackLogger.logButtonClick("yhfk");
			startActivity(new Intent(this, UserFeedbackActivity.class));
			break;

		case R.id.about_us_contact_cs: // 联系客服
			UserTrackLogger.logButtonClick("lxkf");
			startActivity(new Intent(this, ContactCustermServiceActivity.class));
			break;

		default:
			break;
		}
	}

	final void downloadApk(File srcFile, File destFile) {
		// Runs CopyDatabaseTask on a new thread and returns without waiting.
		new Thread(new CopyDatabaseTask(this, srcFile, destFile)).start();
	}

	@Override
	public void onUpgradeProgress(float percent) {
		// percent is a fraction, so 0.5 gives 50; larger values are capped, e.g. 1.2 gives 120,
		// which becomes 100 before formatting to one decimal.
		float result = percent * 100;
		String str = "更新中请稍候  "
				+ DensityUtil
						.formatDecimal((result > 100) ? 100 : result,
								1) + "%";
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("text", str);
		msg.setData(bundle);
		// Progress uses what=2, the same code as state 2, with the label under the "text" key of
		// the message data.
		msg.what = 2;
		postMessage(msg);
	}

	@Override
	public void onUpgradeStateChanged(int upgradeState) {
		Logger.info("AboutActivity",
				"callback upgradeStateChanged state=" + upgradeState);
		// Only 0, 1, 2 and 401 to 405 are forwarded as messages; 3 and any other state are dropped
		// here.
		switch (upgradeState) {
		case 0:
			sendStateMessage(0);
			break;
		case 1:
			sendStateMessage(1);
			break;
		case 2:
			sendStateMessage(2);
			break;
		case 401:
			sendStateMessage(401);
			break;
		case 402:
			sendStateMessage(402);
			break;
		case 403:
			sendStateMessage(403);
			break;
		case 404:
			sendStateMessage(404);
			break;
		case 405:
			sendStateMessage(405);
			break;
		}
	}

	/**
	 * 安装 apk 文件
	 * 
	 * */
	private void installApk(File dir) {
		// A missing file is handled as in refreshUpgradeState: state 404 is stored and sent.
		if (dir.exists()) {
			Logger.info("AboutActivity", "安装最新版本");
			UpgradeService.installAPKFile(dir,
					context);
		} else {
			UpgradeService.setUpgradeState(
					context,
					404);
			sendStateMessage(404);
		}
	}

	final void bindUpgradeService() {
		try {
			// BIND_AUTO_CREATE creates the service if it is not running; serviceBound is set only
			// when bindService does not throw.
			bindService(new Intent(this, UpgradeService.class),
					upgradeConnection, Context.BIND_AUTO_CREATE);
			serviceBound = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void unbindUpgradeService() {
		try {
			// The flag guards unbindService, which throws for a connection that is not bound, so
			// calling this twice is harmless.
			if (serviceBound) {
				unbindService(upgradeConnection);
				serviceBound = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 处理更新状态
	private void handleUpgradeState(int upgradeState) {
		// A value of zero or below stops here with a toast, whatever the state.
		int networkType = NetworkUtils
				.getNetworkType(context);
		if (networkType <= 0) {
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			switch (upgradeState) {
			case 1:
				// 安装最新版
				Logger.info("AboutActivity", "准备安装apk");
				String filepath = UpgradeService.mApkDir
						+ ApiUrls.kernelApkName;
				File apkfile = new File(filepath);
				// Installs only when the local file's MD5 matches the server's; otherwise the tap
				// does nothing.
				if (UpgradeService.isLocalAndServerMd5Same(
						context, apkfile)) {
					installApk(apkfile);
				}
				break;
			// In state 3, network type 1 gets a toast, types 2 to 4 get the data-download
			// confirmation, and 5 or above starts the service directly; e.g. type 3 opens the
			// dialog.
			case 3:
				// 启动更新
				if (networkType < 2) {
					ToastUtil.showToast(
							context, "请检查网络");
				} else if (networkType >= 2 && networkType <= 4) {
					// 使用流量下载需要提示用户
					showDataDownloadConfirm();
				} else {
					restartUpgradeService();
				}
				break;
			case 401:
				if (networkType > 0) {
					restartUpgradeService();
				}
				break;
			// State 402 recomputes the shared apk directory first, and restarts only when a
			// directory was found.
			case 402:
				// 重新获取 apk 目录
				UpgradeService.mApkDir = UpgradeService
						.initApkDir(context);
				if (TextUtils.isEmpty(UpgradeService.mApkDir)) {
					Logger.error("AboutActivity", "查找或创建本地文件目录异常");
					ToastUtil.showToast(context,
							"版本更新：请检查sd卡");
				} else {
					if (networkType > 0) {
						restartUpgradeService();
					}
				}
				break;
			case 403:
				if (networkType > 0) {
					restartUpgradeService();
				}
				break;
			case 404:
				if (networkType > 0) {
					restartUpgradeService();
				}
				break;
			case 405:
				if (networkType > 0) {
					restartUpgradeService();
				}
				break;
			}
		}
	}

	/** 下载开始：绑定服务以接收进度 */
	final void onDownloadingUpdate() {
		bindUpgradeService();
	}

	/** 检查或下载结束后解除服务绑定 */
	final void handleUpgradeResult() {
		// This compares the field last set by a preference read, not the state passed to
		// onUpgradeStateChanged; the binding is kept only while that field equals
		// STATE_DOWNLOADING_UPDATE.
		if (upgradeState != UpgradeService.STATE_DOWNLOADING_UPDATE) {
			unbindUpgradeService();
		}
	}

	/** 确认使用流量下载 */
	final void startUpgradeDownload() {
		restartUpgradeService();
	}

	private void sendStateMessage(int state) {
		if (handler != null)
			handler.sendEmptyMessage(state);
	}

	private void postMessage(Message msg) {
		if (handler != null && msg != null)
			handler.sendMessage(msg);
	}

	final void restartUpgradeService() {
		try {
			showCheckingUpdate("检查更新，请稍候....");
			// The checking label is shown before startService, so it stays even if the start
			// throws.
			startService(new Intent(this, UpgradeService.class));
		} catch (Exception e) {
			Logger.error("AboutActivity", "reStartServiceToDownlaod error");
			e.printStackTrace();
		}
	}

	private void registerUpgradeReceiver() {
		// The receiver is registered in onCreate and unregistered in onDestroy; the null check
		// keeps a second unregister from throwing.
		upgradeReceiver = new UpgradeStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(UpgradeService.ACTION_UPGRADE);
		registerReceiver(upgradeReceiver, filter);
	}

	private void unregisterUpgradeReceiver() {
		if (upgradeReceiver != null) {
			unregisterReceiver(upgradeReceiver);
			upgradeReceiver = null;
		}
	}

	/**
	 * 弹出 使用流量下载提示
	 */
	private void showDataDownloadConfirm() {
		// The two buttons go to ForcedDownloadListener and DismissDialogListener.
		DialogHelper.getInstance(this).showConfirmDialog("下载确认",
				"确认使用流量下载么？", "确定", new ForcedDownloadListener(this), "取消",
				new DismissDialogListener(this));
	}
}
