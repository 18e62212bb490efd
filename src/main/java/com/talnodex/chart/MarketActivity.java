/*
 * Drives a market stock chart screen built around a JavaScript-enabled WebView, requesting chart
 * data through a downlink request whose parameters come from the screen's selections. Selection
 * state is held in button enabled flags: the disabled week or month button picks the day span, and
 * the disabled sow or pig button, mirrored in isSowHerds, picks the report type. The radio group
 * picks the stock or change trend. The organization code starts as the parentCode of the current
 * account's row in a local table and is replaced when an organization is chosen. The first window
 * focus measures the chart area and calls loadChartData, which posts status codes to
 * MarketChartHandler or sends the request with a MarketDataResponseHandler; buildThreeColorData
 * and buildTrendsData turn JSON arrays into chart models.
 */
package com.talnodex.chart;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.ThreeColorChartData;
import com.talnodex.customer.dao.ThreeColorItem;
import com.talnodex.customer.dao.TrendsData;
import com.talnodex.customer.dao.TrendsItem;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.view.OrganizationPopup;
import com.talnodex.exreport.view.OrganizationSelectListener;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestHandle;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MarketActivity extends BaseActivity implements View.OnClickListener,OrganizationSelectListener
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		// The database must be set before queryParentCode, which reads through it.
		database = DbOperator.getInstance(context);		
		// Empty when no row matches; loadChartData then posts message 5 rather than adding
		// deptCode.
		deptCode =queryParentCode();
		createIng();		
		this.saveHtml();
	}

	private ImageView backImageView;
	private Button refreshButton;
	private Button weekButton;
	private Button monthButton;
	private LinearLayout organizationButton;
	private TextView organizationNameView;
	private Button sowHerdsButton;
	private Button pigsHerdsButton;
	WebView webView;

	private RadioGroup trendsRadioGroup;
	private String deptCode;
	private DbOperator database;

	/**
	 * Zero means not yet measured, and onWindowFocusChanged uses it as its first-focus flag; the
	 * stored value comes from DensityUtil.px2dip, not raw pixels.
	 */
	int contentHeight; // 图表区域的高度
	private View parentView;
	private View secondTopView;
	private View trendsRadioView;
	private LinearLayout timeUpdateLayout;

	TextView refreshDateView; // 刷新时间
	/**
	 * Handle of the latest request, kept so onDestroy can cancel it.
	 */
	private RequestHandle requestTask;

	@Override
	public void initData()
	{	

	}

	@Override
	public void initView()
	{	
		refreshDateView = (TextView) findViewById(R.id.textview_refreshdate);
		backImageView = (ImageView) findViewById(R.id.top_left_imgBtn); // 返回
		backImageView.setOnClickListener(this);
		weekButton = (Button) findViewById(R.id.btnWeek); // 周
		weekButton.setOnClickListener(this);
		monthButton = (Button) findViewById(R.id.btnMonth); // 月
		monthButton.setOnClickListener(this);
		sowHerdsButton = (Button) findViewById(R.id.btnSowHerds); // 能繁母猪
		sowHerdsButton.setOnClickListener(this);
		organizationNameView = (TextView) findViewById(R.id.organization_name_textview);
		parentView = findViewById(R.id.parentview);
		secondTopView = findViewById(R.id.second_top_view);
		trendsRadioView = findViewById(R.id.radiogroup_trends);
		timeUpdateLayout = (LinearLayout) findViewById(R.id.time_update_layout);

		pigsHerdsButton = (Button) findViewById(R.id.btnPigsHerds); // 肉猪
		pigsHerdsButton.setOnClickListener(this);
		organizationButton = (LinearLayout) findViewById(R.id.btnOrganization); // 选择组织机构
		organizationButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.top_right_btn); // 刷新按钮
		refreshButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview_content);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		// A disabled button marks the current choice, so the screen starts on seven days and sow
		// herds; loadChartData reads these enabled flags.
		weekButton.setEnabled(false);
		sowHerdsButton.setEnabled(false);

		trendsRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_trends); // 存栏/变化
		trendsRadioGroup
				.setOnCheckedChangeListener(new MarketRadioCheckListener(this));
	}

	/**
	 * Re-enables both buttons; each caller then disables the chosen one, so exactly one stays
	 * disabled.
	 */
	private void enableTimeButtons()
	{
		weekButton.setEnabled(true);
		monthButton.setEnabled(true);
	}

	private void enableHerdButtons()
	{
		sowHerdsButton.setEnabled(true);
		pigsHerdsButton.setEnabled(true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_left_imgBtn: // 退出按钮
			finish();
			break;
		case R.id.top_right_btn: // 刷新
			// Refresh reloads with the current selections unchanged.
			createProgress("请稍候…", "正在刷新数据…");
			loadChartData();
			break;
		case R.id.btnWeek: // 近七天
		{
			enableTimeButtons();
			weekButton.setEnabled(false);
			createProgress("请稍候…", "正在刷新数据…");
			loadChartData();
			break;
		}
		case R.id.btnMonth: // 近30天
		{
			enableTimeButtons();
			monthButton.setEnabled(false);
			createProgress("请稍候…", "正在刷新数据…");
			loadChartData();
			break;
		}
		case R.id.btnOrganization: // 选择组织机构
		{
			OrganizationPopup popup = new OrganizationPopup(this, true);
			popup.setListener(MarketActivity.this);
			popup.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM
					| Gravity.RIGHT, 0, 0);
			break;
		}
		case R.id.btnSowHerds:
		{
			enableHerdButtons();
			sowHerdsButton.setEnabled(false);
			// isSowHerds mirrors which herd button is disabled; loadChartData reads the flag, not
			// the button.
			isSowHerds = true;
			createProgress("请稍候…", "正在刷新数据…");
			loadChartData();
			break;
		}
		case R.id.btnPigsHerds:
		{
			enableHerdButtons();
			pigsHerdsButton.setEnabled(false);
			isSowHerds=false;
			createProgress("请稍候…", "正在刷新数据…");
			loadChartData();
			break;
		}
		}
	}

	@Override
	public int getLayout()
	{
		return R.layout.activity_market;
	}

	@Override
	public void onOrganizationSelected(Organization organization)
	{
		this.organizationNameView.setText(organization.getName());
		// The chosen organization's code replaces the one from the local table for all later
		// requests.
		deptCode = organization.getCode();
		createProgress("请稍候…", "正在刷新数据…");
		loadChartData();
	}

	@Override
	public void onOrganizationListSelected(ArrayList<Organization> arrayList)
	{
	}

	/**
	 * 发送下行请求来获取最新的图表数据
	 */	
	final void loadChartData()
	{
		// Message 3 reports that there is no network; nothing is sent.
		if (!TimeUtils.isNetworkAvailable(this))
		{
			handler.sendEmptyMessage(3);
			return;
		}
		JsonObject2 json = new JsonObject2();
		try
		{
			json.put("type", "aah_stock");
			if (isSowHerds)
			{
				json.put("reportType", "3");
			} else
			{
				json.put("reportType", "4");
			}
			json.put("deviceId",
					PreferenceHelper.getCurrentAccountFromContext(this));
			json.put("lastUpdateTime", "");
			// Sets isStockTrend as a side effect; with neither radio checked, trendType is left
			// out and the flag keeps its last value.
			if (trendsRadioGroup.getCheckedRadioButtonId() == R.id.radiobutton_stock) // 存栏
			{
				isStockTrend = true;
				json.put("trendType", "1");

			} else if (trendsRadioGroup.getCheckedRadioButtonId() == R.id.radiobutton_change) // 变化
			{
				isStockTrend = false;
				json.put("trendType", "2");
			}

			// After initView exactly one time button is disabled, so dayNum is 7 or 30.
			if (!weekButton.isEnabled()) // 近7天
			{
				json.put("dayNum", "7");
			} else if (!monthButton.isEnabled()) // 近30天
			{
				json.put("dayNum", "30");
			}
			// An empty code posts message 5 instead of adding deptCode.
			if (!deptCode.isEmpty())
			{
				json.put("deptCode", this.deptCode);
			} else
			{
				handler.sendEmptyMessage(5);
			}

			// The JSON travels as the single form parameter downlinkReqStr; the returned handle is
			// kept for cancellation.
			HttpClient ac = SOSApplication.getAppManager();
			RequestParams rp = new RequestParams();
			rp.put("downlinkReqStr", json.toString());
			requestTask = ac.sendRequest(getApplicationContext(), ApiUrls
					.getDownlinkUrl(), rp, new MarketDataResponseHandler(this));
		} catch (JsonException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Receives the 3 and 5 status messages posted by loadChartData; created at construction.
	 */
	Handler handler = new MarketChartHandler(this);

	/**
	 * 根据json数据生成三色柱图数据
	 * 
	 * @param array
	 *            : json数据
	 * @throws JsonException
	 */
	final ThreeColorChartData buildThreeColorData(JsonArray array)throws JsonException
	{
		ThreeColorChartData chartData = new ThreeColorChartData();
		chartData.setTitle("市场");
		chartData.setyTitle("存栏量（头）");		

		List<ThreeColorItem> items = new ArrayList<ThreeColorItem>();
		// Each element maps valueStop to red, valuePotential to green and valueIng to blue,
		// labelled by historyDate. Example: valueStop 2, valueIng 10 and valuePotential 5 give red
		// 2, green 5, blue 10. A JsonException from any element propagates, so no partial chart is
		// returned; an empty array gives a chart with no items.
		for (int i = 0; i < array.length(); i++)
		{
			JsonObject2 o = array.getJsonObject(i);
			String date = o.getString("historyDate");
			int stopValue = o.getInt("valueStop");
			int ingValue = o.getInt("valueIng");
			int potentialValue = o.getInt("valuePotential");
			ThreeColorItem item = new ThreeColorItem();
			item.setName(date);
			item.setRed(stopValue);
			item.setGreen(potentialValue);
			item.setBlue(ingValue);
			items.add(item);		
		}
		chartData.setAllItem(items);
		return chartData;
	}

	final TrendsData buildTrendsData(JsonArray array) throws JsonException
	{
		TrendsData chartData = new TrendsData();
		chartData.setTitle("");
		chartData.setyTitle("存栏量");
		List<TrendsItem> items = new ArrayList<TrendsItem>();
		// growValue becomes top, reduceValue becomes bottom and netGrowthValue becomes area; for
		// example grow 8, reduce 3 and net 5 give top 8, bottom 3, area 5. Errors propagate as in
		// buildThreeColorData.
		for (int i = 0; i < array.length(); i++)
		{
			JsonObject2 o = array.getJsonObject(i);
			String date = o.getString("historyDate");
			int growValue = o.getInt("growValue");
			int reduceValue = o.getInt("reduceValue");
			int netValue = o.getInt("netGrowthValue");

			TrendsItem item = new TrendsItem();
			item.setName(date);
			item.setBottom(reduceValue);
			item.setTop(growValue);
			item.setArea(netValue);
			items.add(item);	
		}
		chartData.setAllItems(items);

		return chartData;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Returns the first row's parentCode, or "" when there is no row, it is null or any exception
	 * occurs. The cursor is always closed.
	 */
	private String queryParentCode()
	{
		Cursor cs = null;
		try
		{
			// Matches rows by the current account as deviceId; only the first row is read.
			cs = this.database.query("v30_md_organization",
									new String[] { "parentCode" },
									"deviceId=?",
									new String[] { PreferenceHelper.getCurrentAccountFromContext(this) },
									null, null, null);
			if (cs != null)
			{
				if (cs.moveToFirst() && !cs.isNull(cs.getColumnIndex("parentCode")))
					return cs.getString(cs
							.getColumnIndex("parentCode"));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cs != null)
				cs.close();

		}
		return "";
	}

	/**
	 * 首次获得焦点时计算图表高度并加载数据
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Runs on the first focus gain, when the views have been measured and their heights are
		// usable. If the computed height is itself 0, a later focus change loads again.
		if (contentHeight == 0)
		{
			contentHeight = computeChartHeight();
			createProgress("请稍候…", "正在刷新数据…");
			loadChartData();
		}

	}

	boolean isStockTrend = true;
	private boolean isSowHerds = true;

	/**
	 * 图表区域的高度
	 * 
	 * @return
	 */
	private int computeChartHeight()
	{
		// Example: a 1920 px screen with a 72 px status bar and measured views of 100, 120, 96 and
		// 60 px leaves 1472 px, which is then converted by DensityUtil.px2dip.
		int screenHeight = this.getScreenHeight();
		int statusBarHeight = getStatusBarHeight(this);
		int contentHeight = screenHeight - statusBarHeight
				- parentView.getMeasuredHeight()
				- secondTopView.getMeasuredHeight()
				- trendsRadioView.getMeasuredHeight()
				- timeUpdateLayout.getMeasuredHeight();

		return DensityUtil.px2dip(this, contentHeight);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels the outstanding request, if any, and drops the handle.
		if (requestTask != null)
		{
			requestTask.cancel(true);
			requestTask = null;
		}
	}
}
