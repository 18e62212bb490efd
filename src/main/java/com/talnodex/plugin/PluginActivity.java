/*
 * Hosts a WebView page for a plugin, the plugin market or a given URL, and exposes native features
 * to the page through JsBridge handlers: navigation bar control, location, contact choice, and
 * camera and gallery upload. onCreate binds views, counts the instance and registers the handlers
 * before it picks a page from the intent's mode extra. Native screens are started for results, and
 * onActivityResult routes each request code back to the resolver that was waiting: 2 and 3 go to
 * pendingCallback, 1 to locateCallback and 5 to scanCallback. A static instance count clears
 * PluginManager's cache when the last instance is destroyed.
 */
package com.talnodex.plugin;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.camera.CameraActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.PointInfo;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.plugin.bridge.JsBridge;
import com.talnodex.plugin.bridge.JsBridgePlugin;
import com.talnodex.plugin.bridge.JsCallback;
import com.talnodex.plugin.bridge.JsResolver;
import com.talnodex.plugin.bridge.PhotoUploader;
import com.talnodex.plugin.params.ShareUrlParams;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.DirectoryCopier;
import com.talnodex.util.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个项目中可能有多个PluginActivity实例
 */
public class PluginActivity extends UserTrackActivity implements View.OnClickListener {

    RelativeLayout topBar;
    TextView backButton;
    private TextView closeButton;
    TextView titleView;
    TextView rightText1;
    TextView rightText2;
    ImageView rightIcon1;
    ImageView rightIcon2;
    ProgressBar loadingBar;
    private WebView webView;
    JsBridge jsBridge;
    JsBridgePlugin jsBridgeHelper;
    PluginAction adConfig;
    static final String TAG = PluginActivity.class.getSimpleName();

    /**
     * Shared by all instances in the process. onCreate increments it and onDestroy decrements it,
     * so the plugin cache is cleared only when no PluginActivity remains.
     */
    private static int instanceCount = 0;
    /**
     * Page name reported to user tracking. onCreate and the load methods overwrite it for each
     * mode, for example plugin 7 becomes cj_7 and market type 2 becomes cjsc_2.
     */
    private String userTrackPageId = "cj";

    /**
     * 等待拍照或相册结果的JS回调
     */
    JsResolver pendingCallback;

    /**
     * Both handlers are kept as fields because they are registered as bridge handlers and are also
     * consulted by onClick and onBack, so what the page sets through setRight and setLeft decides
     * what the native buttons do.
     */
    private JsCallback rightHandler = new IconTextHandler(this);
    private JsCallback leftHandler = new ButtonTextHandler(this);

    /**
     * Hides both text slots and both icon slots on the right of the top bar in one call.
     */
    final void hideRightViews() {
        rightIcon1.setVisibility(View.GONE);
        rightIcon2.setVisibility(View.GONE);
        rightText1.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
    }

    /**
     * 当前插件用于定位的回调
     */
    JsResolver locateCallback = new LocationAction(this, false);
    /**
     * Resolver for request code 5, which receives the result extra parsed as JSON.
     */
    JsResolver scanCallback = new ChatAction(this, false);


    /**
     * Needs webView already bound, so it runs after bindViews. The WebViewClient set here works
     * alongside the chrome client set in bindViews, and JsBridgePlugin registers its handlers
     * before the biz.* names below are added.
     */
    private void registerJsHandlers() {
        jsBridge = new JsBridge();
        jsBridge.attachWebView(webView);
        webView.setWebViewClient(new WebClient(this));
        jsBridgeHelper = new JsBridgePlugin(this);
        jsBridgeHelper.registerHandlers(jsBridge);
        jsBridge.registerHandler("biz.map.locate", new ReturnProviderAlt(this));
        jsBridge.registerHandler("biz.util.openLink", new OpenUrlProvider(this));
        // 拍照并上传
        jsBridge.registerHandler("biz.util.uploadImageFromCamera", new CameraProvider(this));
        // 相册上传
        jsBridge.registerHandler("biz.util.uploadImageFromGallery", new PluginHandlerFactory(this));
        // 选取照片并上传
        jsBridge.registerHandler("biz.util.uploadImage", new PhotoPickProvider(this));
        jsBridge.registerHandler("biz.contact.choose", new ReturnProvider(this));
        jsBridge.registerHandler("biz.navigation.setRight", rightHandler);
        jsBridge.registerHandler("biz.navigation.setLeft", leftHandler);
        jsBridge.registerHandler("biz.navigation.setTitle", new InputTextProvider(this));
        jsBridge.registerHandler("biz.navigation.close", new FinishProvider(this));
        jsBridge.registerHandler("biz.navigation.set", new VisibilityProvider(this));
    }

    /**
     * Cache for loadDisconnectHtml. It is filled on the first call, and after a read error it
     * holds the fallback text.
     */
    private String disconnectHtml = null;

    final String loadDisconnectHtml() {
        if (disconnectHtml != null) {
            return disconnectHtml;
        }
        // Reads the bundled disconnect page once, sizing the buffer from available(). It loops
        // because read may return fewer bytes than asked, and stops at end of stream or when the
        // buffer is full.
        try {
            InputStream is = getAssets().open("market/disconnect.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            int p = 0;
            while (true) {
                int n = is.read(buffer, p, buffer.length - p);
                if (n == -1)
                    break;
                p += n;
                if (p >= buffer.length)
                    break;
            }
            disconnectHtml = new String(buffer, "UTF-8");
            // Every single quote becomes a double quote, so the cached text contains no single
            // quotes.
            disconnectHtml = disconnectHtml.replace("'", "\"");
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the cache holds plain fallback text, so later calls return it
            // without trying the asset again.
            disconnectHtml = "网络暂不可用";
        }
        return disconnectHtml;
    }

    /**
     * Must run after setContentView because every view is looked up by id in the inflated layout.
     * A max of 100 fits the 0 to 100 progress that WebView reports to a chrome client.
     */
    public void bindViews() {
        topBar = (RelativeLayout)this.findViewById(R.id.top_bar);
        backButton = (TextView)this.findViewById(R.id.tv_back);
        closeButton = (TextView)this.findViewById(R.id.tv_close);
        titleView = (TextView)this.findViewById(R.id.tv_title);
        rightText1 = (TextView)this.findViewById(R.id.tv_right1);
        rightText2 = (TextView)this.findViewById(R.id.tv_right2);
        rightIcon1 = (ImageView)this.findViewById(R.id.icon_right1);
        rightIcon2 = (ImageView)this.findViewById(R.id.icon_right2);
        loadingBar = (ProgressBar)this.findViewById(R.id.pb_loading);
        webView = (WebView)this.findViewById(R.id.webview);
        loadingBar.setMax(100);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        rightText1.setOnClickListener(this);
        rightText2.setOnClickListener(this);
        rightIcon1.setOnClickListener(this);
        rightIcon2.setOnClickListener(this);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    /**
     * A replacement layout must contain every id that bindViews looks up, or bindViews hits a null
     * view when it sets click listeners.
     */
    public int getLayoutId() {
        return R.layout.activity_product_market_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        // Counted before any of the early returns below, so it always pairs with the decrement in
        // onDestroy.
        instanceCount++;
        registerJsHandlers();
        // url loads the url extra; plugin and market load their own page and return; messageDetail
        // loads the url extra and clears that plugin's unread count; a missing or unknown mode
        // falls through to the default store page.
        String mode = getIntent().getStringExtra("mode");
        boolean quickMode = getIntent().getBooleanExtra("quickMode", false);
        String url = null;
        if (mode != null) {
            if (mode.equalsIgnoreCase("url")) {
                // 直接加载指定url
                String pageId = getUserTrackPageIdFromIntent();
                // An empty tracking page id in the intent falls back to cjweb.
                userTrackPageId = TextUtils.isEmpty(pageId) ? "cjweb" : pageId;
                url = getIntent().getStringExtra("url");
            } else if (mode.equalsIgnoreCase("plugin")) {
                // 加载插件
                int pluginId = getIntent().getIntExtra("pluginId", -1);
                PluginApp p = PluginManager.getInstance().getPluginById(pluginId);
                if (p != null) {
                    loadPluginPage(p, quickMode);
                } else {
                    Log.e(TAG, "插件ID错误，请设置pluginId");
                    Toast.makeText(this, "插件不存在或活动已结束", Toast.LENGTH_LONG).show();
                }
                return;
            } else if (mode.equalsIgnoreCase("market")) {
                int marketType = getIntent().getIntExtra("marketType", 0);
                loadMarketPage(marketType);
                return;
            } else if (mode.equalsIgnoreCase("messageDetail")) {
                int pluginId = getIntent().getIntExtra("pluginId", -1);
                url = getIntent().getStringExtra("url");
                // 消息详情也需要记入用户行为日志
                userTrackPageId = "cjweb";
                PluginApp p = PluginManager.getInstance().getPluginById(pluginId);
                if (p != null) {
                    PluginManager.getInstance().clearUnreadById(pluginId);
                }
            }
        }
        // Reached in url and messageDetail modes and when mode is absent. An empty url, such as a
        // url extra that was never set, loads the bundled plugin store page.
        if (TextUtils.isEmpty(url)) {
            // 默认加载插件商店页面
            webView.loadUrl("file:///android_asset/market/plugin.html");
        } else {
            Log.d(TAG, "load cache for url=" + url);
            PluginManager.getInstance().refreshPluginCacheByUrl(url);
            webView.loadUrl(url);
        }
    }

    @Override
    public String getUserTrackPageName() {
        return userTrackPageId;
    }

    /**
     * Builds the extra HTTP headers for WebView.loadUrl: enterprise code, account, device code and
     * admin flag. They are added only for http or https URLs whose host is the allowed domain or
     * one of its subdomains, and any other URL, including null or a file URL, gets an empty map.
     */
    private Map<String, String> buildUserParams(String url) {
        Map<String, String> map = new HashMap<String, String>();
        boolean isTrustedUrl = false;
        if (!TextUtils.isEmpty(url)) {
            // Lower-cased before parsing so the scheme and host checks ignore case.
            String u = url.toLowerCase();
            if (u.startsWith("http://") || u.startsWith("https://")) {
                String host = Uri.parse(u).getHost();
                if (!TextUtils.isEmpty(host)
                        && (host.equalsIgnoreCase("company.example") || host.toLowerCase().endsWith(".company.example"))) {
                    // 合法的域名
                    isTrustedUrl = true;
                }
            }
        }
        if (isTrustedUrl) {
            String account = PreferenceHelper.getCurrentAccountFromContext(this);
            String entCode = PreferenceHelper.getEntCode();
            String deviceCode = DeviceInfo.getDeviceCode(this);
            String owner = PreferenceHelper.getOwner();
            boolean isAdmin = false;
            // The flag is 1 only when owner equals 1 ignoring case; null or any other value gives
            // 0.
            if (owner != null && owner.equalsIgnoreCase("1")) {
                isAdmin = true;
            }
            map.put("entCode", entCode);
            // The deviceId header carries the current account, while the device code goes under
            // deviceCode.
            map.put("deviceId", account);
            map.put("deviceCode", deviceCode);
            map.put("isAdmin", isAdmin ? "1" : "0");
        }
        return map;
    }

    /**
     * 加载一个插件
     *
     * @param p
     * @param quickMode
     */
    private void loadPluginPage(PluginApp p, boolean quickMode) {
        // Marks the plugin as seen, clears its unread count and sets its tracking page id before
        // loading its index page.
        String url = p.getIndex();
        int id = p.getAppid();
        userTrackPageId = "cj_" + id;
        if (!p.isHasSeen()) {
            PluginManager.getInstance().markPluginRead(id);
        }
        PluginManager.getInstance().clearUnreadById(id);
        // Only app types 12 and 3 get the share query, joined with & or ? depending on whether the
        // url already has a query. For example, a.html?x=1 becomes a.html?x=1&<query>, and quick
        // mode then adds &directReturn=1. An empty index url is loaded unchanged.
        if (p.getApptype() == 12 || p.getApptype() == 3) {
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("?")) {
                    url += "&" + ShareUrlParams.buildQuery();
                } else {
                    url += "?" + ShareUrlParams.buildQuery();
                }
                if (quickMode) {
                    url += "&directReturn=1";
                }
            }
        }
        webView.loadUrl(url);
    }

    private void loadMarketPage(int marketType) {
        // The market url for the type is loaded with headers from buildUserParams, which stay
        // empty unless the url is on the allowed host.
        String url = ApiUrls.getMarketUrl(marketType);
        userTrackPageId = "cjsc_" + marketType;
        Map<String, String> params = buildUserParams(url);
        webView.loadUrl(url, params);
    }

    /**
     * Request code 2. The camera result has to carry the file path in the imgfilepath extra, which
     * onActivityResult reads.
     */
    final void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * 打开相册
     */
    public void openGallery() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Request code 4 only refreshes the bridge, and no resolver is involved.
        if (requestCode == 4) {
            jsBridge.refresh();
        } else if (requestCode == 2) {// 拍摄照片
            if (this.pendingCallback == null) {
                // 没有等待结果的回调
            } else if (data != null) {
                // A non-null result is expected to carry extras, and the photo is uploaded from
                // the returned path without copying.
                String filepath = data.getExtras().getString("imgfilepath");
                Logger.info(TAG, "take photo: " + filepath);
                uploadPickedImage(filepath);
            } else {// 未拍摄
                this.pendingCallback.reject("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 3) {// picture from gallery;相册或文件管理;
            if (this.pendingCallback == null) {
                // 没有等待结果的回调
            } else if (data != null) {
                if (data.getData() != null) {
                    String localPath = resolveImagePath(data.getData());
                    if (localPath == null) {
                        this.pendingCallback.reject("ERROR_UNKOWN_ERROR");
                    } else {
                        // The gallery file is copied to the account's upload path and the copy is
                        // uploaded, leaving the original image untouched. The media scanner is
                        // told about the copy.
                        String accountStr = PreferenceHelper.getCurrentAccountFromContext(this);
                        String savepath = DensityUtil.getUploadPath(accountStr, "");
                        Log.d(TAG, "savepath=" + savepath);
                        if (!new File(savepath).getParentFile().exists()) {
                            new File(savepath).getParentFile().mkdirs();
                        }
                        DirectoryCopier d = new DirectoryCopier(null, null);
                        d.copy(localPath, savepath);
                        DensityUtil.scanFile(savepath);
                        // 开始上传
                        uploadPickedImage(savepath);
                    }
                } else {
                    this.pendingCallback.reject("ERROR_USER_CANCELLED");
                }
            } else {
                // 点击屏幕取消导致data返回null
                this.pendingCallback.reject("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 1) {// 定位
            // The PointInfo is serialized with Gson and parsed again as a JSONObject so it can be
            // resolved to the page. A JSON failure leaves locateCallback neither resolved nor
            // rejected.
            if (resultCode == RESULT_OK && data != null) {// 定位成功;
                PointInfo info = (PointInfo)data.getParcelableExtra("pointInfo");
                // 将info转换为JSON
                String json = new Gson().toJson(info,
                        new PointInfoTypeToken(PluginActivity.this).getType());
                try {
                    JSONObject param = new JSONObject(json);
                    this.locateCallback.resolve(param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {// 未完成定位
                this.locateCallback.reject("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 5) {
            // A result that is not RESULT_OK, or one without a result extra, is rejected. An empty
            // result string or bad JSON leads to neither resolve nor reject.
            if (resultCode == RESULT_OK && data != null && data.hasExtra("result")) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject param = new JSONObject(result);
                        this.scanCallback.resolve(param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                this.scanCallback.reject("ERROR_USER_CANCELLED");
            }
        }

        // The base class still receives every result, after the resolvers have been called.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the content resolver for the uri's _data column, and when no cursor comes back it falls
     * back to the uri's own path, as for a file uri. It returns null and shows a centred toast
     * when the path is null, the literal text null, or names no existing file.
     */
    private String resolveImagePath(Uri uri) {
        String path = null;
        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
        String not_find_info = getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
        } else {
            path = uri.getPath();
        }
        // 路径无效时提示找不到图片
        if (path == null || path.equals("null") || !new File(path).exists()) {
            Toast t = Toast.makeText(PluginActivity.this, not_find_info, Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
            return path = null;
        }
        return path;
    }

    /**
     * 上传图片
     *
     * @param localpath
     */
    private void uploadPickedImage(String localpath) {
        // A missing file rejects the pending callback. Otherwise the bridge shows a progress
        // indicator, and UploadCallback receives the outcome of the upload.
        File file = new File(localpath);
        if (!file.exists()) {
            this.pendingCallback.reject("ERROR_UNKOWN_ERROR");
            return;
        }
        // 显示加载框
        jsBridgeHelper.toggleProgress(true, "正在上传图片，请稍候...");
        // 上传文件
        PhotoUploader.uploadPhoto(localpath, PluginActivity.this, new UploadCallback(this));
    }

    private void onBack() {
        // Back follows this priority: an enabled left handler set by the page, then the WebView's
        // history, then finishing the activity. Both the hardware key and the top bar's back
        // button come here.
        if (leftHandler != null && leftHandler.isEnabled()) {
            leftHandler.onClick();
        } else if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                Log.d(TAG, "webview goback..");
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is handled, and it is consumed so the default
        // back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 执行返回逻辑
            onBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset to 0 after clearing, so the count never stays negative.
        --instanceCount;
        if (instanceCount <= 0) {
            PluginManager.getInstance().clearAllCache();
            instanceCount = 0;
        }
    }

    @Override
    public void onClick(View view) {
        // Each click is logged to user tracking before it acts. The text and icon slots on the
        // right share a handler index: 0 for the first pair and 1 for the second.
        switch (view.getId()) {
            case R.id.tv_back:
                UserTrackLogger.logButtonClick("fh");
                onBack();
                break;
            case R.id.tv_close:
                UserTrackLogger.logButtonClick("gb");
                finish();
                break;
            case R.id.tv_right1:
            case R.id.icon_right1:
                UserTrackLogger.logButtonClick("qd");
                rightHandler.onClick(0);
                break;
            case R.id.tv_right2:
            case R.id.icon_right2:
                UserTrackLogger.logButtonClick("qd2");
                rightHandler.onClick(1);
                break;
            default:
                break;
        }
    }
}
