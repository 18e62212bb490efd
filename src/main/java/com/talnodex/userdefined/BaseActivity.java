/*
 * Serves as the abstract base for screens. onCreate removes the title bar, creates an
 * OperatorRecordHandler when ApiUrls.isUserTypeNotZero() is true, inflates getLayout() and calls
 * initView(), while initData() runs only when a subclass later calls createIng(), which also
 * registers a sync receiver if the sync preference keys are absent and onDestroy unregisters it.
 * Dialog helpers go through DialogHelper, mostly keyed on the parent activity when there is one.
 * Chart helpers read an HTML template from assets, join item values into comma-separated lists,
 * replace bracketed placeholders, and write the page to a path under external storage, where
 * saveHtml has already copied the supporting script and style files.
 */
package com.talnodex.userdefined;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.PageTracker;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.customer.dao.HistogramData;
import com.talnodex.customer.dao.HistogramItem;
import com.talnodex.customer.dao.HistogramItemComparator;
import com.talnodex.customer.dao.HistogramWithLineData;
import com.talnodex.customer.dao.HistogramWithLineItem;
import com.talnodex.customer.dao.HistogramWithLineItemComparator;
import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.customer.dao.ThreeColorChartData;
import com.talnodex.customer.dao.ThreeColorItem;
import com.talnodex.customer.dao.TrendsData;
import com.talnodex.customer.dao.TrendsItem;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Subclasses supply getLayout, initView and initData. The first two run inside onCreate, and
 * initData runs only through createIng.
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends UserTrackActivity {

    private static final String TAG = "BaseActivity";

    /**
     * Returns the layout resource id passed to setContentView in onCreate, before initView runs,
     * so views looked up in initView already exist.
     */
    public abstract int getLayout();

    public abstract void initView();

    public abstract void initData();

    /**
     * Holds the application context, not the activity. It is used for receiver registration and
     * preferences, while dialogs are shown against an activity instead.
     */
    public Context context;
    /**
     * Assigned at the end of onCreate, after initView, so code that runs inside initView cannot
     * use closeSoftInput yet.
     */
    private InputMethodManager inputmanger;
    /**
     * topTitle, topRightBtn and leftImgBtn are never assigned here; subclasses set them, and
     * doBack reads topRightBtn.
     */
    public TextView topTitle;
    public Button topRightBtn;
    public ImageView leftImgBtn;
    /**
     * Non-null only while the receiver registered by initBroadcast is active; onDestroy uses this
     * to decide whether to unregister.
     */
    private SyncedBroadCast receiver = null;
    /**
     * Stays null unless ApiUrls.isUserTypeNotZero() was true when the activity was created, so
     * users of this field must check for null.
     */
    public OperatorRecordHandler operatorHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG,"BaseActivity create!!!");

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; Android rejects window features
        // requested after content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = getApplicationContext();
        if(ApiUrls.isUserTypeNotZero()){
            operatorHandler = new OperatorRecordHandler(this);
        }
        // The content view must be set before initView so that subclasses can find their views.
        setContentView(getLayout());
        initView();
        inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with PageTracker.onPagePause in onPause so every resume of a page has a matching
        // pause.
        PageTracker.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    /**
     * Called by subclasses after onCreate. It loads data first and then, only when isSynced() is
     * false, listens for the sync broadcast. Each call that finds the keys missing creates and
     * registers a new receiver.
     */
    public void createIng() {
        initData();
        if (!isSynced()) {
            initBroadcast();
        }
    }

    /**
     * The title argument is ignored and only the message is shown. The dialog is keyed on the
     * parent activity when this one is embedded in another, otherwise on this activity.
     */
    public Dialog createProgress(String title, String message) {
        return DialogHelper.getInstance((null == getParent()) ? this : getParent()).showProgress(message);
    }

    /**
     * 创建进度条
     */
    public void createProgress(String title, String message,
                               DialogCancelListener dialogListener) {
        // This local variable shadows the context field, and dialogs here need an Activity rather
        // than the application context.
        Activity context = (null == getParent()) ? this : getParent();
        DialogHelper.getInstance(context).show(title,
                message, dialogListener);
        // Makes the progress dialog cancelable after it is shown, so the user can close it.
        DialogHelper.getInstance(context).setCancelable(true);
    }

    /**
     * Resolves the same parent-or-this activity as the createProgress methods, so the dismiss
     * reaches the DialogHelper instance that showed the dialog.
     */
    public void dissmissProgress() {

        DialogHelper.getInstance(getParent() == null ? this : getParent()).dismiss();

    }

    /**
     * Registers on the application context with the action "com.ixnofen.sync.basedata". The
     * receiver is handed this activity, and the same context must be used later to unregister it.
     */
    private void initBroadcast() {
        receiver = new SyncedBroadCast(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixnofen.sync.basedata");
        context.registerReceiver(receiver, filter);
    }

    /**
     * 是否已同步数据
     *
     * @return true为已同步数据，false为未同步数据
     */
    final boolean isSynced() {
        // Only checks that both keys exist, whatever their stored values are. If either key is
        // missing, the method returns false and createIng registers the receiver.
        return PreferenceHelper.getInstance(context).contains(
                "sync_data")
                && PreferenceHelper.getInstance(context).contains(
                "sync_base_once");
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void refreshData() {

    }

    /**
     * Asks for confirmation only when the right button is visible, enabled and its text is exactly
     * "提交". In every other case it logs the "fh" click and finishes at once.
     */
    public void doBack() {
        if (topRightBtn != null && topRightBtn.getVisibility() == View.VISIBLE
                && topRightBtn.getText().equals("提交") && topRightBtn.isEnabled()) {
            backAlert();
        } else {
            UserTrackLogger.logButtonClick("fh");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                doBack();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Shows a one-button dialog whose RetryListener gets this activity. The dialog is keyed on the
     * parent activity when one exists.
     */
    public void syncAlert() {

        DialogHelper.getInstance(getParent() == null ? this : getParent()).show("提示",
                "由于网络原因，数据同步未完成，请稍候重试。", "确认", new RetryListener(this));

    }

    public void submitAlert() {

        // Two-button confirmation built from string resources; SubmitOkListener and
        // SubmitCancelListener each get this activity.
        DialogHelper
                .getInstance(getParent() == null ? this : getParent())
                .show(getString(R.string.friendly_tips_title),
                        getString(R.string.submit_tips_msg),
                        getString(R.string.friendly_ok),
                        new SubmitOkListener(this),
                        getString(R.string.friendly_cancle),
                        new SubmitCancelListener(this));
    }

    /**
     * submitOk and submitCancel are empty hooks here; subclasses override them as needed.
     */
    public void submitOk() {
    }

    public void submitCancel() {
    }

    public void backAlert() {

        // Unlike the other dialogs, this one is keyed on this activity even when a parent exists.
        // "确认" goes to FinishListener and "取消" goes to NoOpDialogListener.
        DialogHelper.getInstance(this).show("友情提示", "请确认数据已经提交，退出将舍弃未提交的数据！",
                "确认", new FinishListener(this), "取消", new NoOpDialogListener(this));
    }

    /**
     * 输入EditText信息检测，子activity可以根据需求实现该方法
     */
    public void checkEditText() {

    }

    @Override
    protected void onDestroy() {
        // Unregisters on the same application context used in initBroadcast. Nulling the field
        // keeps a second pass from unregistering again.
        if (null != receiver) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /*
     * 把assets/local_pie文件夹下的文件，加载到SDcard上，以便js加载读取
     */
    public void saveHtml() {

        // mkdir creates only the last path segment, so the app folder must be made before the
        // local_pie subfolder below it.
        String dir = Environment.getExternalStorageDirectory() + "/ixnofenClient/";
        File file = new File(dir);
        if (!file.isDirectory()) {
            file.mkdir();
        }

        String pieDir = Environment.getExternalStorageDirectory() + "/ixnofenClient/local_pie";
        file = new File(pieDir);
        if (!file.isDirectory()) {
            file.mkdir();
        }

        // copyAssetFile skips any destination that already exists, so assets copied on an earlier
        // run are kept as they are. index.html is saved under the name levelPie.html.
        copyAssetFile("local_pie/bootstrap.min.css", pieDir + "/bootstrap.min.css");
        copyAssetFile("local_pie/bootstrap.min.js", pieDir + "/bootstrap.min.js");
        copyAssetFile("local_pie/highcharts-3d.js", pieDir + "/highcharts-3d.js");
        copyAssetFile("local_pie/highcharts-more.js", pieDir + "/highcharts-more.js");
        copyAssetFile("local_pie/highcharts.js", pieDir + "/highcharts.js");
        copyAssetFile("local_pie/jquery-1.11.0.min.js", pieDir + "/jquery-1.11.0.min.js");
        copyAssetFile("local_pie/index.html", pieDir + "/levelPie.html");

    }

    /**
     * Copies one asset to a local path in 1024-byte chunks, and only when the destination does not
     * exist yet. createNewFile runs before the asset is opened, so an IOException during the copy
     * is printed and a partial or empty file is left behind. Because that file now exists, later
     * calls never rewrite it.
     */
    public void copyAssetFile(String assetPath, String localPath) {
        AssetManager assetManager = getAssets();
        try {
            File file = new File(localPath);
            if (!file.exists()) {
                file.createNewFile();
                InputStream in = assetManager.open(assetPath);
                OutputStream out = new FileOutputStream(file);
                byte[] b = new byte[1024];
                int len = in.read(b);
                while (len != -1) {
                    out.write(b, 0, len);
                    len = in.read(b);
                }
                out.flush();
                in.close();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * These paths are relative to the external storage root; the init methods prepend
     * Environment.getExternalStorageDirectory() to whatever path they receive.
     */
    public static final String HISTOGRAM_WITH_LINE_PATH = "/ixnofenClient/local_pie/histogram_with_line.html";
    public static final String PIE_PATH = "/ixnofenClient/local_pie/workAnalysisPie.html";
    public static final String HISTOGRAM_PATH = "/ixnofenClient/local_pie/histogram.html";
    public static final String THREE_PATH = "/ixnofenClient/local_pie/threecolors.html";
    public static final String TRENDS_PATH = "/ixnofenClient/local_pie/trendsArea.html";
    /**
     * Request code used by skip2Location. The result comes back to the launching activity's
     * onActivityResult under this code.
     */
    public static final int LOCATION_REQUEST_CODE = 102;
    /**
     * Formats to month-day hour:minute with no year, in the default locale and time zone;
     * getFormatedDateStr uses it.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");


    /*
     * 根据获取到的数据替换html模板中的占位符，使之显示出相对应的统计图
     */
    protected void initHistogramWithLine(HistogramWithLineData data, String path) {
        // With null data nothing is written, and any page written earlier at that path stays as it
        // was.
        if (data != null) {
            String horizontal = data.getHorizontalAxisTitle();

            String name = "";
            String planNm = "";
            String realityNm = "";

            // Builds three parallel comma-separated lists in list order. For example, items A
            // (plan 3, reality 5) and B (plan 4, reality 2) give name "A,B", planNm "3,4" and
            // realityNm "5,2". An empty list leaves all three lists empty.
            List<HistogramWithLineItem> histogramList = data.getHistogramList();
            for (int k = 0; k < histogramList.size(); k++) {
                // 分别获得图形所需要的数据
                HistogramWithLineItem histogramItem = histogramList.get(k);
                // The last item is appended without a trailing comma, so the lists can drop
                // straight into JavaScript array brackets in the template.
                if (k + 1 == histogramList.size()) {
                    name = name + histogramItem.getName();
                    planNm = planNm + histogramItem.getPlanNum();
                    realityNm = realityNm + histogramItem.getRealityNum();
                } else {
                    name = name + histogramItem.getName() + ",";
                    planNm = planNm + histogramItem.getPlanNum() + ",";
                    realityNm = realityNm + histogramItem.getRealityNum() + ",";
                }
            }

            AssetManager assetManager = getAssets();
            try {
                InputStream in = assetManager
                        .open("local_pie/histogram_with_line.html");
                // readLine drops line terminators, so the whole template is flattened into one
                // line with no separators between the original lines.
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                // Opening the FileOutputStream creates or truncates the target file. Its folder
                // must already exist, which saveHtml takes care of. Both reader and writer use the
                // platform default charset, which is UTF-8 on Android.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(Environment
                                .getExternalStorageDirectory()
                                + path)));
                String s = br.readLine();
                String t = "";
                while (s != null) {
                    t += s;
                    s = br.readLine();
                }
                br.close();
                in.close();
                // Titles and names sit inside JavaScript string literals, so they go through
                // escapeJsString. The numeric lists are inserted unchanged.
                bw.write(t.replace("[!HORIZONTAL_TILE!]", escapeJsString(horizontal))
                        .replace("[!NAME!]", escapeJsString(name)).replace("[!PLAN_NUM!]", planNm).replace("[!REALITY_NUM!]", realityNm));
                bw.flush();
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "写入错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * 根据获取到的数据替换html模板中的占位符，使柱状图变长，好让横坐标都显示出来
     */
    public void initHistogramWithLine(HistogramWithLineData data, String path, int screenHeight, int itemNum, int screenWidth) {
        if (data != null) {
            String horizontal = data.getHorizontalAxisTitle();

            String name = "";
            String planNm = "";
            String realityNm = "";

            List<HistogramWithLineItem> histogramList = data.getHistogramList();
            // Sorts the caller's list in place with HistogramWithLineItemComparator, so the data
            // object keeps the new order after this call.
            Collections.sort(histogramList, new HistogramWithLineItemComparator());
            for (int k = 0; k < histogramList.size(); k++) {
                // 分别获得图形所需要的数据
                HistogramWithLineItem histogramItem = histogramList.get(k);
                if (k + 1 == histogramList.size()) {
                    name = name + histogramItem.getName();
                    planNm = planNm + histogramItem.getPlanNum();
                    realityNm = realityNm + histogramItem.getRealityNum();
                } else {
                    name = name + histogramItem.getName() + ",";
                    planNm = planNm + histogramItem.getPlanNum() + ",";
                    realityNm = realityNm + histogramItem.getRealityNum() + ",";
                }
            }

            AssetManager assetManager = getAssets();
            try {
                InputStream in = assetManager
                        .open("local_pie/histogram_with_line.html");
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(Environment
                                .getExternalStorageDirectory()
                                + path)));
                String s = br.readLine();
                String t = "";
                while (s != null) {
                    t += s;
                    s = br.readLine();
                }
                br.close();
                in.close();
                // Up to 7 items use the screen width as given; more items widen the chart in
                // proportion. For example, width 360 with 10 items gives 360*10/7 = 514 with
                // integer division. itemNum comes from the caller and is never checked against the
                // list size.
                if (itemNum <= 7) {
                    t = t.replace("[!WIDTH!]", String.valueOf(screenWidth));
                } else {
                    screenWidth = screenWidth * itemNum / 7;
                    t = t.replace("[!WIDTH!]", String.valueOf(screenWidth));
                }
                // Height is inserted exactly as passed in. Both dimensions are plain numbers in
                // whatever units the caller supplies.
                t = t.replace("[!HEIGHT!]", String.valueOf(screenHeight));
                t = t.replace("[!HORIZONTAL_TILE!]", escapeJsString(horizontal));

                t = t
                        .replace("[!NAME!]", escapeJsString(name))
                        .replace("[!PLAN_NUM!]", planNm)
                        .replace("[!REALITY_NUM!]", realityNm);

                bw.write(t);
                bw.flush();
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "写入错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * 根据获取到的数据替换html模板中的占位符，使之显示出相对应的统计图
     */
    public void initTrendsChart(TrendsData trendsData, String path) {
        // Same flow as the histogram helpers, but with four parallel lists (name, top, bottom,
        // area) filling the trendsArea.html template. Here bottom values are inserted unchanged.
        if (trendsData != null) {
            String title = trendsData.getTitle();
            String yTitle = trendsData.getyTitle();

            String name = "";
            String top = "";
            String bottom = "";
            String area = "";

            List<TrendsItem> allItems = trendsData.getAllItems();
            for (int k = 0; k < allItems.size(); k++) {
                // 分别获得图形所需要的数据
                TrendsItem item = allItems.get(k);
                if (k + 1 == allItems.size()) {
                    name = name + item.getName();
                    top = top + item.getTop();
                    bottom = bottom + item.getBottom();
                    area = area + item.getArea();
                } else {
                    name = name + item.getName() + ",";
                    top = top + item.getTop() + ",";
                    bottom = bottom + item.getBottom() + ",";
                    area = area + item.getArea() + ",";
                }
            }

            AssetManager assetManager = getAssets();
            try {
                InputStream in = assetManager
                        .open("local_pie/trendsArea.html");
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(Environment
                                .getExternalStorageDirectory()
                                + path)));
                String s = br.readLine();
                String t = "";
                while (s != null) {
                    t += s;
                    s = br.readLine();
                }
                br.close();
                in.close();
                // Only title, yTitle and names are escaped; the top, bottom and area lists are
                // inserted raw.
                t = t.replace("[!TITLE!]", escapeJsString(title)).replace("[!YTITLE!]", escapeJsString(yTitle))
                        .replace("[!TOP!]", top)
                        .replace("[!BOTTOM!]", bottom)
                        .replace("[!AREA!]", area)
                        .replace("[!NAME!]", escapeJsString(name));

                bw.write(t);
                bw.flush();
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "写入错误", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Differs from the two-argument version in three ways: it negates every bottom value, it fills
     * [!WIDTH!] and [!HEIGHT!] with the same 7-item widening rule, and it does not sort.
     */
    public void initTrendsChart(TrendsData trendsData, String path, int screenHeight, int itemNum, int screenWidth) {
        if (trendsData != null) {
            String title = trendsData.getTitle();
            String yTitle = trendsData.getyTitle();

            String name = "";
            String top = "";
            String bottom = "";
            String area = "";

            List<TrendsItem> allItems = trendsData.getAllItems();
            for (int k = 0; k < allItems.size(); k++) {

                TrendsItem item = allItems.get(k);
                if (k + 1 == allItems.size()) {
                    name = name + item.getName();
                    top = top + item.getTop();
                    // Each bottom value is negated before it is appended. For example, a bottom of
                    // 5 becomes "-5" and a bottom of -3 becomes "3".
                    bottom = bottom + (-item.getBottom());
                    area = area + item.getArea();
                } else {
                    name = name + item.getName() + ",";
                    top = top + item.getTop() + ",";
                    bottom = bottom + (-item.getBottom()) + ",";
                    area = area + item.getArea() + ",";
                }
            }

            AssetManager assetManager = getAssets();
            try {
                InputStream in = assetManager
                        .open("local_pie/trendsArea.html");
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(Environment
                                .getExternalStorageDirectory()
                                + path)));
                String s = br.readLine();
                String t = "";
                while (s != null) {
                    t += s;
                    s = br.readLine();
                }
                br.close();
                in.close();

                if (itemNum <= 7) {
                    t = t.replace("[!WIDTH!]", String.valueOf(screenWidth));
                } else {
                    // Multiplying before dividing keeps the fraction until the end. For example,
                    // 400 with 14 items gives 400*14/7 = 800.
                    screenWidth = screenWidth * itemNum / 7;
                    t = t.replace("[!WIDTH!]", String.valueOf(screenWidth));
                }
                t = t.replace("[!HEIGHT!]", String.valueOf(screenHeight));

                t = t.replace("[!TITLE!]", escapeJsString(title)).replace("[!YTITLE!]", escapeJsString(yTitle))
                        .replace("[!TOP!]", top)
                        .replace("[!BOTTOM!]", bottom)
                        .replace("[!AREA!]", area)
                        .replace("[!NAME!]", escapeJsString(name));
                bw.write(t);
                bw.flush();
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "写入错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds name, red, blue and gray lists from the items, where gray is filled from getGreen,
     * and writes them into threecolors.html.
     */
    public void initThreeColorChart(ThreeColorChartData data, String path) {
        if (data != null) {
            String title = data.getTitle();
            String yTitle = data.getyTitle();

            String name = "";
            String red = "";
            String blue = "";
            String gray = "";

            List<ThreeColorItem> allItem = data.getAllItem();
            for (int k = 0; k < allItem.size(); k++) {
                // 分别获得图形所需要的数据
                ThreeColorItem item = allItem.get(k);
                if (k + 1 == allItem.size()) {
                    name = name + item.getName();
                    red = red + item.getRed();
                    blue = blue + item.getBlue();
                    gray = gray + item.getGreen();
                } else {
                    name = name + item.getName() + ",";
                    red = red + item.getRed() + ",";
                    blue = blue + item.getBlue() + ",";
                    gray = gray + item.getGreen() + ",";
                }
            }

            AssetManager assetManager = getAssets();
            try {
                InputStream in = assetManager
                        .open("local_pie/threecolors.html");
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(Environment
                                .getExternalStorageDirectory()
                                + path)));
                String s = br.readLine();
                String t = "";
                while (s != null) {
                    t += s;
                    s = br.readLine();
                }
                br.close();
                in.close();
                // In this variant the gray list fills [!GRAY!]. The sized variant below puts the
                // same list into [!GREEN!].
                t = t.replace("[!TITLE!]", escapeJsString(title)).replace("[!YTITLE!]", escapeJsString(yTitle))
                        .replace("[!RED!]", red).replace("[!BLUE!]", blue)
                        .replace("[!GRAY!]", gray).replace("[!NAME!]", escapeJsString(name));

                bw.write(t);
                bw.flush();
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "写入错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * 根据获取到的数据替换html模板中的占位符，使之显示出相对应的统计图
     */
    protected void initHistogram(HistogramData data, String path) {
        // Builds one name list and one value list from the items and fills the histogram.html
        // template, which also takes horizontal and vertical axis titles.
        if (data != null) {
            String horizontal = data.getHorizontalAxisTitle();
            String vertical = data.getVerticalAxisTitle();

            String name = "";
            String num = "";

            List<HistogramItem> histogramList = data.getHistogramList();
            for (int k = 0; k < histogramList.size(); k++) {
                // 分别获得图形所需要的数据
                HistogramItem histogramItem = histogramList.get(k);
                if (k + 1 == histogramList.size()) {
                    name = name + histogramItem.getName();
                    num = num + histogramItem.getNum();
                } else {
                    name = name + histogramItem.getName() + ",";
                    num = num + histogramItem.getNum() + ",";
                }
            }

            AssetManager assetManager = getAssets();
            try {
                InputStream in = assetManager
                        .open("local_pie/histogram.html");
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(Environment
                                .getExternalStorageDirectory()
                                + path)));
                String s = br.readLine();
                String t = "";
                while (s != null) {
                    t += s;
                    s = br.readLine();
                }
                br.close();
                in.close();
                t = t.replace("[!HORIZONTAL_TILE!]", escapeJsString(horizontal)).replace("[!VERTICAL_TILE!]", escapeJsString(vertical)).replace("[!NAME!]", escapeJsString(name))
                        .replace("[!NUM!]", num);
                bw.write(t);
                bw.flush();
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "写入错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * 根据获取到的数据替换html模板中的占位符，使柱状图变长，好让横坐标都显示出来
     */
    public void initHistogram(HistogramData data, String path, int screenHeight, int itemNum, int screenWidth) {
        if (data != null) {
            String horizontal = data.getHorizontalAxisTitle();
            String vertical = data.getVerticalAxisTitle();

            String name = "";
            String num = "";

            List<HistogramItem> histogramList = data.getHistogramList();
            // Sorts the caller's list in place with HistogramItemComparator before building the
            // lists.
            Collections.sort(histogramList, new HistogramItemComparator());
            for (int k = 0; k < histogramList.size(); k++) {
                // 分别获得图形所需要的数据
                HistogramItem histogramItem = histogramList.get(k);
                if (k + 1 == histogramList.size()) {
                    name = name + histogramItem.getName();
                    num = num + histogramItem.getNum();
                } else {
                    name = name + histogramItem.getName() + ",";
                    num = num + histogramItem.getNum() + ",";
                }
            }

            AssetManager assetManager = getAssets();
            try {
                InputStream in = assetManager
                        .open("local_pie/histogram.html");
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(Environment
                                .getExternalStorageDirectory()
                                + path)));
                String s = br.readLine();
                String t = "";
                while (s != null) {
                    t += s;
                    s = br.readLine();
                }
                br.close();
                in.close();
                // Same width rule as the other sized charts: for example, 9 items at width 360
                // gives 360*9/7 = 462.
                if (itemNum <= 7) {
                    t = t.replace("[!WIDTH!]", String.valueOf(screenWidth));
                } else {
                    screenWidth = screenWidth * itemNum / 7;
                    t = t.replace("[!WIDTH!]", String.valueOf(screenWidth));
                }
                t = t.replace("[!HEIGHT!]", String.valueOf(screenHeight));

                t = t.replace("[!HORIZONTAL_TILE!]", escapeJsString(horizontal))
                        .replace("[!VERTICAL_TILE!]", escapeJsString(vertical))
                        .replace("[!NAME!]", escapeJsString(name))
                        .replace("[!NUM!]", num);
                bw.write(t);
                bw.flush();
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "写入错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * 根据获取到的数据替换html模板中的占位符，使图表变长，好让横坐标都显示出来
     */
    public void initThreeColorChart(ThreeColorChartData data, String path, int screenHeight, int itemNum, int screenWidth) {
        // There is no null check here, so data must be non-null; a null argument throws
        // NullPointerException before anything is written.
        String title = data.getTitle();
        String yTitle = data.getyTitle();

        String name = "";
        String red = "";
        String blue = "";
        String gray = "";

        List<ThreeColorItem> allItem = data.getAllItem();
        for (int k = 0; k < allItem.size(); k++) {
            // 分别获得图形所需要的数据
            ThreeColorItem item = allItem.get(k);
            if (k + 1 == allItem.size()) {
                name = name + item.getName();
                red = red + item.getRed();
                blue = blue + item.getBlue();
                gray = gray + item.getGreen();
            } else {
                name = name + item.getName() + ",";
                red = red + item.getRed() + ",";
                blue = blue + item.getBlue() + ",";
                gray = gray + item.getGreen() + ",";
            }
        }

        AssetManager assetManager = getAssets();
        try {
            InputStream in = assetManager
                    .open("local_pie/threecolors.html");
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(Environment
                            .getExternalStorageDirectory()
                            + path)));
            String s = br.readLine();
            String t = "";
            while (s != null) {
                t += s;
                s = br.readLine();
            }
            br.close();
            in.close();
            if (itemNum <= 7) {
                t = t.replace("[!WIDTH!]", String.valueOf(screenWidth));
            } else {
                screenWidth = screenWidth * itemNum / 7;
                t = t.replace("[!WIDTH!]", String.valueOf(screenWidth));
            }
            t = t.replace("[!HEIGHT!]", String.valueOf(screenHeight));
            // The list built from getGreen is put into [!GREEN!]. Red, blue, title and yTitle
            // follow the same rules as in the two-argument variant.
            t = t.replace("[!TITLE!]", escapeJsString(title)).replace("[!YTITLE!]", escapeJsString(yTitle))
                    .replace("[!RED!]", red).replace("[!GREEN!]", gray)
                    .replace("[!BLUE!]", blue).replace("[!NAME!]", escapeJsString(name));

            bw.write(t);
            bw.flush();
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "写入错误", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 根据获取到的数据替换html模板中的占位符，使之显示出相对应的统计图
     */
    public void initPie(PieData data, String path, int width, int height) {
        if (data != null) {
            AssetManager assetManager = getAssets();
            try {
                InputStream in = assetManager
                        .open("local_pie/index.html");
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(Environment
                                .getExternalStorageDirectory()
                                + path)));
                String s = br.readLine();
                String t = "";
                while (s != null) {
                    t += s;
                    s = br.readLine();
                }
                br.close();
                in.close();

                t = t.replace("[!Title!]", "");

                System.out.println("高：" + height + "宽" + width);
                t = t.replace("[!HEIGHT!]", height + "").replace("[!subTitle!]", "");

                String serie = "";
                // Each series becomes a two-element JavaScript array, and the arrays are joined
                // with commas. For example, "A"=3 and "B"=5 give ['A',3],['B',5], and an empty
                // series list gives an empty string.
                for (int k = 0; k < data.getSeries().size(); k++) {
                    PieSerie item = data.getSeries().get(k);
                    if (k != 0) {
                        serie += ",";
                    }
                    // 名称放在js字符串里，需转义
                    String itemName = escapeJsString(item.getName());
                    // The name sits in single quotes, so escapeJsString must turn an apostrophe
                    // into \' to keep the quoted string closed in the right place. The number is
                    // inserted as its string form.
                    serie += "['" + itemName + "'," + item.getNum() + "]";
                }
                serie.concat("]");
                t = t.replace("[!Series!]", serie);
                bw.write(t);
                bw.flush();
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "写入错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns any value into text for a quoted JavaScript string; null becomes "null". Backslashes
     * are doubled first so the backslashes added by later replacements are not doubled again.
     * Angle brackets become \x3c and \x3e so a value cannot contain a closing script tag. For
     * example, a'b becomes a\'b.
     */
    private static String escapeJsString(Object value) {
        return String.valueOf(value)
                .replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\r", "\\r").replace("\n", "\\n")
                .replace("<", "\\x3c").replace(">", "\\x3e");
    }

    /**
     * Expects epoch milliseconds as a decimal string. Non-numeric input makes Long.parseLong throw
     * NumberFormatException, and null input also throws.
     */
    public String getFormatedDateStr(String times) {
        return sdf.format(new Date(Long.parseLong(times)));
    }

    public void addToShared(String key, String value) {
        // Writes to the private "report_info" preferences with commit, which saves synchronously
        // on the calling thread.
        getSharedPreferences("report_info", MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public String getShared(String key) {
        // Returns an empty string when the key was never stored, so callers cannot tell "missing"
        // apart from a stored empty value.
        return getSharedPreferences("report_info", MODE_PRIVATE).getString(key, "");
    }

    /**
     * Reads the status bar height resource id through reflection on the internal dimension class
     * and converts it to pixels. Any exception along the way is printed and the method returns 0.
     */
    public int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            x = Integer.parseInt(c.getField("status_bar_height").get(obj)
                    .toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("Configs.statusBarHeight = " + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * Returns height in raw pixels, while getScreenWidth returns density-independent units.
     * Callers passing both to the chart methods get mixed units.
     */
    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pixel width is converted with DensityUtil.pxToDip before it is returned.
        return DensityUtil.pxToDip(this, dm.widthPixels);
    }

    /**
     * Mutates the caller's intent by replacing its target class. Starting it from the given
     * activity means LOCATION_REQUEST_CODE is delivered to that activity, not necessarily to this
     * one.
     */
    public void skip2Location(Activity context, Intent intent) {
        intent.setClass(context, InitiativeLocationActivity.class);
        context.startActivityForResult(intent, LOCATION_REQUEST_CODE);
    }

    public void closeSoftInput() {
        // peekDecorView returns null when the window's decor has not been created yet. In that
        // case there is no window token and the keyboard is left alone.
        View view = getWindow().peekDecorView();
        if (view != null) {
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
