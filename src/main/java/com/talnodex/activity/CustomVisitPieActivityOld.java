/*
 * Draws a pie chart of customer visit counts in a WebView by producing an HTML page on external
 * storage. On create, period is set to week and loadPieData builds a JSON request with the type
 * and the account id. Online, requestVisitCount posts it through the shared HttpClient with
 * VisitPieResponseHandler. Offline, loadVisitCountFromDb fills pieDataMap, keyed by level name,
 * from cached rows. saveHtml copies the bundled CSS, JS and template out of the assets;
 * writeHtmlPage fills the template's placeholders into visitPie.html. The week and month buttons
 * change period and reload, and onDestroy cancels the request.
 */
package com.talnodex.activity;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.dao.DictInfo;
import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.customer.dict.CustomerDictLoader;
import com.talnodex.customer.widget.SpinnerEx;
import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.DbOperator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 客户拜访--饼图
@Deprecated
public class CustomVisitPieActivityOld extends BaseActivity implements
		View.OnClickListener {

	TextView refreshDateText;

	TextView averageText;

	private Button weekBtn;

	Button monthBtn;

	private TextView rightBtn;

	/**
	 * 1 selects the weekly request type; any other value, such as 2 set by the month button,
	 * selects the monthly type.
	 */
	private int period;

	TextView errorText;

	WebView webView;

	private SpinnerEx levelSpinner;

	/**
	 * Passed to requestVisitCount and on to the response handler or the database loader.
	 */
	String selectedLevel = "全部";

	String levelFilter = "";

	ArrayList<String> levelNames = new ArrayList<String>();

	private RequestHandle request;

	boolean firstLoad = true;

	Handler handler = new VisitPieOldHandler(this);

	/**
	 * Set outside this file and substituted into the template's height placeholder by
	 * writeHtmlPage.
	 */
	int chartHeight, chartWidth;

	private final DialogCancelListener progressListener = new VisitPieCancelListener(
			this);

	DbOperator database; // 数据库操作对象

	/**
	 * Filled per customer level name. It is cleared at the start of each database load, and levels
	 * whose total is "0" are left out.
	 */
	HashMap<String, PieData> pieDataMap = new HashMap<String, PieData>();

	@Override
	public void initView() {
		this.webView = (WebView) this.findViewById(R.id.webView1);
		this.errorText = (TextView) this.findViewById(R.id.tvErro);

		this.rightBtn = (TextView) this.findViewById(R.id.top_right_btn);
		this.rightBtn.setOnClickListener(this);

		this.levelSpinner = (SpinnerEx) this.findViewById(R.id.spinner_level);

		this.weekBtn = (Button) this.findViewById(R.id.btnWeek);
		this.refreshDateText = (TextView) this.findViewById(R.id.tvRefreshDate);

		this.weekBtn.setOnClickListener(this);

		this.monthBtn = (Button) this.findViewById(R.id.btnMonth);
		this.monthBtn.setOnClickListener(this);

		// The week button starts disabled because onCreate selects the weekly period; the two
		// buttons always have opposite enabled states.
		this.monthBtn.setEnabled(true);
		this.weekBtn.setEnabled(false);

		// 返回按钮
		this.findViewById(R.id.top_left_imgBtn).setOnClickListener(this);

		this.averageText = (TextView) this.findViewById(R.id.tvAverage);

		WebSettings ws = this.webView.getSettings(); // webView 为WebView对象
		// JavaScript is enabled because the chart page runs scripts; the bridge object below is
		// exposed to them as "demo".
		ws.setJavaScriptEnabled(true); // 设置支持javascript
		ViewTreeObserver vto = this.webView.getViewTreeObserver();

		vto.addOnGlobalLayoutListener(new VisitPieLayoutListener(this));

		this.webView.getSettings().setSupportZoom(true);

		this.webView.addJavascriptInterface(new VisitPieJsBridge(this), "demo");

		// Copies the assets before any data arrives, so the scripts that writeHtmlPage's page
		// refers to are already on disk.
		this.saveHtml();
		List<DictInfo> levels = new CustomerDictLoader(this).getCustomerLevels();
		for (DictInfo info : levels) {
			this.levelNames.add(info.getText());
		}
		// Fills the spinner with the level names from the customer dictionary, in order, with item
		// 0 preselected.
		this.levelSpinner.setItems(this.levelNames, 0);
		this.levelSpinner
				.setOnItemSelectedListener(new VisitPieItemSelectedListener(
						this));
	}


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Opened before loadPieData, because the offline path in requestVisitCount reads from it.
		this.database = DbOperator.getInstance(this);
		this.period = 1;
		this.loadPieData();
	}

	private void loadPieData() {
		this.createProgress("请稍候…", "正在刷新数据…", this.progressListener);
		JsonObject2 json = new JsonObject2();
		try {
			// Sends visitCountWeek for period 1 and visitCountMonth otherwise, together with the
			// current account as deviceId.
			if (this.period == 1) {
				json.put("type", "visitCountWeek");
			} else {
				json.put("type", "visitCountMonth");
			}
			json.put("deviceId",PreferenceHelper.getCurrentAccountFromContext(CustomVisitPieActivityOld.this));
			json.put("lastUpdateTime", "");
			this.requestVisitCount(this.period, this.selectedLevel, json);
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the asset template line by line into one string with the line breaks dropped. It
	 * blanks the title and subtitle, inserts chartHeight, and writes the result over
	 * visitPie.html. Each series becomes "['name',num]", joined by commas; for example, series A
	 * and B give "['A',nA],['B',nB]". An IOException shows a short toast.
	 */
	public void writeHtmlPage(PieData pieData) {
		AssetManager assets = this.getAssets();
		try {
			InputStream is = assets.open("local_pie/index.html");
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader bfr = new BufferedReader(isr);
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(
							Environment.getExternalStorageDirectory()
									+ "/ixnofenClient/local_pie/visitPie.html")));
			String line = bfr.readLine();
			String htmlString = "";
			while (line != null) {
				htmlString += line;
				line = bfr.readLine();
			}
			bfr.close();
			is.close();

			htmlString = htmlString.replace("[!Title!]", "");
			System.out.println("高：" + this.chartHeight + "宽" + this.chartWidth);
			htmlString = htmlString.replace("[!HEIGHT!]", ""
					+ this.chartHeight);
			htmlString = htmlString.replace("[!subTitle!]", "");

			String seriesString = "";

			// Assumes getSeries() is non-null; an empty list leaves the series placeholder
			// replaced by an empty string.
			for (int i = 0; i < pieData.getSeries().size(); i++) {
				PieSerie serie = pieData.getSeries().get(i);

				if (i != 0) {
					seriesString += ",";
				}

				seriesString += "['" + escapeJsString(serie.getName()) + "',"
						+ serie.getNum() + "]";

			}
			seriesString.concat("]");

			htmlString = htmlString.replace("[!Series!]", seriesString);

			writer.write(htmlString);

			writer.flush();
			writer.close();
		} catch (IOException e) {

			e.printStackTrace();

			Toast.makeText(this.getApplicationContext(), "写入错误", Toast.LENGTH_SHORT).show();
		}

	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
					|| c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void saveHtml() {
		/**
		 * 创建sosgpsClient目录，创建local_pie文件夹，复制css/js文件和页面
		 */
		final String files = "local_pie/bootstrap.min.css";
		final String js = "local_pie/bootstrap.min.js";
		final String highcharts = "local_pie/highcharts-3d.js";
		final String morejs = "local_pie/highcharts-more.js";
		final String highchartsjs = "local_pie/highcharts.js";
		final String jquery = "local_pie/jquery-1.11.0.min.js";
		final String htmlpage = "local_pie/index.html";
		// The directories are created one level at a time, because mkdir does not create missing
		// parents; ixnofenClient must exist before local_pie.
		String dirString = Environment.getExternalStorageDirectory()
				+ "/ixnofenClient/";
		File dirfile = new File(dirString);
		if (!dirfile.isDirectory()) {
			dirfile.mkdir();
		}
		String dirfileString = Environment.getExternalStorageDirectory()
				+ "/ixnofenClient/local_pie";
		File desStyle = new File(dirfileString);
		if (!desStyle.isDirectory()) {
			desStyle.mkdir();
		}

		this.copyAssetFile(files, dirfileString + "/bootstrap.min.css");
		this.copyAssetFile(js, dirfileString + "/bootstrap.min.js");
		this.copyAssetFile(highcharts, dirfileString + "/highcharts-3d.js");
		this.copyAssetFile(morejs, dirfileString + "/highcharts-more.js");
		this.copyAssetFile(highchartsjs, dirfileString + "/highcharts.js");
		this.copyAssetFile(jquery, dirfileString + "/jquery-1.11.0.min.js");
		// The template is stored as visitPie.html, the same file that writeHtmlPage later
		// overwrites with the filled page.
		this.copyAssetFile(htmlpage, dirfileString + "/visitPie.html");

	}

	@Override
	public void copyAssetFile(String assetPath, String targetPath) {
		AssetManager assets = this.getAssets();

		try {
			File file = new File(targetPath);
			// Copies only when the target does not exist yet, so files already on disk are never
			// replaced. Data is streamed in 1024-byte chunks until read returns -1.
			if (!file.exists()) {
				file.createNewFile();
				InputStream instream = assets.open(assetPath);
				OutputStream os = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int length;
				length = instream.read(buffer);
				while (length != -1) {
					os.write(buffer, 0, length);
					length = instream.read(buffer);
				}
				os.flush();

				instream.close();
				os.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	/**
	 * When online, the JSON goes in the single form field downlinkReqStr, and the handle is kept
	 * so cancelRequest can abort it. When offline, the cached table is used instead.
	 */
	private void requestVisitCount(int type, String level, JsonObject2 json) {
		if (TimeUtils.isNetworkAvailable(this)) {
			HttpClient client = SOSApplication.getAppManager();
			RequestParams params = new RequestParams();
			params.put("downlinkReqStr", json.toString());
			this.request = client.post(this.getApplicationContext(),
					ApiUrls.getDownlinkUrl(), params, new VisitPieResponseHandler(this, type,
							level));
		} else {
			this.loadVisitCountFromDb(type, level);
		}

	}

	/**
	 * Selects the rows whose custType equals the period as text; with no rows it sends message 4
	 * to the handler. Each row becomes a PieData keyed by customLevelName. Once the cursor is
	 * closed, a VisitPieDelayLoader thread is started.
	 */
	final void loadVisitCountFromDb(int type, String level) {
		this.pieDataMap.clear();
		Cursor cursor = this.database.query("ixnofen_custom_visit_pie", null,
				"custType=?", new String[] { type + "" }, null, null, null);
		int count = cursor.getCount();
		if (count < 1) {
			cursor.close();
			this.handler.sendEmptyMessage(4);
		} else {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				PieData pieData = new PieData();
				String customLevelName = cursor.getString(cursor
						.getColumnIndex("customLevelName"));
				pieData.setAllVisit(cursor.getString(cursor
						.getColumnIndex("custNum")));
				String averageVisit = cursor.getString(cursor
						.getColumnIndex("averageVisit"));
				pieData.setAverageVisit(averageVisit);
				String newDate = cursor.getString(cursor
						.getColumnIndex("newDate"));
				pieData.setNewDate(newDate);
				String jsonData = cursor.getString(cursor
						.getColumnIndex("visitdata"));
				System.out.println(customLevelName + "   jsonData111111111   :"
						+ jsonData);
				JsonArray jsonArray;
				try {
					jsonArray = new JsonArray(jsonData);
					ArrayList<PieSerie> pieSerie = new ArrayList<PieSerie>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JsonObject2 object = jsonArray.getJSONObject(i);
						PieSerie serie = new PieSerie();
						String pieName = object.getString("name");
						// Maps raw bucket names to display labels by substring, checking zero
						// first and four last; a name that matches none is kept unchanged.
						if (pieName.contains("zero")) {
							pieName = "被拜访0次：";
						} else if (pieName.contains("one")) {
							pieName = "被拜访1次：";
						} else if (pieName.contains("two")) {
							pieName = "被拜访2次：";
						} else if (pieName.contains("three")) {
							pieName = "被拜访3次：";
						} else if (pieName.contains("four")) {
							pieName = "被拜访4次及以上：";
						}
						serie.setName(pieName);
						serie.setNum(object.getFloat("num"));
						// Buckets with a zero count are left out, so the pie shows no empty
						// slices.
						if (serie.getNum() != 0) {
							pieSerie.add(serie);
						}
					}
					pieData.setSeries(pieSerie);
				} catch (JsonException e) {

					e.printStackTrace();
				}
				// Drops levels whose custNum column is "0"; a row whose visitdata fails to parse
				// still keeps the level, just without series.
				if (!pieData.getAllVisit().equals("0")) {
					this.pieDataMap.put(customLevelName, pieData);
				}
				cursor.moveToNext();

			}
			if (cursor != null) {
				cursor.close();
			}
			new Thread(new VisitPieDelayLoader(this)).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_imgBtn: // 返回
			CustomVisitPieActivityOld.this.finish();
			break;

		// Reloads the current period without changing the buttons.
		case R.id.top_right_btn:

			this.loadPieData();
			break;

		case R.id.btnWeek:
			// Sets period before loadPieData, because that method reads it to choose the request
			// type; the buttons then show week as selected.
			this.period = 1;
			this.loadPieData();
			this.weekBtn.setEnabled(false);
			this.monthBtn.setEnabled(true);
			break;
		case R.id.btnMonth:
			this.period = 2;
			this.loadPieData();
			this.monthBtn.setEnabled(false);
			this.weekBtn.setEnabled(true);
			break;
		}

	}

	@Override
	public int getLayout() {

		return R.layout.activity_visit_collect_pie;
	}

	@Override
	public void initData() {

	}

	@Override
	public void addToShared(String key, String json) {
		// Writes to the private "PIE" preferences file; commit waits until the write has finished.
		getSharedPreferences("PIE", MODE_PRIVATE).edit().putString(key, json).commit();
	}

	@Override
	public String getShared(String key) {

		// Returns "" for a key that was never stored.
		return getSharedPreferences("PIE", MODE_PRIVATE).getString(key, "");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.cancelRequest();
	}

	final void cancelRequest() {
		// Cancels with interrupt allowed and then clears the field, so later calls do nothing.
		if (this.request != null) {
			this.request.cancel(true);
			this.request = null;
		}
	}
}
