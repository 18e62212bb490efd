/*
 * Runs an app self-update check as an Android service and keeps its progress in shared preferences
 * so that a later run can resume from it. onCreate calls init, which sets up the handler, the
 * local version name and the APK directory, and then startUpgrade, which picks a path from the
 * state saved by the previous run. checkNetworkAndRequestVersion posts a JSON version query whose
 * response handler receives this service; handleVersionData, checkForUpgradeState and
 * checkForDownload then decide from fields that this class only reads. Every outcome goes through
 * the synchronized setState, which saves the state number, broadcasts ACTION_UPGRADE, notifies the
 * bound StateCallback and stops the service in final states. Failed requests and downloads are
 * retried through UpgradeMessageHandler after a delay.
 */
package com.talnodex.userdefined.upgrade;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.userdefined.about.AboutActivity;
import com.talnodex.userdefined.setting.DownloadSettingActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.network.NetworkUtils;
import com.talnodex.util.PreferenceHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ThreadCallback so that ApkDownloadThread can report download results back into
 * setState.
 */
public class UpgradeService extends Service implements ThreadCallback
{
	static String tag = "UpgradeService";
	
	/**
	 * Codes 0–3 are progress states and 401–405 are error states. setState switches on them and
	 * saves the number as a string under STATE_UPGRADE, and startUpgrade reads it on the next run,
	 * so changing a value changes how earlier saved state is read.
	 */
	public static final int STATE_NOT_NEED_UPDATE = 0;
	public static final int STATE_TO_INSTALL_UPDATE = 1;
	public static final int STATE_DOWNLOADING_UPDATE = 2;
	public static final int STATE_HASNEWVERSION = 3;
	public static final int STATE_DOWNLOAD_ERROR = 401;
	public static final int STATE_APKDIR_ERROR = 402;
	public static final int STATE_REQUEST_SVERSION_ERROR = 403;
	public static final int STATE_DOWNLOADEDFILE_WRONG = 404;
	public static final int STATE_NETWORK_ERROR = 405;
	
	/**网络请求地址*/
	private String requestBaseUrl = "";
	/** 终端设备号 */
	private String deviceId = "";
	/**
	 * Set by checkForUpgradeState when the finished APK's version equals serviceVersionName, and
	 * read by checkForDownload. Its partner isCurVersionNewerThanSerVersion starts true, so
	 * checkForDownload ends in STATE_NOT_NEED_UPDATE unless handleVersionData has found a newer
	 * server version.
	 */
	private boolean isApkFileAndServiceVersionSame = false;
	/** 当前的版本是否比服务器的新  */
	private boolean isCurVersionNewerThanSerVersion = true;
	
	/** 数据键：断点读取大小 */
	
	private static String KEY_UPGRADE_DOWNLOAD_SIZE = "upgrade_download_size_key";
	
	/**
	 * handleVersionData saves the server version here, and getDownloadedSize compares it with the
	 * version prefix of a saved "version:size" value to decide whether a partial download is still
	 * valid.
	 */
	public static String KEY_UPGRADE_SERVER_VERSION = "key_upgrade_server_version";
	/**
	 * Holds the server MD5 that isLocalAndServerMd5Same checks the downloaded APK against.
	 */
	public static String KEY_UPGRADE_FILE_MD5 = "upgrade_download_FileMd5";
	
	/**
	 * Static so that the static helpers can build file paths from it. When set, it ends with "/";
	 * an empty value means initApkDir failed, and the download paths then end in
	 * STATE_APKDIR_ERROR.
	 */
	public static String mApkDir = "";
	
	/**
	 * Preference keys for the saved state number and for the summary and title that the getters
	 * below read back.
	 */
	public static String STATE_UPGRADE = "state_upgrade";
	public static String UPGRADE_SUMMARY = "upgrade_summary";
	public static String UPGRADE_TITLE = "upgrade_title";
	
	/** 广播action：升级状态 */
	public static String  ACTION_UPGRADE = "action_upgrade_version";
	/** 广播中升级状态的key */
	public static String  ACTION_UPGRADE_STATE_KEY = "action_upgrade_key";
	
	/** action value 版本已经下载好,可更新 */
	public static String  ACTION_TO_INSTALL_UPDATE = "action_to_install_update";
	
	/**
	 * These action strings are not broadcast actions themselves; broadcastUpgradeState puts them
	 * in the ACTION_UPGRADE_STATE_KEY extra of the single ACTION_UPGRADE broadcast.
	 */
	public static String  ACTION_DOWNLOADING_UPDATE = "action_downloading_update";
	
	public static String ACTION_REQUEST_SVERSION_ERROR = "action_request_sversion_error";
	
	public static String ACTION_DOWNLOADEDFILE_WRONG = "action_downloadedfile_wrong";
	
	public static String ACTION_HASNEWVERSION = "action_upgrade_hasnewversion";
	
	
	/**
	 * When true, selectNetWorkToDownload skips the user's network setting. stopSelfService sets it
	 * back to false, so a force lasts only until the service stops.
	 */
	public static boolean isForcedDownlaod = false;
	
	/**
	 * An in-memory copy of the state; the saved copy under STATE_UPGRADE is the one that outlives
	 * the service.
	 */
	public int mUpgradeState = 0;
	/** 请求分类： 版本最新版本 */
	private static final String requestType = "latestVersion";
	
	
	
	/**
	 * Values from the version response. serviceUpdateFlag "0" makes handleVersionData skip the
	 * version comparison.
	 */
	String upgradeSummary;
	String upgradeTitle;
	String serviceVersionName;
	String serviceUpdateFlag = "0";
	/**
	 * Static so that the static isLocalAndServerMd5Same can fall back to it when the saved MD5
	 * does not match.
	 */
	static String serviceMd5String;
	/** 服务端返回的安装包下载地址 */
	String mDownloadUrl;
	private String curPackageName;
	private String curVersionName;
	private String apkVersionName;
	
	/**
	 * Created lazily by initHandler. Message what 0 carries toast text from handlerToast, and both
	 * retry paths send an empty message 1 after a delay.
	 */
	private UpgradeMessageHandler mUpgradeHandler;
	
	/**
	 * Set through setmDowloadCallback and cleared in onUnbind; stateCallBack only logs while it is
	 * null.
	 */
	StateCallback mDowloadCallback;
	
	Context mContext;
	/**
	 * setmDowloadCallback forwards the callback to this thread only when the field is non-null.
	 */
	UpgradeDownloadThread mUpgradeDownloadThread;
	
	/**
	 * 存放在SP中，记录当前版本是否无需升级
	 */
	public static String NOT_REQUIRED_UPGRADE_VERSION = "NOT_REQUIRED_UPGRADE_VERSION";
	
	/**
	 * The whole check runs once per service creation; a later startService call on a running
	 * service reaches only onStartCommand, which does not check again.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		Logger.info(tag, "onCreate");
		
		init();
		
		startUpgrade();
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{ 
		Logger.info(tag, "onStartCommand"); 
        
        // Only logs; starting a running service does not trigger a new upgrade check.
        return super.onStartCommand(intent, flags, startId); 
    }
	
	
	
	@Override
	public IBinder onBind(Intent intent)
	{
		Logger.info(tag, "onBind");
		// uBinder is created by its field initializer when the object is built, so it already
		// exists before any bind.
		return uBinder;
	}


	private void init()
	{
		// The handler is created first so that handlerToast, which does nothing without a handler,
		// can show the SD card message below.
		initHandler();
		
		mContext = UpgradeService.this.getApplicationContext();
		curPackageName = mContext.getPackageName();
		deviceId = PreferenceHelper.getCurrentAccountFromContext(mContext);
		requestBaseUrl = ApiUrls.getDownlinkUrl();
		
		// 获取本地版本名
		PackageManager pm = mContext.getPackageManager();
		// If getPackageInfo fails, curVersionName stays null, and handleVersionData then treats
		// the version as missing and does not upgrade.
		try {
			PackageInfo pi = pm.getPackageInfo(curPackageName, 0);
			curVersionName =  pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		// 存放APK下载地址
		mApkDir = initApkDir(mContext);
		// An empty directory sets STATE_APKDIR_ERROR and requests a stop. onCreate still calls
		// startUpgrade, which reads back 402 and, because mApkDir is empty, makes no request.
		if (TextUtils.isEmpty(mApkDir))
		{
			Logger.error(tag, "init:创建本地文件目录异常");
			handlerToast("版本更新：请检查sd卡");
			setState(UpgradeService.STATE_APKDIR_ERROR);
		} else {
			initTestData();
		}
	}
	
	
	private void initTestData()
	{
	}
	
	/**
	 * 开始版本升级
	 */
	private void startUpgrade()
	{
		
		int oldState = getUpgradeState(mContext);
		
		Logger.info(tag, "startUpgrade oldState=" + oldState);
		

		// Example: a previous run saved 2 (downloading). If the finished kernel APK exists,
		// setState(1) renames and verifies it instead of downloading again; otherwise the check
		// starts over. Any other saved state leads to a new version request.
		switch (oldState)
		{
			case STATE_DOWNLOADING_UPDATE:
				Logger.warn(tag, "exist other thread downloading");
				String apkString = mApkDir + ApiUrls.kernelApkName;
				File file = new File(apkString);
				if (file.exists())
				{
					Logger.info(tag, "has complete apk file ...not upgrade");
					setState(STATE_TO_INSTALL_UPDATE);
					
				} else {
					Logger.info(tag, "no thread downloading ... upgrade");
					checkNetworkAndRequestVersion();
				}
				break;
			case STATE_APKDIR_ERROR:
				if (!TextUtils.isEmpty(mApkDir))
				{
					checkNetworkAndRequestVersion();
				}
				break;
			default:
				checkNetworkAndRequestVersion();
				break;
		}
	}
	
	
	final void checkNetworkAndRequestVersion() {
		// Types -1 and 0 mean no network. Type 2 only adds a log line and falls through to the
		// request. A type matching none of the listed cases makes no request and sets no state.
		int workType = NetworkUtils.getNetworkType(mContext);
		// 根据网络类型判断网络是否可用
		switch (workType) 
		{
			case -1:
			case 0:
				Logger.error(tag, "网络不可用，不能检测版本升级");
				setState(STATE_NETWORK_ERROR);
				break;
			case 2:
				Logger.info(tag, "2G下载更新，$$$$");
			case 3:
			case 4:
			case 1000:
				requestServiceVersion();
				break;
		}
	}
	
	
	/**
	 *  1.请求Server端发布的升级信息
	 */
	private void requestServiceVersion()
	{
		
		Logger.info(tag, "checkServiceVersion");										
		// A JSONException here is only printed, and the object as built so far is still sent.
		JSONObject obj = new JSONObject();
		try 
		{
			obj.put("type", requestType);
			obj.put("packageName", curPackageName);
			obj.put("versionName", curVersionName);
			obj.put("deviceId", deviceId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HttpClient httpClient = SOSApplication.getAppManager(); 				
		RequestParams params = new RequestParams();
		// The whole JSON text goes in one form field, downlinkReqStr. The response handler gets
		// this service so that it can call back into it.
		params.put("downlinkReqStr", obj.toString());
		httpClient.post(mContext, requestBaseUrl, params, new UpgradeVersionResponseHandler(this));
	}
	
	
	/**
	 *  type=latestVersion 请求的回调数据处理
	 */
	final void handleVersionData()
	{
		
		Logger.info(tag, "handleVersionData");
		// Example: flag "1", server "1.2.0", current "1.1.9". checkCompareStringBig returns true,
		// so the version, MD5, summary and title are saved and the upgrade flag is cleared. The
		// server version is saved in every branch except the "not newer" one.
		if (serviceUpdateFlag.equals("0"))
	    {
			setSharedPreferenceString(KEY_UPGRADE_SERVER_VERSION, serviceVersionName);
			isCurVersionNewerThanSerVersion = true;
	    } else {
	    	if (TextUtils.isEmpty(curVersionName) || TextUtils.isEmpty(serviceVersionName))
	    	{
	    		//缺少版本号,不能判断，不升级
	    		setSharedPreferenceString(KEY_UPGRADE_SERVER_VERSION, serviceVersionName);
	    		isCurVersionNewerThanSerVersion = true;
	    	} else {
	    		if (checkCompareStringBig(serviceVersionName, curVersionName))
	    		{
	    			//有版本需要升级 ,保存服务端,提高有需要升级的状态
	    			isCurVersionNewerThanSerVersion = false;
	    			setSharedPreferenceString(KEY_UPGRADE_SERVER_VERSION, serviceVersionName);//版本号
	    			setServerMd5ToSP(mContext, serviceMd5String);
	    			setSharedPreferenceString(UPGRADE_SUMMARY, upgradeSummary);//更新摘要
	    			setSharedPreferenceString(UPGRADE_TITLE, upgradeTitle);
	    			
	    		} else {
	    			//当前版本不低于服务器端版本
	    			isCurVersionNewerThanSerVersion = true;
	    		}
	    	}	
	    }
		// Saved as the text "true" or "false" for readers of NOT_REQUIRED_UPGRADE_VERSION.
		setSharedPreferenceString(NOT_REQUIRED_UPGRADE_VERSION, "" + isCurVersionNewerThanSerVersion);
	}
	
	
	final void checkForUpgradeState()
	{
		
		Logger.info(tag, "checkForUpgradeState");
		// Reads the version from the finished APK at mApkDir + kernelApkName; an empty result
		// means there is no file or it could not be read.
		apkVersionName = DensityUtil.getApkVersion(mContext, mApkDir + ApiUrls.kernelApkName);
		boolean b = !TextUtils.isEmpty(apkVersionName);
		
		if (!b)
		{//APK不存在或是APK本事版本异常
			isApkFileAndServiceVersionSame = false;
		} else {
			if (apkVersionName.equals(serviceVersionName))
			{ //比较本地的APK文件和服务器上版本号是否一致
				isApkFileAndServiceVersionSame = true;
			} else {
				isApkFileAndServiceVersionSame = false;
			}
		}
	}
	
	
	final void checkForDownload()
	{
		Logger.info(tag, "checkForDownload");
		Logger.info(tag, "curVersionName =" + curVersionName
				+ " apkVersionName =" + apkVersionName  
				+ " serviceVersionName=" + serviceVersionName);
		
		Logger.info(tag, "isCurVersionNewerThanSerVersion=" + isCurVersionNewerThanSerVersion
				+ " isApkFileAndServiceVersionSame=" + isApkFileAndServiceVersionSame );
		
		// The decision order is: no newer server version stops the service; a finished file that
		// already matches goes to install verification; otherwise a download runs if there is a
		// directory.
		if (isCurVersionNewerThanSerVersion)
		{
			setState(STATE_NOT_NEED_UPDATE);
		} else {
			if (isApkFileAndServiceVersionSame)
			{
				setState(STATE_TO_INSTALL_UPDATE);
			} else {
				if (!TextUtils.isEmpty(mApkDir))
				{
					selectNetWorkToDownload();
				} else {
					setState(STATE_APKDIR_ERROR);
					Logger.error(tag, "不存在APK目录，不能执行下载");
				}
				
			}
		}
	}
	
	
	/** 选择网络进行下载 */
	private void selectNetWorkToDownload()
	{
		//首先，在非强制下载状态下，查询网络状态
		if (isForcedDownlaod)
		{
			prepareToDownload();
		} else {
			// Setting "1" allows any of the types 2, 3, 4 and 1000; any other setting allows type
			// 1000 only.
			String netWorkString = DownloadSettingActivity.loadNetworkSetting(mContext);
			int netWorkType = NetworkUtils.getNetworkType(mContext);
			
			boolean canAccess = false;
			if ("1".equals(netWorkString))
			{
				int netWorkType2 = netWorkType;
				
				int [] typeArray = new int[] {
						2,
						3,
						4,
						1000
				};
				
				// canAccess ends true only if a listed type matches the current one. For example,
				// type 3 breaks on the second entry, while type 0 leaves it false after all four.
				for (int i : typeArray)
				{
					if (i == netWorkType2)
					{
						canAccess = true;
						break;//能下载
					} else {
						canAccess = false;// 不能下载
					}
				}
				
				if (canAccess)
				{
					prepareToDownload();
				}  else {
					// Without permission to download, the service announces the new version, shows
					// notification 2, which opens the About screen, and stops.
					setState(STATE_HASNEWVERSION);
					notification(mContext ,2);
					Logger.info(tag, "WIFI_4G3G2G_DOWNLOAD but netWorkType = " + netWorkType2 );
					stopSelfService();
				}
				
			} else {
				if (netWorkType == 1000)
				{
					prepareToDownload();
				} else {
					setState(STATE_HASNEWVERSION);
					notification(mContext ,2);
					Logger.info(tag, "WIFI_ONLY_DOWNLOAD but netWorkType = " + netWorkType);
					stopSelfService();
				}
			}
		}
	}
	
	
	
	/** 准备下载 */
	private void prepareToDownload()
	{
		// The old finished APK is removed first, so that startUpgrade's existence check on a later
		// run can only find a file from this download. The state is saved as downloading before
		// the thread starts.
		deleteApkFile(mApkDir + ApiUrls.kernelApkName);
		setState(UpgradeService.STATE_DOWNLOADING_UPDATE);
		
		toDownLoad();
	}
	
	
	
	/**
	 *  启动下载线程
	 */
	private void toDownLoad()
	{
		// The thread gets this service as its ThreadCallback and reports back through
		// threadCallbacksetState.
		new ApkDownloadThread(this).start();
	}
	
	
	
	/** 线程回调：设置升级状态 */
	@Override
	public void threadCallbacksetState(int state) 
	{
		// Called from the download thread; setState is synchronized against calls from the main
		// thread.
		setState(state);
	}
	
	
	/**
	 * Uses the app's external files directory when storage is mounted, and otherwise a folder
	 * under internal storage. It returns the path with a trailing "/", or "" if any exception
	 * occurs, for example a null external directory failing at exists().
	 */
	public static String initApkDir(Context context)
	{
		File file = null;
		try 
		{
			if (UpgradeService.existSDCard()) 
			{
				// 应用在SD卡上的专属目录（不放在共享存储中）
				file = context.getExternalFilesDir(null);
			} else {
				// 应用内部存储目录
				file = new File(context.getFilesDir()+"/Android/system/");
			}
			if (!file.exists()) 
			{
				file.mkdirs();
			}
			return file.toString() + "/";
		} catch (Exception e) 
		{
			Logger.error("UpgradeService", "initApkDir:创建APK目录异常");
			e.printStackTrace();
		}
		return "";
	}
	
	
	public static boolean existSDCard() 
	{
		// Treats only MEDIA_MOUNTED as usable; read-only or missing media use internal storage.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) 
		{
			return true;
		} else
			return false;
	}
	
	
	
	/**
	 * Synchronized and re-entrant: case 1 can call setState(404), and case 403 can call
	 * setState(1), on the same thread.
	 */
	final synchronized void setState(int state)
	{
		Logger.info(tag, "setState=" + state);

		switch (state)
		{
			case STATE_NOT_NEED_UPDATE://0
				mUpgradeState = state;
				setUpgradeState(mContext, state);
				stateCallBack(state);
				stopSelfService();
				break;
			case STATE_TO_INSTALL_UPDATE://1
				
				// The download is first written under downloadDirName and renamed to kernelApkName
				// here, before the MD5 check; a mismatch passes on to 404, which deletes it.
				renameFile(mApkDir + ApiUrls.downloadDirName,
						mApkDir + ApiUrls.kernelApkName);
				
				boolean b;
				try 
				{
					File apkFile = new File(mApkDir + ApiUrls.kernelApkName);
					b = isLocalAndServerMd5Same(mContext, apkFile);
					
				} catch (Exception e) 
				{
					b = false;
					e.printStackTrace();
				}
				
				if (b)//文件MD5验证
				{
					mUpgradeState = STATE_TO_INSTALL_UPDATE;
					setUpgradeState(mContext, STATE_TO_INSTALL_UPDATE);//存储升级状态
					broadcastUpgradeState(mContext, ACTION_TO_INSTALL_UPDATE);  //发送广播
					stateCallBack(state);
					notification(mContext, 1);
					stopSelfService();
				} else {
					setState(UpgradeService.STATE_DOWNLOADEDFILE_WRONG);
				}
				
				break;
			case STATE_DOWNLOADING_UPDATE://2
				// The service is not stopped, because the download thread is still running.
				mUpgradeState = STATE_DOWNLOADING_UPDATE;
				setUpgradeState(mContext, state);
				broadcastUpgradeState(mContext, ACTION_DOWNLOADING_UPDATE);
				stateCallBack(state);
				break;
			case STATE_HASNEWVERSION://3
				// Does not stop here; selectNetWorkToDownload stops the service after showing its
				// notification.
				mUpgradeState = state;
				broadcastUpgradeState(mContext, ACTION_HASNEWVERSION);
				setUpgradeState(mContext, state);
				stateCallBack(state);
				break;
			case STATE_DOWNLOAD_ERROR://401
				// Starts the delayed retry instead of stopping at once.
				handle_STATE_DOWNLOAD_ERROR(STATE_DOWNLOAD_ERROR, true);
				break;
			case STATE_APKDIR_ERROR://402
				mUpgradeState = state;
				setUpgradeState(mContext, state);
				stateCallBack(state);
				stopSelfService();
				break;
			case STATE_REQUEST_SVERSION_ERROR://403
				// 检查本地是否存在能进行APK升级的文件，有则转换到下载完成状态
				boolean canChangeToDownloadComple = false;
				// A failed version request can still install when a finished APK passes the saved
				// MD5 and is newer than the installed version; otherwise the request is retried.
				String apkFileName = mApkDir + ApiUrls.kernelApkName;
				File apkFile = new File(apkFileName);
				if (apkFile.exists())
				{
					if (isLocalAndServerMd5Same(mContext, apkFile))
					{
						if (isApkVersionNewerThanCurVersion(mContext, apkFile))
						{
							canChangeToDownloadComple = true;
							Logger.info(tag, "STATE_REQUEST_SVERSION_ERROR but local file can upgrade");
							setState(STATE_TO_INSTALL_UPDATE);
						} else {
							canChangeToDownloadComple = false; //本地APK版本不高于当前版本时
						}
					} else {
						canChangeToDownloadComple = false; //MD5未检验通过时
					}
				} 
				if (!canChangeToDownloadComple)
				{
					handle_STATE_REQUEST_SVERSION_ERROR(state, true);//重试
				}
				break;
			case STATE_DOWNLOADEDFILE_WRONG://404
				mUpgradeState = state;
				//下载完成的文件有错误，删除该文件，以方便下次下载
				deleteApkFile(mApkDir + ApiUrls.kernelApkName);
				
				setUpgradeState(mContext, state);
				broadcastUpgradeState(mContext, ACTION_DOWNLOADEDFILE_WRONG);
				stateCallBack(state);
				stopSelfService();
				break;
			case STATE_NETWORK_ERROR://405
				mUpgradeState = state;
				setUpgradeState(mContext, state);
				stateCallBack(state);
				stopSelfService();
				break;
			default:
				// Unknown state codes only flush the log; nothing is saved or broadcast.
				Logger.flushAll();
				break;
		}
	}
	
	/** 
	 * 本地获取请求回调信息失败，处理后再回调;
	 */
	private static final int RETRY_REQUEST_SERVER_LIMIT_NUM = 10;
	/**
	 * With a limit of 10 and an interval of 10,000 ms, up to ten retries run about 100 s apart in
	 * total. The eleventh failure resets the counter to 0 and reports the final error. The counter
	 * is reset only there.
	 */
	private int RETRY_REQUEST_SERVER_NUM = 0;
	private static final int RETRY_REQUEST_SERVER_INTERVAL = 1000*10;
	private void handle_STATE_REQUEST_SVERSION_ERROR(int state, boolean isRetry)
	{
		if (isRetry)
		{
			// Makes sure the handler exists before a message is sent on it.
			initHandler();
			this.RETRY_REQUEST_SERVER_NUM ++;
			if (RETRY_REQUEST_SERVER_NUM <= RETRY_REQUEST_SERVER_LIMIT_NUM)
			{
				// Both retry kinds send the same empty message 1; the handler decides what it
				// does.
				mUpgradeHandler.sendEmptyMessageDelayed(1, RETRY_REQUEST_SERVER_INTERVAL);
				Logger.info(tag, "STATE_REQUEST_SVERSION_ERROR " + RETRY_REQUEST_SERVER_INTERVAL + "ms后重试连接");
			} else {
				this.RETRY_REQUEST_SERVER_NUM = 0;
				Logger.info(tag, "STATE_REQUEST_SVERSION_ERROR retry out of limit,stop");
				handle_STATE_REQUEST_SVERSION_ERROR(state, false);
			}
		} else {
			mUpgradeState = state;
			setUpgradeState(mContext, state);
			stateCallBack(state);
			broadcastUpgradeState(mContext, ACTION_REQUEST_SVERSION_ERROR);
			stopSelfService();
		}
	}
	
	
	
	private static final int RETRY_DOWNLOAD_LIMIT_NUM = 10;
	private int RETRY_DOWNLOAD_NUM = 0;
	private static final int RETRY_DOWNLOAD_INTERVAL = 1000*10;
	/**
	 * Same scheme as the version request retry, with its own counter: ten delayed retries, then a
	 * saved 401 and a stop.
	 */
	private void handle_STATE_DOWNLOAD_ERROR(int state, boolean isRetry)
	{
		if (isRetry)
		{
			initHandler();
			this.RETRY_DOWNLOAD_NUM++;
			if (RETRY_DOWNLOAD_NUM <= RETRY_DOWNLOAD_LIMIT_NUM)
			{
				mUpgradeHandler.sendEmptyMessageDelayed(1, RETRY_DOWNLOAD_INTERVAL);
				Logger.info(tag, "STATE_DOWNLOAD_ERROR " + RETRY_DOWNLOAD_INTERVAL + "ms后重试连接");
			} else {
				this.RETRY_DOWNLOAD_NUM = 0;
				Logger.info(tag, "STATE_DOWNLOAD_ERROR retry out of limit,stop");
				handle_STATE_DOWNLOAD_ERROR(state, false);
			}
		} else {
			mUpgradeState = state;
			setUpgradeState(mContext, state);
			stateCallBack(state);
			stopSelfService();
		}
	}
	
	
	private void stopSelfService()
	{
		Logger.info(tag, "UpgradeService try to stop self");
		// Clears the force flag so that the next start follows the user's network setting again.
		// stopSelf only requests the stop, so code after it still runs.
		isForcedDownlaod = false;
		stopSelf();
	}
	
	
	private void stateCallBack(int state)
	{
		// State changes without a bound client still reach preferences and broadcasts, but not
		// this callback.
		if (mDowloadCallback != null)
		{
			mDowloadCallback.onUpgradeStateChanged(state);
		} else {
			Logger.info(tag, "mDowloadCallback is null");
		}
	}
	

	
	public static synchronized void setUpgradeState(Context context, int state)
	{
		Logger.info("UpgradeService", "UpgradeServie setUpgradeState=" + state);
		// Saved as decimal text; getUpgradeState parses it back.
		setSharedPreferenceString(STATE_UPGRADE, state+"");
	}
	
	public static void broadcastUpgradeState(Context context, String action)
	{
		Logger.info("UpgradeService","broadcastUpgradeState action=" +  action);
		Intent broadcastIntent = new Intent();
		// One action carries all events; receivers tell them apart by the ACTION_UPGRADE_STATE_KEY
		// extra.
		broadcastIntent.setAction(ACTION_UPGRADE);
		broadcastIntent.putExtra(ACTION_UPGRADE_STATE_KEY, action);
		context.sendBroadcast(broadcastIntent);
	}
	
	public static synchronized int getUpgradeState(Context context)
	{
		// With nothing saved, "0" gives STATE_NOT_NEED_UPDATE. Non-numeric text would make
		// parseInt throw.
		return Integer.parseInt(getSharedPreferenceString(STATE_UPGRADE, "0"));
	}
	
	
	public static String getUpgradeSummay(Context context)
	{
		// The default summary and title apply until handleVersionData saves real ones for a newer
		// version.
		return getSharedPreferenceString(UPGRADE_SUMMARY,"1.提高了应用的性能\n2.修复一个小bug\n3.改善了用户的交互") ;
	}
	
	public static String getUpgradeTitle(Context context)
	{
		return getSharedPreferenceString(UPGRADE_TITLE, "应用更新");
	}
	
	
	
	public static synchronized String getServerMd5FromSP(Context context)
	{
		// An empty default makes isLocalAndServerMd5Same fail when no MD5 has been saved.
		return getSharedPreferenceString(KEY_UPGRADE_FILE_MD5, "");
	}
	
	private static synchronized void setServerMd5ToSP(Context context, String md5)
	{
		setSharedPreferenceString(KEY_UPGRADE_FILE_MD5, md5);
	}
	
	/**
	 * 保存已下载文件大小
	 * @param size
	 */
	public static synchronized void setDownloadedSize(Context context, String size)
	{
		// For a String argument this returns the same text, or "null" for null. getDownloadedSize
		// expects "version:size".
		String value = String.valueOf(size);
		
		setSharedPreferenceString(KEY_UPGRADE_DOWNLOAD_SIZE, value);
	}
	
	
	private static synchronized long getDownloadedSize(Context context)
	{
		// Example: "2.1.0:52340" with the saved server version "2.1.0" gives 52340. With "2.0.9"
		// saved, or with no ":" in the value, it gives 0, so the download starts over.
		String string = getSharedPreferenceString(KEY_UPGRADE_DOWNLOAD_SIZE, "0");
		Logger.info("UpgradeService", "getDownloadedSize string=" + string);
		
		
		try 
		{
			if (!string.equals("0"))
			{
				String[] strArray = string.split(":");
				if (strArray.length == 2)
				{
					String newVersion = strArray[0];
					String size = strArray[1];
					string = size;
					
					String oldVersion = getSharedPreferenceString(KEY_UPGRADE_SERVER_VERSION, "0");
					
					if (TextUtils.isEmpty(oldVersion) || !oldVersion.equals(newVersion))
					{
						string = "0";//版本冲突，已下载的文件要重新下载
					}
					
				} else {
					// 没有版本号
					string = "0";
				}
			}
		} catch (Exception e) 
		{
			string = "0";
			e.printStackTrace();
		}
		
		long fileSize = 0;
		try
		{
			fileSize = Long.parseLong(string);
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		
		//检测在线升级文件是否已被删除
		if (fileSize == 0)
		{
			// When no resume size is saved, the size of an existing part file is used instead,
			// through available().
			String apkURL = mApkDir + ApiUrls.downloadDirName;
			
			File file = new File(apkURL);
			if (file.exists())
			{
				FileInputStream fis = null;
				
				try 
				{
					fis = new FileInputStream(file);
					fileSize = fis.available();
					Logger.warn(tag, "版本下载断点读取为0,读取以下载文件大小" + fileSize);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return fileSize;
	}
	
	 public static synchronized long getBreakPointSize(Context context)
	{
		 // The resume size is the current length of the part file, read through available(), or 0
		 // if there is none; the stream is closed in finally.
		 String apkURL = mApkDir + ApiUrls.downloadDirName;
		 File file = new File(apkURL);
		 long fileSize = 0;
		 if (file.exists())
		 {
			 FileInputStream fis = null;
			 try {
				 fis = new FileInputStream(file);
				 fileSize = fis.available();
				 Logger.warn(tag, "读取已下载文件大小"  + fileSize);
			 } catch (FileNotFoundException e) 
			 {
				 e.printStackTrace();
			 } catch (IOException e) 
			 {
				 e.printStackTrace();
			 } finally {
				 if (fis != null)
				 {
					 try 
					 {
						 fis.close();
					 } catch (IOException e) 
					 {
						 e.printStackTrace();
				 	}
				 }
			 }
		 }
		 return fileSize;
	}
	
	
	private static void setSharedPreferenceString(String key, String value)
	{
		// All upgrade values go through PreferenceHelper's default preferences, so every instance
		// and static helper shares them.
		PreferenceHelper.putDefaultString(key, value);
	}
	
	private static String getSharedPreferenceString(String key, String defValue)
	{
		return PreferenceHelper.getDefaultString(key, defValue);
	}
	
	
	private void renameFile(String fromPath, String toPath)
	{
		File fromFile = null;
		File toFile = null;
		try 
		{
			fromFile = new File(fromPath);
			toFile = new File(toPath);
			// The boolean result of renameTo is not checked. With no part file, as on the
			// startUpgrade path, an existing kernel APK stays in place and the MD5 check decides.
			fromFile.renameTo(toFile);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	private void deleteApkFile(String pathname)
	{
		try 
		{
			File file = new File(pathname);
			// Only absolute paths are deleted, so with an empty mApkDir the relative path makes
			// this do nothing.
			if (file.exists() && file.isAbsolute())
			{
				file.delete();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	


	@Override
	public boolean onUnbind(Intent intent)
	{
		Logger.info(tag, "onUnbind");
		// Clearing the callback stops state changes after unbinding from reaching the old client.
		mDowloadCallback = null;
		return super.onUnbind(intent);
	}


	@Override
	public void onDestroy()
	{
		if (mUpgradeHandler != null)
		{
			// Removes pending retry messages, so no retry runs after the service is destroyed.
			mUpgradeHandler.removeCallbacksAndMessages(null);
		}
		Logger.info(tag, "onDestroy");
		Logger.flushAll();
		super.onDestroy();
	}

	
	
	public void setmDowloadCallback(StateCallback mDowloadCallback)
	{
		// Also hands the new callback to the download thread so that it reports to the same
		// client.
		this.mDowloadCallback = mDowloadCallback;
		if (mUpgradeDownloadThread != null)
		{
			mUpgradeDownloadThread.setCallback(mDowloadCallback);
		}
	}
	
	/**
	 * 执行File安装
	 * @param file
	 * @param context
	 */
	public static void installAPKFile(File file, Context context) 
	{
		// Opens the package installer view for the file through a file URI in a new task; the
		// new-task flag allows a non-activity context.
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * Returns false if either MD5 is empty. It matches without regard to case against the saved
	 * MD5, then against the static serviceMd5String, and a match on the latter is saved for later
	 * checks.
	 */
	public static boolean isLocalAndServerMd5Same(Context context, File apkFile)
	{
		boolean result = false;
		
		String localMd5 = "";
		String servicemd5 = "";
		
		
		try 
		{
			
			localMd5 = DensityUtil.getFileMd5(apkFile.toString());
			servicemd5 = UpgradeService.getServerMd5FromSP(context);
			
			Logger.info("UpgradeService", "localMd5=" + localMd5 + " servicemd5=" + servicemd5);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!TextUtils.isEmpty(localMd5) && !TextUtils.isEmpty(servicemd5))
		{
			if (localMd5.equalsIgnoreCase(servicemd5))
			{
				result = true;
				Logger.info("UpgradeService", "文件md5一致-1");
			} else {
				if (localMd5.equalsIgnoreCase(serviceMd5String))
				{
					result = true;
					Logger.info("UpgradeService", "文件md5一致-2");
					UpgradeService.setServerMd5ToSP(context, serviceMd5String);
				} else {
					Logger.error("UpgradeService", "文件md5不一致");
				}
			}
		} else {
			Logger.info("UpgradeService", "找不到参与比较的MD5");
		}
		return result;
	}
	
	/**
	 * 检查当前版本和当前的APK文件版本是否一致
	 * @param context
	 * @param apkFile
	 * @return
	 */
	private static boolean isCurrentVersionAndApkVersionSame(Context context, File apkFile)
	{
		boolean result = true;
		if (apkFile.exists())
		{
			try {
				String apkVersion = DensityUtil
						.getApkVersion(context,apkFile.toString());
				PackageInfo pi = context.getPackageManager().getPackageInfo(
						context.getPackageName(), PackageManager.GET_ACTIVITIES);
				String currVersion = pi.versionName;

				if (!TextUtils.isEmpty(currVersion)
						&& currVersion.equals(apkVersion)) {
					Logger.info("UpgradeService",
							"isCurrentVersionAndApkVersionSame true");
					result = true;
				} else {
					Logger.info("UpgradeService",
							"isCurrentVersionAndApkVersionSame false");
					result = false;
				}
			} catch (Exception e) {
				Logger.error("UpgradeService",
						"isCurrentVersionAndApkVersionSame is error");
				e.printStackTrace();
			}
		} else {
			Logger.error("UpgradeService",
					"isCurrentVersionAndApkVersionSame apkFile is not exist");
		}
		return result;
	}
	

	/**
	 * 检查apk文件的版本是否大于当前版本
	 * @param context
	 * @param apkFile
	 * @return
	 */
	public boolean isApkVersionNewerThanCurVersion(Context context, File apkFile)
	{
		// Returns false for a missing file, an equal version or any exception; otherwise it
		// compares the APK version with the installed version through checkCompareStringBig.
		boolean result = false;
		if (apkFile.exists()) {
			try 
			{
				String apkVersion = DensityUtil.getApkVersion(context,
						apkFile.toString());
				PackageInfo pi = context.getPackageManager().getPackageInfo(
						context.getPackageName(), PackageManager.GET_ACTIVITIES);
				String currVersion = pi.versionName;

				if (!TextUtils.isEmpty(currVersion)
						&& currVersion.equals(apkVersion)) {
					result = false;
					Logger.info("UpgradeService", "isApkVersionNewerThanCurVersion false");
				} else {
					result = checkCompareStringBig(apkVersion, currVersion);
				}
			} catch (Exception e) {
				Logger.error("UpgradeService","isApkVersionNewerThanCurVersion is error");
				e.printStackTrace();
			}
		} else {
			Logger.error("UpgradeService","isApkVersionNewerThanCurVersion apkFile is not exist");
		}
		return result;
	}
	
	
	/**
	 * 当前版本和服务器版本比较 "1.0.0" < "1.0.0.1"
	 */
	public boolean checkCompareStringBig(String bigger, String smaller) 
	{
		boolean result = true;
		String[] biggerStrings = bigger.split("\\.");
		String[] smallerStrings = smaller.split("\\.");

		try 
		{
			int bigLen = biggerStrings.length;
			int smallLen = smallerStrings.length;
			int minLen = Math.min(bigLen, smallLen);
			for (int i = 0; i < minLen; i++) 
			{
				int a = Integer.parseInt(biggerStrings[i]);
				int b = Integer.parseInt(smallerStrings[i]);
				if (a > b) 
				{
					result = true; // 版本号位较大的在前，跳出比较操作，表明bigger版本号高于smaller
					return result;
				} else if (a < b) 
				{
					result = false;
					return result;
				}
			}
			result = bigLen > smallLen; //若位数多的在前，表示版本号高
			return result;

		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	private void notification(Context context, int version)
	{
		// Case 1 offers installing the finished APK from the notification; case 2 opens the app at
		// the About screen. Both PendingIntents are FLAG_ONE_SHOT, so each can fire only once.
		switch (version)
		{
			case 1:
				try {
					File file = new File(mApkDir + ApiUrls.kernelApkName);
					
					
					Uri uri = Uri.fromFile(file);
					Intent finalIntent = new Intent(Intent.ACTION_VIEW);
					finalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					finalIntent.setDataAndType(uri,"application/vnd.android.package-archive");
					
					
					DensityUtil.showNotification(context, 
							"示例应用发现新版本啦", 
							"发现新版本",
							"已有新版本，点击安装",
							PendingIntent.getActivity(getApplicationContext(), 0, finalIntent, PendingIntent.FLAG_ONE_SHOT),
							R.drawable.ic_launcher,
							1000);
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 2:
				try {
					DensityUtil.showNotification(context, 
							"示例应用发现新版本啦", 
							"发现新版本",
							"发现新版本，前去下载",
							PendingIntent.getActivities(getApplicationContext(), 0, makeIntentStack(mContext), PendingIntent.FLAG_ONE_SHOT),
							R.drawable.ic_launcher,
							1000);
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	
	private Intent[] makeIntentStack(Context context)
	{
		// The first intent clears the task and restarts the main activity, and About is stacked on
		// top of it, so Back from About returns to the main screen.
		Intent[] intents = new Intent[2];
		intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, MainFragmentActivity.class));											
		intents[1] = new Intent(context, AboutActivity.class);
		return intents;
	}
	
	private void initHandler()
	{
		// Created once, so repeated retries reuse the same handler and onDestroy can clear its
		// queue.
		if (mUpgradeHandler == null) {
			mUpgradeHandler = new UpgradeMessageHandler(this);
		}
	}
	
	/**
	 * 通过Handler发送提示消息
	 */
	private void handlerToast(String content)
	{
		// Sends message what 0 with the text under "content"; with no handler the toast is
		// dropped.
		if (mUpgradeHandler != null)
		{
			Message message = mUpgradeHandler.obtainMessage();
			message.what = 0;
			Bundle bundle = new Bundle();
			bundle.putString("content", content);
			message.setData(bundle);
			mUpgradeHandler.sendMessage(message);
		}
	}
	
	
	private UpgradeBinder uBinder= new UpgradeBinder(this);
	
}
