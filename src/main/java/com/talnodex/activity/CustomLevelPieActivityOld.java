/*
 * Requests customer-level classification data and shows it as a pie chart in a WebView. The page
 * is built from an HTML template and chart scripts that are copied from the app's assets into
 * ixnofenClient/local_pie on external storage. initView copies those files through saveHtml and
 * wires up the WebView, the "demo" JavaScript bridge and the two title-bar buttons. onCreate and
 * the refresh button both go through requestData, whose handle is kept in requestTask so onDestroy
 * can cancel it. writeChartPage fills the template's placeholders from a PieData and signals
 * uiHandler with message 1, while showCustomerStats reads its counts from the private "PIE"
 * preferences file.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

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
import java.util.regex.Pattern;

@Deprecated
@SuppressLint("NewApi")
public class CustomLevelPieActivityOld extends BaseActivity implements
		View.OnClickListener {

	WebView webView;
	/**
	 * Substituted as a bare number into the template's [!HEIGHT!] placeholder by writeChartPage.
	 */
	int height;
	int chartWidth;
	TextView errorText;
	TextView refreshDateText;
	TextView rankingText;
	private TextView topRightButton;
	private TextView leftButton;
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	boolean enabled = true;

	/**
	 * 显示客户数据统计数字
	 */
	public void showCustomerStats() {
		// getShared returns "" for a missing key, so the summary line stays hidden until both
		// counts have been stored, rather than showing empty numbers.
		if (getShared("allCustNum").equals("")
				|| getShared("newCustNum").equals("")) {
			rankingText.setVisibility(View.INVISIBLE);
			return;
		}
		// Each number is wrapped in a font tag so that Html.fromHtml gives it its own colour; for
		// example, allCustNum "120" and newCustNum "8" produce one line with 120 and 8 coloured
		// differently.
		String html = "客户总数<font color='#fd6c92'>" + getShared("allCustNum")
				+ "</font>家，" + "最近30天新增<font color='#1da0e4'>"
				+ getShared("newCustNum") + "</font>家";
		Spanned htmlSpanned = Html.fromHtml(html);
		rankingText.setVisibility(View.VISIBLE);
		rankingText.setText(htmlSpanned);
	}

	@Override
	public void addToShared(String key, String value) {
		SharedPreferences sp = getSharedPreferences("PIE", MODE_PRIVATE);
		// commit writes synchronously on the calling thread before returning.
		sp.edit().putString(key, value).commit();
	}

	@Override
	public String getShared(String key) {
		SharedPreferences sp = getSharedPreferences("PIE", MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * 复制html以及相关文件
	 */
	@Override
	public void saveHtml() {

		// The parent folder is created before local_pie because mkdir makes only one path level.
		String dirPath = Environment.getExternalStorageDirectory()
				+ "/ixnofenClient/";
		File dir = new File(dirPath);
		if (!dir.isDirectory()) {
			dir.mkdir();
		}

		String localHtmlPathString = Environment.getExternalStorageDirectory()
				+ "/ixnofenClient/local_pie";
		File localHtmlPath = new File(localHtmlPathString);
		if (!localHtmlPath.isDirectory())
			localHtmlPath.mkdir();

		// copyAssetFile leaves existing targets untouched, so each script is copied only when its
		// file is absent.
		copyAssetFile("local_pie/bootstrap.min.css", localHtmlPathString
				+ "/bootstrap.min.css");
		copyAssetFile("local_pie/bootstrap.min.js", localHtmlPathString
				+ "/bootstrap.min.js");
		copyAssetFile("local_pie/highcharts-3d.js", localHtmlPathString
				+ "/highcharts-3d.js");
		copyAssetFile("local_pie/highcharts-more.js", localHtmlPathString
				+ "/highcharts-more.js");
		copyAssetFile("local_pie/highcharts.js", localHtmlPathString
				+ "/highcharts.js");
		copyAssetFile("local_pie/jquery-1.11.0.min.js", localHtmlPathString
				+ "/jquery-1.11.0.min.js");
		// 复制模板
		copyAssetFile("local_pie/index.html", localHtmlPathString
				+ "/levelPie.html");
	}

	/**
	 * 复制文件
	 */
	@Override
	public void copyAssetFile(String assetDir, String dir) {

		String newFileName = dir;

		InputStream istream;

		AssetManager assetManager = getAssets();

		try {

			File file = new File(newFileName);
			// Copies only when the target does not exist yet, so a file already present is never
			// overwritten.
			if (!file.exists()) {
				file.createNewFile();
				istream = assetManager.open(assetDir);
				OutputStream output = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				// Streams the asset in 1024-byte chunks until read returns -1 at end of input.
				int length = istream.read(buffer);
				while (length != -1) {
					output.write(buffer, 0, length);
					length = istream.read(buffer);
				}
				output.flush();
				istream.close();
				output.close();
			}

		} catch (IOException e) {

			// I/O failures are only logged, and the caller gets no signal that the copy did not
			// happen.
			e.printStackTrace();
		}
	}

	private static String escapeJs(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<'
					|| c == '>' || c == '&' || c == '/' || c == 0x2028
					|| c == 0x2029) {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++)
					sb.append('0');
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads the template from assets, not from the copied file, fills it and overwrites
	 * levelPie.html, so each call replaces the previous chart page. The output path needs the
	 * local_pie folder made by saveHtml; if the folder is missing, FileOutputStream throws and the
	 * error toast shows instead of message 1.
	 */
	public void writeChartPage(PieData data) {
		// 读入 html 模板
		AssetManager assetManager = getAssets();
		try {
			InputStream in = assetManager.open("local_pie/index.html");
			BufferedReader breader = new BufferedReader(
					new InputStreamReader(in));
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(Environment
							.getExternalStorageDirectory()
							+ "/ixnofenClient/local_pie/levelPie.html")));
			String oneLine = breader.readLine();
			String htmlStrings = "";
			// Lines are concatenated with no separator, so the filled page ends up as a single
			// line.
			while (oneLine != null) {
				htmlStrings += oneLine;
				oneLine = breader.readLine();
			}
			breader.close();
			in.close();
			// Title and subtitle are HTML-encoded because they land in markup.
			htmlStrings = htmlStrings.replace("[!Title!]", TextUtils.htmlEncode(data.getTitle()));
			htmlStrings = htmlStrings.replace("[!HEIGHT!]", height + "");
			htmlStrings = htmlStrings.replace("[!subTitle!]",
					TextUtils.htmlEncode(data.getSubTitle()));
			String series = "";
			// Builds comma-separated name/number pairs: series A=12 and B=5 give ['A',12],['B',5].
			// An empty series list replaces [!Series!] with an empty string.
			for (int i = 0; i < data.getSeries().size(); i++) {
				PieSerie serie = data.getSeries().get(i);
				if (i != 0)
					series += ",";
				series += "['" + escapeJs(String.valueOf(serie.getName())) + "'," + serie.getNum() + "]";
			}
			series.concat("]");
			htmlStrings = htmlStrings.replace("[!Series!]", series);
			out.write(htmlStrings);
			out.flush();
			out.close();
			// Message 1 is sent only after the page is flushed and closed, so the handler sees the
			// finished file.
			uiHandler.sendEmptyMessage(1);
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "写入错误",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Receives message 1 after a chart page is written and message 3 when there is no network.
	 */
	Handler uiHandler = new CustomLevelPieHandler(this);

	private final DialogCancelListener progressListener = new CustomLevelPieCancelListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The progress dialog opens before the first request, with progressListener attached for
		// cancellation.
		createProgress("请稍候…", "正在刷新数据…", progressListener);
		dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		requestData();
	}

	/**
	 * 请求客户级别分类数据
	 */
	private void requestData() {
		// 判断用户是否有网络
		if (TimeUtils.isNetworkAvailable(this)) {
			// 有网络，请求网络
			JsonObject2 requestJson = new JsonObject2();
			try {
				// Asks for type custLevel for the current account, sending an empty lastUpdateTime
				// on every call.
				requestJson.put("type", "custLevel");
				requestJson.put("deviceId",
						PreferenceHelper.getCurrentAccountFromContext(this));
				requestJson.put("lastUpdateTime", "");

				HttpClient client = SOSApplication.getAppManager();
				RequestParams params = new RequestParams();
				// The JSON travels as the single form field downlinkReqStr, and the returned
				// handle is kept so cancelRequest can abort it.
				params.put("downlinkReqStr", requestJson.toString());
				requestTask = client.post(
						getApplicationContext(), ApiUrls.getDownlinkUrl(),
						params, new CustomLevelPieResponseHandler(this));
			} catch (JsonException e) {
				e.printStackTrace();
			}
		} else
			// 没有网络
			uiHandler.sendEmptyMessage(3);
	}

	/**
	 * 判断是否是数字
	 */
	public static boolean isNumeric(String str) {
		// matches() must cover the whole string and * allows zero digits, so "123" and "" return
		// true while "12a" and "-1" return false.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@Override
	public void initView() {

		webView = (WebView) findViewById(R.id.webView1);
		errorText = (TextView) findViewById(R.id.tvErro);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		// Page scripts reach CustomLevelPieJsBridge under the name demo, which works only because
		// JavaScript is enabled above.
		webView.addJavascriptInterface(new CustomLevelPieJsBridge(this), "demo");
		webView.getViewTreeObserver().addOnGlobalLayoutListener(
				new CustomLevelPieLayoutListener(this));
		refreshDateText = (TextView) findViewById(R.id.tvRefreshDate);
		// Template and scripts are copied here, before any chart page is written over
		// levelPie.html.
		saveHtml();
		rankingText = (TextView) findViewById(R.id.tvRanking);
		topRightButton = (TextView) findViewById(R.id.top_right_btn);
		topRightButton.setOnClickListener(this);
		leftButton = (TextView) findViewById(R.id.top_left_imgBtn);
		leftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_imgBtn:
			finish();
			break;
		case R.id.top_right_btn:
			// The alert is only informational: the progress dialog and requestData still run, and
			// when offline requestData answers with message 3.
			if (!TimeUtils.isNetworkAvailable(context)) {
				DialogHelper.getInstance(this).showAlert(
						"提示", "网络连接不可用，请检查网络", "确定", null);
			}
			createProgress("请稍候…", "正在刷新数据…", progressListener);
			requestData();
			break;

		default:
			break;
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public int getLayout() {
		return R.layout.activity_custom_rating_pie;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelRequest();
	}

	private RequestHandle requestTask;

	final void cancelRequest() {
		// Cancels with interruption allowed and clears the field, so repeated calls do nothing.
		if (requestTask != null) {
			requestTask.cancel(true);
			requestTask = null;
		}
	}

}
