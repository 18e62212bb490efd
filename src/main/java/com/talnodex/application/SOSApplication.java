/*
 * Holds process-wide state. onCreate sets up configuration, crash reporting, the IM SDK, the
 * screen receiver and the lifecycle callbacks, and the first activity created in a process
 * triggers one-time work: loading organizations, setting up the image loader and push receiver,
 * and copying the demo database. Activity start/stop and screen broadcasts queue delayed
 * ProcessStateHandler checks that call isAppInBackground. Friends, groups, drafts and settings are
 * cached in maps built lazily, mostly from the local database. Uncaught exceptions go through
 * CrashHandler to exitOnCrash, and static accessors reach everything through the instance set at
 * the top of onCreate.
 */
package com.talnodex.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.talnodex.log.ActivityCollector;
import com.talnodex.log.Logger;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.ConfigHandler;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.query.OrganizationQuery;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.im.dao.Draft;
import com.talnodex.im.dao.Draft.DraftDao;
import com.talnodex.im.dao.FriendSettings;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMFriend.IMFriendDao;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.im.dao.IMGroup.GroupDao;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.manager.ManagerHelper;
import com.talnodex.user.LogoutUtil;
import com.talnodex.userdefined.pushreceiver.MyRecevicer;
import com.talnodex.util.CustomerConversationManager;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DatabaseHelper;
import com.mapbar.mapdal.NativeEnv;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixnofen.soslocation.LocationConfig2;
import com.ixnofen.soslocation.LocationConfigLoader;
import com.ixnofen.soslocation.LocationRequestBuilder;
import com.ixnofen.soslocation.SosLocationService;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.CrashReport.UserStrategy;
import com.worker.thread.PendingThread;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

// 此 Application 是所有 Activity 的存放场合
@SuppressLint("NewApi")
public class SOSApplication extends MultiDexApplication  implements Application.ActivityLifecycleCallbacks{

    /**
     * Set at the start of onCreate; getAppContext, getAppManager and getGlobalImageLoader
     * dereference it, so they throw a NullPointerException if called before then.
     */
    private static SOSApplication instance = null;
	public static DemoHXSDKHelper hxSdkHelper = new DemoHXSDKHelper();//环信SDK的帮助类
	/*
	 * mainPid是用于标识当前主进程的pid
	 */
	static int mainPid;
	/**
	 * Wall-clock milliseconds: pausedTime is overwritten on every activity pause, screenOffTime by
	 * ScreenStateReceiver when the screen turns off; startTime is not written in this class.
	 */
	public long startTime = 0, pausedTime = 0, screenOffTime = 0;
	public boolean active = true;
	
	private PendingThread pendingThread;
	private ActivityManager activityManager;
	private List<RunningAppProcessInfo> runningProcesses;
	/**
	 * Each map below starts null and is built by its getter on first access, mostly from the local
	 * database; the setters replace a map whole.
	 */
	private Map<String, IMFriend> friendMap;
	private Map<String, IMFriend> tempFriendMap;
	private Map<String, IMFriend> userCodeFriendMap;
	private Map<String, Draft> drafts;
	private Map<String, IMGroup> groups;
	private Map<String, CustomerConversation> customerConversations;
	private Map<String, FriendSettings> friendSettings;
	public String dbName = "area4.3.0.db";
	private int itemHeight, itemSpacing, itemMargin;

	/*
	 * 前后台状态检查的延迟(毫秒)
	 */
	private final int delay = 500;
	/**
	 * The default Handler constructor binds it to the main thread's looper, because the
	 * application is built there, so every foreground check runs on the main thread.
	 */
	Handler handler = new ProcessStateHandler(this);

	public int getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(int itemHeight) {
		System.out.println("mItemH = " + itemHeight);
		this.itemHeight = itemHeight;
	}

	public void setItemSpacing(int itemSpacing) {
		this.itemSpacing = itemSpacing;
	}

	public int getItemMargin() {
		return itemMargin;
	}

	public void setItemMargin(int itemMargin) {
		this.itemMargin = itemMargin;
	}

	public List<Organization> getOrganizations() {
		return organizations;
	}

	/**
	 * Null until OrganizationLoader or loadOrganizations fills it, so getOrganizations may return
	 * null; for user type zero only a direct loadOrganizations call fills it.
	 */
	List<Organization> organizations;

	/**
	 * 已创建且未销毁的activity的数量
	 */
	private int activityCount;

	// 程序exit时的确认变量
	private volatile boolean exitPending = true;

	private ManagerHelper managerHelper;

	/**
	 * Built on the first call and reused; getManagerSafe, getAppManager, getHttpClient and
	 * getAppManagerSafe all end up here.
	 */
	public ManagerHelper getManager() {
		if (managerHelper == null) {
			managerHelper = new ManagerHelper();
		}
		return managerHelper;
	}

	public ManagerHelper getManagerSafe() {
		return getManager();
	}

	public static ManagerHelper getAppManager() {
		return getInstance().getManager();
	}

	public static ManagerHelper getHttpClient() {
		return getAppManager();
	}

	public static ManagerHelper getAppManagerSafe() {
		return getInstance().getManagerSafe();
	}

	/**
	 * 全局共享的字符串集合，首次使用时创建
	 */
	public static Set<String> getCachedStrings() {
		if (cachedStrings == null)
			cachedStrings = new HashSet<String>();
		return cachedStrings;
	}

	private static Set<String> cachedStrings;

	/**
	 * Written only by ProcessStateHandler and starts true; onActivityResumed reads it to decide
	 * whether a pending kick-out runs.
	 */
	boolean inForeground = true;
	/**
	 * Kept by ScreenStateReceiver; while false, isAppInBackground reports background whatever the
	 * process importance is.
	 */
	boolean screenOn = true;

	private ScreenStateReceiver screenReceiver;

	/**
	 * 屏幕关闭、找不到本进程，或本进程既不在前台也不可见时返回 true
	 */
	public boolean isAppInBackground() {
		// Needs activityManager, which onCreate sets. The first listed process whose name contains
		// the package name decides, so a sub-process whose name has a suffix can match. Example:
		// with the screen on, IMPORTANCE_VISIBLE gives false and IMPORTANCE_SERVICE gives true.
		runningProcesses = activityManager.getRunningAppProcesses();
		if (runningProcesses != null) {
			for (RunningAppProcessInfo appinfo : runningProcesses) {
				if (appinfo.processName.contains(this.getPackageName())) {
					if (!screenOn) {
						return true;
					}
					return (appinfo.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) && (appinfo.importance != RunningAppProcessInfo.IMPORTANCE_VISIBLE);
				}
			}
			// No process of this package in the list counts as background, and so does a null list
			// below.
			return true;
		} else {
			return true;
		}
	}

	private void ensureTalnodexDir() {
		// Creates the talnodex folder under external storage. The image cache path in initImageLoader
		// sits inside this folder. The result of mkdirs is ignored.
		String extDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "talnodex";
		File xDir = new File(extDir);
		if (!xDir.isDirectory()) {
			xDir.mkdirs();
		}

	}

	private void copyDemoDb() {
	    DatabaseHelper.copyDefaultDatabase(SOSApplication.this, true);
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate();
		//处理crash系统，收集io,内存，应用等crash log
		instance = this;
		// Config loads right after instance is set, so ApiUrls has its host and debug mode before
		// crash reporting, logging and the user-type checks below.
		loadConfig();
        UserStrategy userStrategy = new UserStrategy(this);
        userStrategy.setEnableANRCrashMonitor(false);
        userStrategy.setAppChannel("MainChannel");
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, userStrategy);
		 // Replaces the process default handler without keeping the previous one, so uncaught
		 // exceptions on threads without their own handler go to CrashHandler and then
		 // exitOnCrash.
		 Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		ensureTalnodexDir();
		Logger.init(this);
		if (ApiUrls.isUserTypeNotZero()) {
			new ConfigHandler(this).loadConfig();
		}
		// Screen on/off broadcasts reach only receivers registered at run time, so this receiver
		// is registered in code.
		screenReceiver = new ScreenStateReceiver(this);
		IntentFilter screenStatusIF = new IntentFilter();
		screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
		screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
		this.registerReceiver(screenReceiver, screenStatusIF);

		// 环信SDK初始化
		if (hxSdkHelper.onInit(this)) {
			EMGroupManager.getInstance().addGroupChangeListener(new EasemobGroupListener(this));
		}
		// This must be set before any state check runs, because isAppInBackground dereferences it.
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (ApiUrls.isUserTypeTwoThree()) {//初始化基站定位服务
			// Location is built only for these user types. For any other type getLocationService()
			// returns null; an account that signs in later gets it on first use.
			location = LocationRequestBuilder.build(this, (LocationConfig2) LocationConfigLoader.loadConfig(this, 2));
		}

		// Registered last, so lifecycle callbacks find activityManager, the handler and the screen
		// receiver already set.
		registerActivityLifecycleCallbacks(this);
	}
	
	private void registerPushReceiver() {
		MyRecevicer receiver = new MyRecevicer();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("talnodex.intent.action.CONNECTION_LOST");
		intentFilter.addAction("talnodex.intent.action.MESSAGE_RECEIVE");
		intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
		intentFilter.addAction("talnodex.intent.action.CONNECT");
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * load sos config
	 */
	public void loadConfig() {
		Properties pro = new Properties();
		try {
			pro.load(getResources().getAssets().open("config.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The built-in host is set first and replaced by the saved server URL only when that is
		// non-empty; for an empty or unset preference the built-in host stays.
		ApiUrls.setTestServerHost("mobile.appserver.example");//设置host
		ApiUrls.setDebugMode(false);
		if (!TextUtils.isEmpty(PreferenceHelper.getServerUrl())) {
			ApiUrls.setTestServerHost(PreferenceHelper.getServerUrl());
		}
	}

	public static SOSApplication getInstance() {
		return instance;
	}

	public SosLocationService getLocationService() {
		// Built on first use when the account signed in after start-up.
		if (location == null && ApiUrls.isUserTypeTwoThree()) {
			location = LocationRequestBuilder.build(this, (LocationConfig2) LocationConfigLoader.loadConfig(this, 2));
		}
		return location;
	}

	public Context context() {
		return getApplicationContext();
	}

	/**
	 * Throws a NullPointerException if called before onCreate sets the instance.
	 */
	public static Context getAppContext() {
		return getInstance().getApplicationContext();
	}

	private SosLocationService location;

	private ImageLoader imageLoader;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// mainPid is static and starts at 0 in each process, so this block runs only for the first
		// activity created in that process.
		if (mainPid == 0) {
			Logger.debug("Test", "------init main application process");
			// 异步加载部门信息
			loadOrganizationsAsync();
			initImageLoader();
			registerPushReceiver();
			Logger.info("Test", "------to copy demo db");
			//把示例数据库文件拷到指定目录下
			copyDemoDb();
		}
		// Recorded after the check, so the one-time block cannot run again in this process;
		// ProcessStateHandler compares against this pid.
		mainPid = android.os.Process.myPid();
		
		ActivityCollector.getInstance()
				.addActivity(activity);
		activityCount++;
		BuglyLog.i("onActivityCreated",activity.getComponentName().getClassName());
		UserTrackLogger.onSplashCreated(activity);
	}

	/**
	 * Each start queues a foreground check delay (500) ms later; onActivityStopped queues one too,
	 * so moving between two activities queues two checks.
	 */
	@Override
	public void onActivityStarted(Activity activity) {
		Logger.info("testActivity", "onActivityStarted:" + activity.getClass());
		// 延迟执行任务
		handler.sendEmptyMessageDelayed(0, delay);
		UserTrackLogger.onUserTrackActivityCreate(activity);
		BuglyLog.i("onActivityStarted",activity.getComponentName().getClassName());
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Runs only when a kick-out is pending and inForeground is true; the flag is cleared
		// before kickOut so later resumes do not repeat it.
		if (PreferenceHelper.isKickedOut() && inForeground) {
			Logger.info("Test", "to kick out");
			PreferenceHelper.setKickedOut(false);
			LogoutUtil.kickOut(activity, PreferenceHelper.getKickedOutMsg());
		}

		Logger.info("testActivity", "onActivityResumed");
		// onResume时，取消notification显示
		if (HXSDKHelper.getInstance() != null && HXSDKHelper.getInstance().getNotifier() != null) {
			HXSDKHelper.getInstance().getNotifier().reset();
		}
		UserTrackLogger.onPageResume(activity);
		BuglyLog.i("onActivityResumed",activity.getComponentName().getClassName());

	}

	@Override
	public void onActivityPaused(Activity activity) {
		Logger.info("testActivity", "onActivityPaused");
		pausedTime = System.currentTimeMillis();
		UserTrackLogger.onPagePause(activity);
		BuglyLog.i("onActivityPaused",activity.getComponentName().getClassName());

	}

	@Override
	public void onActivityStopped(Activity activity) {
		Logger.info("testActivity", "onActivityStopped");
		// 延迟执行任务
		handler.sendEmptyMessageDelayed(0, delay);
		UserTrackLogger.onUserTrackActivityPause(activity);
		BuglyLog.i("onActivityStopped",activity.getComponentName().getClassName());
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		BuglyLog.i("onActivitySaveInstanceState",activity.getComponentName().getClassName());
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activityCount--;
		ActivityCollector.getInstance().removeActivity(activity);
		BuglyLog.i("onActivityDestroyed",activity.getComponentName().getClassName());
		// The count falls to 0 only once every created activity is destroyed; a new activity after
		// that does not re-run the one-time block, because mainPid stays set.
		if (activityCount == 0) {

			/*
			 * 所有activity都已销毁,释放地图底层资源
			 */
			NativeEnv.cleanup();
		}
	}

	/**
	 * Runs on the crashing thread. The first call interrupts pendingThread, starts
	 * CrashToastThread, blocks 3000 ms so the short toast can show, cancels the toast if that
	 * thread has created it by then, and calls exitApp. The volatile flag, cleared before the
	 * wait, makes later calls return at once.
	 */
	public void exitOnCrash() {
		if (exitPending) {
			if (pendingThread != null) {
				pendingThread.interrupt();
			}
			Thread t = new CrashToastThread(this);
			t.start();
			exitPending = false;// 避免多次启动退出流程
			SystemClock.sleep(3000);
			if (crashToast != null)
				crashToast.cancel();
			ActivityCollector.getInstance()
					.exitApp();
		}
	}

	/**
	 * Written by CrashToastThread on its own thread; null until that thread runs.
	 */
	protected Toast crashToast;
	public void loadOrganizationsAsync() {
		// Only non-zero user types load here, on a new thread; the call returns at once and
		// organizations is filled when the query finishes.
		if (ApiUrls.isUserTypeNotZero()) {
			Runnable loader = new OrganizationLoader(this);
			 Thread t = new Thread(loader);
			 t.start();
		}
	}

	public void loadOrganizations() {
		OrganizationQuery query = new OrganizationQuery(getAppContext());
		organizations = query.queryAllOrganizations();
	}

	/**
	 * The disk cache lives under talnodex/imageloader/Cache on external storage, with MD5 file
	 * names and no size limit. LIFO order loads the newest request first. Worker priority is
	 * NORM_PRIORITY - 2, that is 5 - 2 = 3, and the memory cache keeps only one size per image.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		File storageDir = Environment.getExternalStorageDirectory();
		File cacheDir = new File(storageDir, "talnodex/imageloader/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.discCache(new UnlimitedDiskCache(cacheDir)).build();
		imageLoader.init(config);
	}

	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			initImageLoader();
		}
		return imageLoader;
	}

	public static ImageLoader getGlobalImageLoader() {
		return getInstance().getImageLoader();
	}

	public Map<String, IMFriend> getFriendMap() {
		if (friendMap == null) {
			friendMap = new IMFriendDao(getAppContext()).getAllFriendToMap();
		}
		return friendMap;
	}

	/**
	 * 当前组织中所有人员的 userCode -- IMFriend 映射
	 *
	 * @return
	 */
	public Map<String, IMFriend> getUserCodeFriendMap() {
		if (userCodeFriendMap == null)
			userCodeFriendMap = new IMFriendDao(getAppContext()).getAllUserCodeFriendMap();
		// 如果map为空的话，将从imId--IMFriend中获得 userCode--IMFriend
		if (userCodeFriendMap.isEmpty()) {
			Collection<IMFriend> iterator = getFriendMap().values();
			if(iterator.size()> 0){
				// Keys are userCode, so friends sharing a userCode collapse to the one iterated
				// last; example: A and B both with userCode u1 leave only the later of the two
				// under u1. The rebuild repeats on each call while the map stays empty.
				for (IMFriend friend : iterator) {
					userCodeFriendMap.put(friend.getUserCode(), friend);
				}
			}
		}

		return userCodeFriendMap;
	}

	/**
	 * Memory-only map with no database backing, created empty on first call.
	 */
	public Map<String, IMFriend> getTempFriendMap() {
		if (tempFriendMap == null)
			tempFriendMap = new HashMap<>();

		return tempFriendMap;
	}

	public Map<String, CustomerConversation> getCustomerConversations() {
		if (customerConversations == null) {
			customerConversations = CustomerConversationManager.loadCustomerConversations(getAppContext());
		}
		return customerConversations;
	}

	public void setCustomerConversations(Map<String, CustomerConversation> customerConversations) {
		this.customerConversations = customerConversations;
	}

	public Map<String, FriendSettings> getFriendSettings() {
		if (friendSettings == null)
			friendSettings = new IMFriendDao(getAppContext()).getAllFriendSettingsToMap();
		return friendSettings;
	}

	public Map<String, Draft> getDrafts() {
		if (drafts == null)
			drafts = new DraftDao(getAppContext()).getAllDraftToMap();
		return drafts;
	}

	public void setFriendMap(Map<String, IMFriend> friendMap) {
		this.friendMap = friendMap;
	}

	public void setUserCodeFriendMap(Map<String, IMFriend> map) {
		userCodeFriendMap = map;
	}

	public void setDrafts(Map<String, Draft> drafts) {
		this.drafts = drafts;
	}

	/**
	 * Returns a fresh list of the current group ids, loading the groups first if needed; changing
	 * the list does not change the group map.
	 */
	public List<String> getGroupIdList() {
		List<String> data = new ArrayList<String>();
		data.addAll(getGroups().keySet());
		return data;
	}

	/**
	 * Loaded once from GroupDao; EasemobGroupListener removes entries from this same map when the
	 * user leaves a group or a group is dissolved.
	 */
	public Map<String, IMGroup> getGroups() {
		if (groups == null) {
			groups = new GroupDao(getAppContext()).getAllgroupToMap();
		}
		return groups;
	}

	public void setGroups(Map<String, IMGroup> groups) {
		this.groups = groups;
	}

	public Map<String, IMGroup> getGroupMap() {
		return getGroups();
	}

	public void setGroupMap(Map<String, IMGroup> groups) {
		setGroups(groups);
	}
}
