/*
 * Holds one plugin's metadata, parsed from server JSON, and serves that plugin's files to the web
 * layer. getCacheFile turns a relative path into urlpre plus path, looks it up in the shared
 * PluginManager byte cache and, on a miss, reads the entry from the plugin's tar file and stores
 * the bytes back in that cache. refreshCache and clearCache fill or drop both this appid's global
 * cache entries and the local set of known file names, which lockObject guards. unreadMessageCount
 * and hasSeen are per-instance flags, and copy duplicates every field into a new object.
 */
package com.talnodex.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.talnodex.config.ApiUrls;
import com.talnodex.plugin.params.ShareContent;
import com.talnodex.util.NoProguard;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

/**
 * 插件app信息
 */
@NoProguard
public class PluginApp {

	/** 插件的类型  
	 * 拜访日志*/
	public static final int PLUGIN_TYPE_CUSTOMER_VISIT = 3;

	/** 日报*/
	public static final int PLUGIN_TYPE_DAILY_JOB = 4;

	/** 插件的类型  
	 * 2 */
	public static final int PLUGIN_TYPE_CUSTOMER_JOB = 2;

	/** 插件的类型  
	 * 2 数据管理 */
	public static final int PLUGIN_TYPE_CUSTOMER_JOB_DATA_MANAGE = 2;

	/** 插件的类型  
	 * 12 数据采集 */
	public static final int PLUGIN_TYPE_CURSOTMER_JOB_DATA_COLLECT = 12;

	/** 活动 */
	public static final int PLUGIN_TYPE_COMPAIGN = 5;

	/** 插件的类型 1 报表 */
	public static final int PLUGIN_TYPE_REPORT = 1;

	static final String TAG = PluginApp.class.getSimpleName();

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * transient keeps the count out of JSON (Gson skips transient fields), so a freshly parsed
	 * plugin starts at 0; it changes through addUnreadMessage, clearUnreadMessage and copy.
	 */
	private transient int unreadMessageCount = 0;

	/**
	 * 未读消息条数
	 */
	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public boolean hasUnreadMessage() {
		// Only type 2 (data-management) plugins report unread messages; handleNewMessage
		// increments only those, so every other type answers false.
		if (this.apptype == PLUGIN_TYPE_CUSTOMER_JOB_DATA_MANAGE
				&& this.unreadMessageCount > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void addUnreadMessage() {
		this.unreadMessageCount++;
	}

	public void clearUnreadMessage() {
		this.unreadMessageCount = 0;
	}

	/** 插件应用的appid */
	private int appid = -1;

	/** 注册套件 */
	private int suiteid = -1;

	/** 应用的类型 */
	private int apptype;

	/** 安装方式 */
	private int installtype;

	/** 描述 */
	private String desc;

	/** 营销活动 */
	private ShareContent compaign;

	/** 应用库的名字 */
	private String appname;

	/** 应用库的图标 */
	private String icon;

	/** 版本号 */
	private int vers = -1;

	/**是否缓存download获取到本地*/
	private int cacheFileDownload = 0;


	/** app入口 */
	private String index;

	/** 数据接口 */
	private String rpurl;
	
	/** file service prefix, 缓存文件的url是此属性＋相对路径 */
	private String urlpre;

	/** app下载地址 */
	private String dlurl;

	/** 校验tar包的checksum */
	private String checksum;

	/** 是否已读过*/
	private int hasSeen = 0;

	public String getRpurl() {
		return rpurl;
	}

	public String getIndex() {
		return index;
	}
	
	/**
	 * The JSON int flag counts as on only when it is exactly 1; when it is off, getCacheFile never
	 * opens the tar.
	 */
	public boolean isCacheFileDownload(){
		return cacheFileDownload == 1;
	}

	/** 活动通知的文字: the plugin's description, null when it has none */
	public String getNotice() {
		return desc;
	}

	public boolean isHasSeen() {
		return hasSeen == 1;
	}

	public void setHasSeen(boolean hs) {
		hasSeen = hs ? 1 : 0;
	}
	
	public String getUrlpre(){
		return urlpre;
	}
	
	public int getAppid() {
		return appid;
	}

	public int getApptype() {
		return apptype;
	}

	public ShareContent getCompaign() {
		return compaign;
	}

	public String getAppname() {
		return appname;
	}

	public String getIcon() {
		return icon;
	}
	
	/**
	 * The tar file sits inside the plugin directory and is named by appid; for example, appid 7
	 * gives 7/7.tar under the plugin/ directory.
	 */
	public File getTarFile(){
		return new File(getPluginDir(), getAppid()+".tar");
	}
	
	public File getPluginDir(){
		return new File(ApiUrls.getOrCreateDir("plugin/"),""+getAppid());
	}
	
	@Override
	public boolean equals(Object o) {
		// Identity is appid alone. A negative appid, such as the -1 default, never equals
		// anything, not even itself, so such a plugin never matches in list remove or in
		// containsPlugin.
		if (o == null) {
			return false;
		}
		if (o instanceof PluginApp) {
			PluginApp plug = (PluginApp) o;
			if (plug.getAppid() < 0 || this.getAppid() < 0) {
				return false;
			}
			return plug.getAppid() == this.getAppid();
		}
		return false;
	}
	
	@Override
	public String toString() {
		return "{appid:"+this.appid +", name:"+getAppname() +", type="+ getApptype() +", version="+this.vers +" , cacheDownload="+cacheFileDownload+" }";
	}

	/**
	 * Copies field by field, so changes to the copy's own fields do not reach this instance;
	 * compaign is shared by reference, and the transient unread count is carried over.
	 */
	public PluginApp copy() {
		PluginApp plugin = new PluginApp();
		plugin.appid = appid;
		plugin.suiteid = suiteid;
		plugin.apptype = apptype;
		plugin.installtype = installtype;
		plugin.desc = desc;
		plugin.compaign = this.compaign;
		plugin.rpurl = rpurl;
		plugin.appname = this.appname;
		plugin.icon = this.icon;
		plugin.vers = this.vers;
		plugin.index = this.index;
		plugin.icon = this.icon;
		plugin.dlurl = this.dlurl;
		plugin.checksum = this.checksum;
		plugin.urlpre = this.urlpre;
		plugin.cacheFileDownload = this.cacheFileDownload;
		plugin.hasSeen = this.hasSeen;
		plugin.unreadMessageCount = this.unreadMessageCount;
		
		return plugin;
	}
	
	/**
	 * Scans the tar entries in order for a non-directory entry whose name equals path, ignoring
	 * case. It reads that entry into a buffer sized from tarInput.available(). It returns null
	 * when no entry matches or when an IOException occurs.
	 */
	private byte[] readFromTar(String path) {
		byte[] fileCache = null;
		try {
			TarArchiveInputStream tarInput = new TarArchiveInputStream(
					new FileInputStream(getTarFile()));
			TarArchiveEntry header;
			while ((header = tarInput.getNextTarEntry()) != null) {
				if (header.isDirectory()) {
					continue;
				}
				
				if (path.equalsIgnoreCase(header.getName())) {
					fileCache = new byte[tarInput.available()];
					int offset = 0;
					int readc = 0;
					// read may return fewer bytes than requested, so offset advances until the
					// buffer is full or the entry ends.
					while ((readc = tarInput.read(fileCache, offset, fileCache.length
							- offset)) != -1) {
						offset += readc;
						if (offset >= fileCache.length) {
							break;
						}
					}
					break;
				}
			}
			tarInput.close();
		} catch (IOException e) {
			e.printStackTrace();
			fileCache = null;
		}
		
		return fileCache;
	}
	
	private String toCacheUrl(String file){
		if (TextUtils.isEmpty(file)) {
			return null;
		}
		
		return PluginManager.getInstance().isHttpUrl(getUrlpre(), false) ? getUrlpre() + file : null;
	}
	
	/**
	 * Guards every read and write of cacheFiles.
	 */
	private final Object lockObject = new Object();
	
	/**
	 * A null map resets the plugin to "tar not read": the name set is emptied and every global
	 * cache entry for this appid is evicted. Otherwise the map's keys become the full set of known
	 * names, and each non-null payload that has a valid cache URL is put into the global cache.
	 */
	void refreshCache(HashMap<String, byte[]> all) {
		if (all == null) {
			cacheIsRead = false;
			synchronized (lockObject) {
				cacheFiles.clear();
			}
			PluginManager.getInstance().removeCacheByPluginId(getAppid());
			return;
		}else{
			cacheIsRead = true;
		}

		synchronized (lockObject) {
			cacheFiles.clear();
			cacheFiles.addAll(all.keySet());
		}
		
		for (Map.Entry<String, byte[]> entry : all.entrySet()) {
			
			String file = entry.getKey();
			byte[] data = entry.getValue();
			String cacheUrl = this.toCacheUrl(file);
			if (!TextUtils.isEmpty(cacheUrl) && data!=null) {
				PluginManager.getInstance().putCache(cacheUrl, this.getAppid(), data);
			}
		}
	}
	
	/**
	 * True once refreshCache has received a map; from then on, getCacheFile relies on cacheFiles
	 * instead of probing the tar.
	 */
	private boolean cacheIsRead = false;

	/**
	 * Starts a PreloadTarThread for this plugin and returns at once; the work runs on that new
	 * thread.
	 */
	public void readCache(){
		Log.e(TAG, "readCache"+toString());
		PreloadTarThread thread = new PreloadTarThread(this);
		thread.start();
	}
	
	/**
	 * Relative paths known to exist in the tar; once cacheIsRead is true, a path missing from this
	 * set is answered with null.
	 */
	private Set<String> cacheFiles = new HashSet<String>();
	
	/**
	 * Returns null when no cache URL can be built. A global cache hit is served from memory. After
	 * a miss, an unknown name under a completed listing also returns null. Otherwise the bytes
	 * come from the tar, if download caching is on and the tar exists.
	 */
	public InputStream getCacheFile(String file){
		String cacheUrl = this.toCacheUrl(file);
		InputStream cacheStream = null;
		if (TextUtils.isEmpty(cacheUrl)) {
		} else {
			Log.d(TAG, "getCacheFile="+file+", url="+cacheUrl);
			byte[] cache = PluginManager.getInstance().getCachedBytes(cacheUrl);
			if (cache != null) {
				Log.d(TAG, "getCache from cache,file="+file);
				cacheStream = new ByteArrayInputStream(cache);
			} else {
				// With the complete tar listing known, an unlisted name is a definite miss, so the
				// tar is not reopened.
				if (cacheIsRead) {
					synchronized (lockObject) {
						if (!cacheFiles.contains(file)) {
							Log.d(TAG, "getCache,原先读取过TAR文件，不存在此文件名");
							return cacheStream;
						}
					}
				}
				//第一次读取tar包，则需要从tar包中获取
				if (isCacheFileDownload()) {
					if (getTarFile().exists()) {
						byte[] fileCache = readFromTar(file);
						if (fileCache != null) {
							synchronized (lockObject) {
								// Recording the name lets later lookups pass the cacheFiles check
								// even after the LRU has evicted the bytes.
								cacheFiles.add(file);	
							}
							Log.d(TAG, "从Tar文件中获取缓存文件成功..,relativePath=" + file+", plugin="+this);

							PluginManager.getInstance().putCache(cacheUrl, this.getAppid(), fileCache);
							cacheStream = new ByteArrayInputStream(fileCache);
						} else {
							Log.d(TAG, "从Tar文件中获取缓存文件失败,relativePath=" + file+", plugin="+this);
						}
					}
				}
				
			}
		}
		
		return cacheStream;
	}
	
	/**
	 * 清空所有缓存
	 */
	public void clearCache(){
		// Takes the same path as a null refresh: known names are dropped, the tar counts as unread
		// again, and this appid's global entries are evicted.
		this.refreshCache(null);
		
	}
}
