/*
 * Singleton that owns the installed plugin list, a byte-bounded LRU of plugin files shared by
 * every plugin, and the fetch of the plugin list. The server reply reaches handlePluginChange
 * through PluginListHandler, which installs, uninstalls or reconciles entries and posts a
 * PluginChangeEvent on EventBus for each change. Web requests enter through interceptRequest,
 * which maps a URL to a plugin by its urlpre prefix and asks that plugin for the file; the plugin
 * in turn fills fileCache through putCache. Every method here that touches plugins synchronizes on
 * the list itself.
 */
package com.talnodex.plugin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.easemob.util.FileUtils;
import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.PlugRecordManager;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.DirectoryCopier;
import com.talnodex.util.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {

	static final String TAG = PluginManager.class.getSimpleName();

	/**
	 * Entries stay unique by appid because onPluginAdded removes any equal entry before adding.
	 */
	public List<PluginApp> plugins = new ArrayList<PluginApp>();

	private Context context;

	private static PluginManager instance;

	private CacheEntryLruCache fileCache;

	private HttpClient asyncClient = new HttpClient();

	private PluginManager() {
		// With sizeOf equal to the byte length, 4*1024*1024 caps cached file bytes at 4 MiB across
		// all plugins, evicting the least recently used entries first.
		this.fileCache = new CacheEntryLruCache(this, 4*1024*1024);
		// Core size 0, maximum 1 and an unbounded queue give at most one worker, so requests run
		// one after another; an idle worker ends after 10 seconds.
		asyncClient.setExecutor(new ThreadPoolExecutor(0, 1, 10,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()));
		context = SOSApplication.getAppContext();
		deviceId = PreferenceHelper.getCurrentAccountFromContext(context);
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		try {
			// If the version lookup fails, the error is only logged and appVersion stays null.
			PackageInfo info = packageManager.getPackageInfo(packageName, 0);
			appVersion = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从全局缓存获取缓存的字节<br />
	 */
	public byte[] getCachedBytes(String key) {
		byte[] cached = null;
		// An empty key misses without touching the LRU; a hit also marks the entry most recently
		// used.
		if (!TextUtils.isEmpty(key)) {
			CacheEntry entry = fileCache.get(key);
			Log.d(TAG, "get url from global cache , url=" + key + ",  "
					+ (entry == null ? "failed" : "success"));
			cached = entry == null ? null : entry.bytes;
		}

		return cached;
	}

	/**
	 * 存入全局缓存<br />
	 */
	public void putCache(String key, int pluginId, byte[] data) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		// Putting the same key again replaces the old entry, and its size is recounted.
		fileCache.put(key, new CacheEntry(pluginId, key, data));
		Log.d(TAG, "add file to global cache=" + key);
	}

	/**
	 * 根据插件id，清空全局缓存<br />
	 */
	public void removeCacheByPluginId(int pluginId) {
		List<String> tobeDeleted = new ArrayList<String>();
		// Works on snapshot() rather than iterating the live cache; keys are collected first and
		// then removed one by one.
		Map<String, CacheEntry> all = fileCache.snapshot();
		for (Map.Entry<String, CacheEntry> entry : all.entrySet()) {
			if (entry.getValue().pluginId == pluginId) {
				tobeDeleted.add(entry.getKey());
			}
		}

		for (String s : tobeDeleted) {
			fileCache.remove(s);
		}
	}

	public static synchronized PluginManager getInstance() {
		if (instance == null)
			instance = new PluginManager();
		return instance;
	}

	public static synchronized void resetInstance() {
		// The old instance's caches are cleared before it is dropped, so the next getInstance
		// starts empty; lastFetchTime is reset so that instance fetches at once.
		if (instance != null) {
			instance.clearAllCache();
			instance = null;
		}
		lastFetchTime = -1;
	}

	/**
	 * Static, so it survives resetInstance only when not reset there; -1 means the list has never
	 * been fetched.
	 */
	private static long lastFetchTime = -1;

	public boolean isHttpUrl(String url, boolean loose) {
		return !TextUtils.isEmpty(url)
				&& ((url.toLowerCase().startsWith("http://")
						|| url.toLowerCase().startsWith("https://")) && (loose || (!loose && !url.contains("?"))) && !TextUtils
							.isEmpty(Uri.parse(url).getHost()));
	}

	private PluginResource findPluginForUrl(String url) {
		if (!isHttpUrl(url, true)){
			return null;
		}
		
		if (!TextUtils.isEmpty(url) && url.contains("?")) {
			url = url.substring(0, url.indexOf("?"));
		}
		
		// Directory URLs ending in a slash are never served.
		if(url.endsWith("/") || !isHttpUrl(url, false)){
			return null;
		}
		
		synchronized (plugins) {
			for (PluginApp plugin : plugins) {
				String pre = plugin.getUrlpre();
				if (isHttpUrl(pre, false)) {
					// A URL equal to the prefix would leave an empty relative path, so it is
					// skipped.
					if (pre.equalsIgnoreCase(url)) {
						continue;
					}
					// The prefix comparison ignores case, and the first plugin in list order that
					// matches wins; the relative path keeps the URL's own case.
					if (url.toLowerCase().startsWith(pre.toLowerCase())) {
						String relativePath = url.substring(pre.length());
						return new PluginResource(plugin, relativePath);
					}
				}
			}
		}
		return null;
	}

	/**
	 * 根据拦载的URL,转换成资源文件返回<br />
	 */
	public WebResourceResponse interceptRequest(String url) {
		// Returns null when no plugin claims the URL or the plugin has no such file. Otherwise the
		// MIME type is guessed from the relative path and UTF-8 is declared.
		WebResourceResponse response = null;
		if (!TextUtils.isEmpty(url)) {
			PluginResource resource = findPluginForUrl(url);
			if (resource == null) {
				Log.d(TAG, "未有插件可处理此请求,url=" + url);
			} else {
				InputStream bycs = resource.getPlugin().getCacheFile(resource.relativePath);
				if (bycs != null) {
					response = new WebResourceResponse(FileUtils.getMIMEType(resource.relativePath), "UTF-8", bycs);
				}
			}
		}

		return response;
	}

	/**
	 * 根据url刷新插件
	 */
	public void refreshPluginCacheByUrl(String url) {
		PluginResource resource = findPluginForUrl(url);
		if (resource != null) {
			refreshPluginCache(resource.getPlugin());
		}
	}

	private void refreshPluginCache(PluginApp plugin) {
		// The matched plugin starts a tar preload while every other plugin drops its cache. A null
		// plugin therefore clears them all.
		synchronized (plugins) {
			for (PluginApp p : plugins) {
				if (plugin != null && plugin.equals(p)) {
					plugin.readCache();
				} else {
					p.clearCache();
				}
			}
		}
	}

	public PluginApp getPluginById(int appid) {
		// There is no break, so with duplicate ids the last match wins; the live instance is
		// returned, not a copy.
		PluginApp app = null;
		synchronized (plugins) {
			for (PluginApp p : plugins) {
				if (p.getAppid() == appid) {
					app = p;
				}
			}
		}
		return app;
	}

	public void clearAllCache() {
		Log.e(TAG, "clearCache() called..");
		synchronized (plugins) {
			for (PluginApp p : plugins) {
				p.clearCache();
			}
		}

		// After the per-plugin clears, evictAll also removes entries whose plugin is no longer
		// listed.
		fileCache.evictAll();
	}

	private String deviceId;

	private String appVersion;

	/**
	 * 重置获取插件的间隔，可以立即查询
	 */
	public static void resetFetchTime() {
		lastFetchTime = -1;
	}

	/**
	 * 获取插件列表<br />
	 * 
	 */
	public void fetchPluginList() {
		// 按整小时计算，超过8小时才重新获取
		boolean refetch = lastFetchTime < 0
				|| (System.currentTimeMillis() - lastFetchTime) / (1000 * 60 * 60) > 8;
		// Elapsed time is counted in whole hours by integer division and must exceed 8: 8h59m
		// gives 8, so no fetch; 9h gives 9, so a fetch runs. The stamp is set before the request,
		// so a failed request still waits the full interval.
		if (refetch) {
			lastFetchTime = System.currentTimeMillis();
			String url = ApiUrls.getCheckVersionUrl();
			RequestParams para = new RequestParams();
			asyncClient.get(context, url, para, new PluginListHandler(this));
		}
	}

	public List<PluginApp> getPluginsByType(int type) {
		return getPluginsByTypes(new int[]{type});
	}

	/**
	 * Returns copies. The break adds a plugin once even if its type appears twice in types.
	 */
	public List<PluginApp> getPluginsByTypes(int[] types) {
		List<PluginApp> array = new ArrayList<PluginApp>();
		synchronized (plugins) {
			for (PluginApp plugin : plugins) {
				for (int type : types) {
					if (plugin.getApptype() == type) {
						array.add(plugin.copy());
						break;
					}
				}
				
			}
		}
		return array;
	}

	public void onPluginAdded(PluginApp plugin) {
		synchronized (plugins) {
			// Removing first replaces any older entry with the same appid and moves the plugin to
			// the end of the list; the event carries a copy.
			plugins.remove(plugin);
			plugins.add(plugin);
		}
		EventBus.getDefault().post(new PluginChangeEvent("install", plugin));
	}

	/**
	 * 清除未读消息条数
	 */
	public void clearUnreadById(int appid) {
		PluginApp plugin = getPluginById(appid);
		if (plugin != null) {
			plugin.clearUnreadMessage();
			NotificationManager manager = (NotificationManager) SOSApplication
					.getAppContext().getSystemService(
							Context.NOTIFICATION_SERVICE);
			// 2000 is the same notification id that handleNewMessage shows, so reading clears that
			// notification.
			manager.cancel(2000);

			EventBus.getDefault().post(new PluginIdEvent(appid));
		}
	}
	
	/**
	 * 标记对应的插件已读<br />
	 */
	public void markPluginRead(int appid) {
		PluginApp plugin = getPluginById(appid);
		if (plugin != null) {
			// Sets the flag on the live instance, so every holder of that object sees it.
			plugin.setHasSeen(true);

			onPluginChanged(plugin);
		}
	}

	private List<PluginApp> snapshotPlugins(){
		// Copies references, not plugins: callers iterate without holding the lock, while their
		// changes still reach the live objects.
		List<PluginApp> temps = new ArrayList<PluginApp>();
		synchronized (plugins) {
			for (PluginApp plugin : plugins) {
				temps.add(plugin);
			}
		}
		
		return temps;
	}
	
	/**
	 * 标记所有活动为已读<br />
	 */
	public void markAllCampaignsRead() {
		// Iterates a snapshot so the list lock is not held across the per-plugin calls.
		List<PluginApp> temps = snapshotPlugins();
		for (PluginApp plugin : temps) {
			if (plugin.getApptype() == PluginApp.PLUGIN_TYPE_COMPAIGN && !plugin.isHasSeen()) {
				markPluginRead(plugin.getAppid());
			}
		}
	}

	/**
	 * 是否有新的或更新过的插件(活动以外)未看过, shown as the upgrade badge<br />
	 */
	public boolean hasUpgrade() {
		for (PluginApp plugin : snapshotPlugins()) {
			if (plugin.getApptype() != PluginApp.PLUGIN_TYPE_COMPAIGN && !plugin.isHasSeen()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检测是否有新的活动插件<br />
	 */
	public boolean hasUnreadCampaign() {
		// The copies carry hasSeen, so reading them gives the live state at copy time.
		for (PluginApp plugin : this.getPluginsByType(PluginApp.PLUGIN_TYPE_COMPAIGN)) {
			if (plugin.isHasSeen() == false) {
				Log.e(TAG, "有未读的活动");
				return true;
			}
		}

		Log.e(TAG, "没有未读的活动");
		return false;
	}
	
	/**
	 * 卸载插件
	 */
	public void uninstallPlugin(int appid) {
		Log.e(TAG, "uninstall plugin=" + appid);
		PluginApp old = null;
		// The plugin is removed from the list under the lock; the record, directory and cache
		// cleanup then runs outside it.
		synchronized (plugins) {
			for (PluginApp p : plugins) {
				if (p.getAppid() == appid) {
					old = p;
					break;
				}
			}
			
			if (old != null) {
				plugins.remove(old);
			}
		}
		
		// The record is deleted for any appid, even one not present in the list.
		new PlugRecordManager(context).deletePlugRecord(appid);
		if (old != null) {
			if (old.getPluginDir().exists()) {
				DirectoryCopier.deleteDirectory(old.getPluginDir().getAbsolutePath());
			}
			// 删除本地操作
			old.clearCache();
			EventBus.getDefault().post(
					new PluginChangeEvent("uninstall", old));
		}

	}

	/**
	 * 解析处理新消息内容<br />
	 */
	public void handleNewMessage(String json) {
		Log.d(TAG, "onNewMessage,json=" + json);
		try {
			// pluginId, desc and url are all required; a missing key throws JSONException, and the
			// message is then only logged.
			JSONObject parse = new JSONObject(json);
			int appid = parse.getInt("pluginId");
			String desc = parse.getString("desc");
			String url = parse.getString("url");
			PluginApp plugin = getPluginById(appid);
			// Unread counts and notifications apply only to type 2 plugins; messages for other
			// types are dropped.
			if (plugin != null
					&& plugin.getApptype() == PluginApp.PLUGIN_TYPE_CUSTOMER_JOB_DATA_MANAGE) {
				Log.d(TAG, "addUnReadMessage and send eventbus");
				plugin.addUnreadMessage();

				EventBus.getDefault().post(new PluginIdEvent(appid));

				// A notification is shown only when desc is non-empty. Tapping it opens
				// PluginActivity in messageDetail mode at the given url.
				if (!TextUtils.isEmpty(desc)) {
					Intent startActivity = new Intent(
							SOSApplication.getAppContext(),
							PluginActivity.class);
					startActivity.putExtra("mode", "messageDetail");
					startActivity.putExtra("url", url);
					startActivity.putExtra("pluginId", appid);
					startActivity.putExtra("CREATE_FROM_NOTIFICATION", true);
					// FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE keeps its extras
					// fixed. Every message uses notification id 2000, so a new message replaces
					// the previous notification.
					PendingIntent pIntent = PendingIntent.getActivity(
							SOSApplication.getAppContext(), 1, startActivity,
							PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
					// send notification
					DensityUtil
							.showNotification(SOSApplication.getAppContext(),
									desc, "示例应用", desc,
									pIntent,
									R.drawable.ic_launcher,
									2000);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "onNewMessage, json parse failed,json=" + json);
		}
	}

	/**
	 * 解析处理插件变更<br />
	 */
	public void handlePluginChange(String json) {
		Log.d(TAG, "onChange,json=" + json);
		if (TextUtils.isEmpty(json)) {
			Log.e(TAG, "onChange json=null");
			return;
		}

		Gson gson = new Gson();
		// 1.JSON数据解析
		PluginResult result = null;

		try {
			// A parse failure is logged and the current list is kept unchanged.
			result = gson.fromJson(json, PluginResult.class);
		} catch (Exception e) {
			Log.e(TAG, "GSON解析json数据失败, 插件数据不正确, json=" + json);
			return;
		}

		// 服务器请求应答是否正常
		if (!result.isSuccess() || result.getAppinfo() == null) {
			Log.e(TAG, "服务器异常返回JSON PLUGIN信息");
			return;
		}

		// 处理插件 install / uninstall / list
		PluginApp[] apps = null;
		String action = result.getAction();
		// The action is matched ignoring case; any value other than install, uninstall or list is
		// ignored.
		if (action.equalsIgnoreCase("install")) {
			apps = result.getAppinfo();
			for (PluginApp plugin : apps) {
				this.onPluginAdded(plugin);
			}
		} else if (action.equalsIgnoreCase("uninstall")) {
			apps = result.getAppinfo();
			for (PluginApp plugin : apps) {
				this.uninstallPlugin(plugin.getAppid());
			}
		} else if (action.equalsIgnoreCase("list")) {
			// Reconciles with the server: every local plugin absent from the server list (compared
			// by appid) is uninstalled first, then each server entry is added, replacing any local
			// one with the same appid.
			apps = result.getAppinfo();
			List<Integer> delete = new ArrayList<Integer>();
			synchronized (plugins) {
				for (PluginApp p : plugins) {
					if (!containsPlugin(apps, p)) {
						delete.add(p.getAppid());
					}
				}
			}

            // The uninstalls run after the lock is released, because uninstallPlugin takes the
            // same lock and posts events.
            for(Integer id:delete){
                this.uninstallPlugin(id);
            }

            apps = result.getAppinfo();
            for(PluginApp app:apps){
                this.onPluginAdded(app);
            }
		}

	}

	/**
	 * 检测PLUGIN列表中是否包含指定PLUGIN<br />
	 */
	private boolean containsPlugin(PluginApp[] plugins, PluginApp check) {
		// Compares by appid through equals, so a plugin with a negative appid is never found.
		for (PluginApp p : plugins) {
			if (p.equals(check)) {
				return true;
			}
		}
		return false;
	}

	private void onPluginChanged(PluginApp plugin) {

	}

	/**
	 * Opens PluginActivity in market mode, filtered by the given plugin type.
	 */
	public static void openMarket(Context context, int type) {
		Intent start = new Intent(context, PluginActivity.class);
		start.putExtra("mode", "market");
		start.putExtra("marketType", type);
		context.startActivity(start);
	}
	
	public static void openPluginQuick(Context context, int appId) {
		openPlugin(context, appId, false);
	}
	
	/**
	 * wap is passed as the quickMode extra; openPluginQuick always passes false.
	 */
	public static void openPlugin(Context context, int appId, boolean wap) {
		Intent start = new Intent(context, PluginActivity.class);
		start.putExtra("mode", "plugin");
		start.putExtra("pluginId", appId);
		start.putExtra("quickMode", wap);
		context.startActivity(start);
	}
}
