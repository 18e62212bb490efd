/*
 * Launch screen that shows a cached splash image, records display size and device ids into static
 * ApiUrls fields, and after two seconds hands off to SplashStartRunnable to choose the next
 * screen. Meanwhile it asks the server for splash config. SplashResponseHandler passes the reply
 * to handleSplashConfig, which downloads a flagged image, checks it against the server MD5 and
 * only then saves its path and update time for the next launch. Package-visible start methods,
 * intent builders and the handler and gestureUtil fields serve the runnable and handlers in this
 * package.
 */
package com.talnodex.splash;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnodex.activity.ApplyAndApproveActivity;
import com.talnodex.activity.GestureVerifyActivity;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.activity.WorkTaskManagerActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.application.PageTracker;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.GuideHelper;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.service.LoginService;
import com.talnodex.userdefined.notice.NoticeActivity;
import com.talnodex.userdefined.welcome.MainWelcomeActivity;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.GesturePasswordUtil;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.UserUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NickName(value ="splash")
@SuppressLint("NewApi")
public class SplashActivity extends UserTrackActivity  {

	private ImageLoader imageLoader = SOSApplication.getGlobalImageLoader();
	private ImageView splashImageView;
	/**
	 * Package-visible: SplashStartRunnable checks gesture state through it, and onActivityResult
	 * navigates with it.
	 */
	GesturePasswordUtil gestureUtil = new GesturePasswordUtil();
	/**
	 * Created with the activity, so the delayed start runnable posted in onCreate and the offline
	 * toast both run on this handler.
	 */
	Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Logger.debug("SplashActivity", "onCreate");
		DisplayMetrics dm =new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);//获取手机宽、高
        // Written on every launch into static fields, so they follow the current display.
        ApiUrls.screenWidth = dm.widthPixels;
        ApiUrls.screenHeight = dm.heightPixels;
        ApiUrls.imei = DeviceInfo.getImei(this);
		ApiUrls.dp50Px = TimeUtils.dpToPx(this, 50.0F);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Runs first so the cached image is visible during the two-second wait; it also sets the
		// content view.
		initSplashImage();
		addUpgradeIntegral();
		requestSplashConfig();//获取后台的启动页地址
		// The config request is not awaited, and the image was already loaded above, so a newly
		// downloaded splash only appears on a later launch.
		handler.postDelayed(new SplashStartRunnable(this), 2000);
    	PluginManager.resetFetchTime();
    	
		try {
			// When the app version changed for an existing account, guide flags and the saved
			// fragment are reset. A NullPointerException from these calls is only logged.
			if(PreferenceHelper.getCurrentAccount() !=null&& ApiUrls.isAppVersionChanged()) {
				GuideHelper.resetGuideFlags();
				PreferenceHelper.setCurFragment("");
			}
		} catch(NullPointerException e) {
			Logger.warn("SplashActivity", "如果是清空数据或第一次登录Config.isOfficalNeedLoading()报错");
		}
	}
	
	/**
	 * LoginService is started before the main screen, as in each buildXxxIntents method.
	 */
	final void startMainFragment() {
		startLoginService();
		Intent intent = new Intent(this, MainFragmentActivity.class);
		startActivity(intent);
	}
	
	final void startWelcome() {
		Intent intent = new Intent(this, MainWelcomeActivity.class);
		startActivity(intent);
	}
	
	final void startLoading() {
		Intent intent = new Intent(this, LoadingActivity.class);
		startActivity(intent);
	}
	
	private void startLoginService() {
		Logger.debug("SplashActivity", "startAccountService form " + this);
		Intent intent = new Intent(this, LoginService.class);
		startService(intent);
	}

	//添加积分
	private void addUpgradeIntegral() {
        String userId = UserUtils.getUserId(this);
        // The flag key is per user ("UPGRADE_ADD_INTEGRAL" plus the user id). A missing value or
        // anything other than "true" triggers the upload.
        if (!"true".equals(getPreferences(this).getString("UPGRADE_ADD_INTEGRAL" + userId, "false"))) {
            IntegralHelper.uploadUpgradeIntegral(this, userId);
        }
    }


    /**
     * 请求启动页接口
     */
    private void requestSplashConfig(){
    	JSONObject requestJson = new JSONObject();
		try {
			// Sends the saved update time, or "" when none is stored. handleSplashConfig saves a
			// new time only together with a verified image.
			requestJson.put("lastUpdateTime", getPreferences(this).getString("SPLASH_IMAGE_LAST_UPDATETIME", ""));
			requestJson.put("packageName", DensityUtil.getPackageName(this));
			requestJson.put("deviceId", DeviceInfo.getDeviceId(this));
			requestJson.put("type", "welcomePic");
			Logger.info("SplashActivity", "V40 Login Json:" + requestJson.toString());
		} catch (JSONException e) {
			Logger.error("SplashActivity", Log.getStackTraceString(e));
		}
		// Goes to the downlink URL, not the base URL plus a path as in LoginRequester.
		sendRequest(requestJson, ApiUrls.getDownlinkUrl());
    }
    
    @SuppressLint("NewApi")
	private void initSplashImage() {
    	
    	setContentView(R.layout.layout_splash);
		splashImageView = (ImageView)findViewById(R.id.splashImageView);
		// Path saved by saveSplashConfig on an earlier launch. When it is empty, the layout's
		// default background stays.
		String picPath = getPreferences(this).getString("SPLASH_IMAGE_URL", "");
		DisplayImageOptions options = ImageOptionsUtil.getDefaultOptions();
    	try {
    		if (!TextUtils.isEmpty(picPath)) {
    			BitmapDrawable bd = new BitmapDrawable(getResources(),imageLoader.loadImageSync("file://" + picPath,options));
    			if(bd != null && bd.getBitmap() != null) {
    				splashImageView.setBackgroundDrawable(bd);
    			}
    		}
		} catch (Exception e) {
			// A missing image file is logged and the default background stays. Any other exception
			// is only printed.
			if(e instanceof FileNotFoundException) {
				Logger.warn("SplashActivity", "找不到启动页图片");
				return;
			}
			e.printStackTrace();
		}
    }

	
	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("SplashActivity", "" + data);
		// Only a result extra of 10 navigates through gestureUtil. The splash finishes in every
		// case.
		if (data != null && 10 == data.getExtras().getInt("result")) {
			Logger.info("SplashActivity", data.getExtras().getInt("result") + ":onActivityResult");
			gestureUtil.navigateOnLaunch(SplashActivity.this);
		}
		finish();
	}

	final void startGestureVerify() {
		Intent intent = new Intent(SplashActivity.this, GestureVerifyActivity.class);
		intent.putExtra("PARAM_INTENT_CODE", 10);
		intent.putExtra("GESTURE_JUMP_MANAGE", 12);
		intent.putExtra("GESTURE_PASSWORD_NEXT", 10);
		startActivity(intent);
	}
	
	// #####################################################################
	// common
	// #####################################################################

	void showToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}

	private SharedPreferences getPreferences(Context context) {
		// Ignores its context argument and always returns the default preference file, so every
		// key in this class shares one file.
		return PreferenceHelper.getDefaultPrefs();
	}

	private RequestHandle sendRequest(JSONObject jsonObj, String userUrl) {
		RequestHandle handle = null;
		// Same gate as LoginRequester.postRequest: offline it posts 417796, which shows a toast,
		// and returns null. Online it sends the JSON as the form field "downlinkReqStr".
		if (TimeUtils.isNetworkAvailable(this)) {
			String json = jsonObj.toString();
			Logger.info("SplashActivity", ApiUrls.getApiBaseUrl() + ", 请求json:" + json);
			HttpClient client = SOSApplication.getAppManager();
			RequestParams params = new RequestParams("downlinkReqStr", json);
	    	handle = client.send(this, userUrl, params, new SplashResponseHandler(this));
		}else {
			Message msg = handler.obtainMessage();
			msg.what = 417796;
			handler.sendMessage(msg);
		}
		return handle;
	}
	
	void handleSplashConfig(String response) {
		
		// Keys absent from the response stay empty, and an empty response changes nothing.
		String lastUpdateTime = "";
		String picPath = "";
		String picMd5 = "";
		String flag = "";
		if (!TextUtils.isEmpty(response)) {
			Logger.info("SplashActivity", response);
			try {
				JSONObject json = new JSONObject(response);
				if (json.has("lastUpdateTime")) {
					lastUpdateTime = json.get("lastUpdateTime").toString();
				}
				if (json.has("picPath")) {
					picPath = json.get("picPath").toString();
				}
				if (json.has("picMd5")) {
					picMd5 = json.get("picMd5").toString();
				}
				if (json.has("flag")) {
					flag = json.get("flag").toString();
				}
				
				final String splashDir = SplashActivity.getSplashDir(this);
				
				// Only flag "1" acts. Any other flag leaves the saved config as it was.
				if ("1".equals(flag)) { //需要下载并更新启动
					
					final String picName = picPath.substring(picPath.lastIndexOf("/") + 1);
					final String imgSavePath = splashDir + picName;
					File fileReadSDcard= new File(imgSavePath);
					// A file already matching the server MD5 skips the download. Otherwise the
					// download overwrites it and the MD5 is checked again. The config is saved
					// only if that second check passes, so the saved path only moves to a file
					// that matched.
					if (!isFileMd5Match(picMd5, this, fileReadSDcard)) {
						downloadImage(picPath,imgSavePath);//下载不成功MD5CHECK失败 没有更新到保存配置单
						if(isFileMd5Match(picMd5, this, fileReadSDcard)){
							saveSplashConfig(imgSavePath, lastUpdateTime);
						}
					}else{
						Logger.info("SplashActivity", "-----------------------------------不需要下载图片 ");
						saveSplashConfig(imgSavePath, lastUpdateTime);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


    private void saveSplashConfig(String imgSavePath, String lastUpdateTime) {
        final SharedPreferences preferences = getPreferences(this);
        // Two separate commits, with the path written before the update time.
        preferences.edit().putString("SPLASH_IMAGE_URL", imgSavePath).commit();
        preferences.edit().putString("SPLASH_IMAGE_LAST_UPDATETIME", lastUpdateTime).commit();
        Logger.info("SplashActivity", "-----------------------------------保存图片配置成功 ");
    }

    private void downloadImage(String picPath, String imgSavePath) {
    	Logger.info("SplashActivity", "-----------------------------------下载图片 ");
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // Opening the stream truncates any file at this path before the network read begins.
            fos = new FileOutputStream(imgSavePath);
            URL url = new URL(picPath);
            is = url.openStream();
            // Copies one byte per read call until read returns -1 at the end of the stream.
            int i = is.read();
            while (i != -1) {
                fos.write(i);
                i = is.read();
            }
            is.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
    
    /**
     * Compares the MD5 values ignoring case, so upper- or lower-case hex from the server both
     * match. An exception while hashing, or an empty value on either side, counts as a mismatch.
     */
    public static boolean isFileMd5Match(String servicemd5,Context context,File file){
    	String localMd5 = "";
    	try {
			localMd5 = DensityUtil.getFileMd5(file.toString());
			Logger.info("SplashActivity", "localMd5="+localMd5+" servicemd5="+servicemd5);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	boolean isMatch ;
    	if(TextUtils.isEmpty(localMd5)||TextUtils.isEmpty(servicemd5)){
    		Logger.info("SplashActivity", "MD5为空");
    		isMatch = false;
    	}else{
    		if(localMd5.equalsIgnoreCase(servicemd5)){
    			Logger.info("SplashActivity", "文件md5一致");
    			isMatch = true;
    		}else{
    			Logger.error("SplashActivity", "文件md5不一致");
    			isMatch = false;
    		}
    	}
    	return isMatch;
    }
    /**
     * Uses external storage/Android/system/<package> when mounted, else the app files
     * dir/Android/system. It creates the directory if missing and appends "/" so a file name can
     * follow. On an exception it returns "", leaving just the bare file name.
     */
    public static	String	getSplashDir(Context context) {
    	try {
    		File	dir	=	isExternalStorageMounted()	?
    				new File(Environment.getExternalStorageDirectory() + "/Android/system/" + context.getPackageName())
    		:new File(context.getFilesDir() + "/Android/system/");
    				
    		if (!dir.exists()) {
    			dir.mkdirs();
    		}
    		
    		return	dir.toString()	+	"/";
    	}	catch	(Exception	e) {
    		e.printStackTrace();
    	}
    	
    	return	"";
    }
    
    /**
     * 外存是否可用
     */
    public static boolean isExternalStorageMounted() {
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }



    final Map<String,String> getIntentParams() {
	    Uri uri = getIntent().getData();
	    Map<String,String> params = new HashMap<String,String>();
		if (uri != null) {
			Logger.info("SplashActivity", uri.toString());
		    try {
		        String scheme = uri.getScheme();
		        params.put("scheme", scheme);
		        String host = uri.getHost();
		        params.put("host", host);
                List<String> pValues = uri.getPathSegments();
                StringBuffer sbPathSegments = new StringBuffer();
                // With no segments, the path entry becomes "".
                for(int i = 0; pValues != null && i < pValues.size(); i++) {
                    sbPathSegments.append("/" + pValues.get(i));
                }
                params.put("path", sbPathSegments.toString());
                String query = uri.getQuery();
                params.put("query", query);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
        	Logger.info("SplashActivity", "handleIntent:uri is null");
        }

        return params;
    }

    final Intent[] buildNoticeIntents(Context context) {
        startLoginService();
        Intent[] intents = new Intent[2];
        // Two-entry stack: the first intent restarts the task at the main screen, and the second
        // opens on top of it, so Back returns to main.
        intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, MainFragmentActivity.class));
        intents[1] = new Intent(context, NoticeActivity.class);
        return intents;
    }

    final Intent[] buildApplyIntents(Context context, int type) {
        startLoginService();
        Intent[] intents = new Intent[2];
        intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, MainFragmentActivity.class));
        intents[1] = new Intent(context, ApplyAndApproveActivity.class);
        // 0 for "/sp" and 1 for "/ap", as chosen by SplashStartRunnable.
        intents[1].putExtra("apply_type", type);
        return intents;
    }

    final Intent[] buildWorkTaskIntents(Context context, int workflowId) {
        startLoginService();
        Intent[] intents = new Intent[2];
        intents[0] = Intent.makeRestartActivityTask(new ComponentName(context, MainFragmentActivity.class));
        intents[1] = new Intent(context, WorkTaskManagerActivity.class);
        return intents;
    }
    
}
