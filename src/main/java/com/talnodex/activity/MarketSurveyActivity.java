/*
 * Lists market survey work history in a pull-to-refresh list. It loads records for the work
 * content named 市场调查 through a WorkHistoryLoader whose results go to MarketSurveyHandler. A
 * refresh gesture repeats the load for that type. Taps on rows go to
 * MarketSurveyItemClickListener, and querySurvey opens a DialogHelper dialog answered by
 * MarketSurveyDialogListener.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.customer.WorkHistoryLoader;
import com.talnodex.dao.WorkHistory;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.List;

public class MarketSurveyActivity extends BaseActivity implements View.OnClickListener,
		PtrRefreshListener{
	private ImageView backButton;
	private TextView titleText;
	private Button rightButton;

	private ListView listView;
	PtrClassicDefaultFrameLayout refreshLayout;
	MarketSurveyAdapter adapter;

	List<WorkHistory> records;
	private WorkHistoryLoader loader;
	/**
	 * A field initializer, so the handler is ready before initData hands it to the loader.
	 */
	private Handler handler = new MarketSurveyHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		createProgress("请稍候…", "正在获取历史拜访记录");
		// backButton is only assigned in initView, so bindEvents depends on initView having run
		// earlier in creation.
		bindEvents();
		initData();
	}

	private void bindEvents()
	{
		backButton.setOnClickListener(this);
	}

	@Override
	public void initData()
	{
		loader = new WorkHistoryLoader(this, handler);
		// Resolves the survey content type by name and starts loadByTypeAsync; refreshes later use
		// loadByType.
		loader.loadByTypeAsync(loader.getWorkContentByName("市场调查"));
	}

	@Override
	public void initView()
	{
		backButton = (ImageView) this.findViewById(R.id.top_left_imgBtn);
		titleText = (TextView) this.findViewById(R.id.top_activity_name);
		titleText.setText("市场调查");
		rightButton = (Button) this.findViewById(R.id.top_right_btn);
		// GONE rather than INVISIBLE, so the hidden right button takes no header space.
		rightButton.setVisibility(View.GONE);

		adapter = new MarketSurveyAdapter(this);
		refreshLayout = (PtrClassicDefaultFrameLayout) this.findViewById(R.id.xListView_ptr);
		listView = (ListView) this.findViewById(R.id.xListView);
		refreshLayout.setOnRefreshListener(this);
		listView.setAdapter(adapter);
		// Seeds the refresh header with the current time, formatted from the millisecond count as
		// month, day, hour and minute.
		refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
		listView.setOnItemClickListener(new MarketSurveyItemClickListener(this));
	}

	@Override
	public int getLayout()
	{
		return R.layout.activity_market_survey;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_left_imgBtn:
			finish();
			break;
		}
	}
	
	public void querySurvey(String departmentId, String startTime, String endTime,String number)
	{
		// The department and time range are shown in the dialog; the result goes to
		// MarketSurveyDialogListener, which keeps a reference to this activity.
		DialogHelper.getInstance(this).showDialog(departmentId, startTime, endTime, new MarketSurveyDialogListener(this));
	}
	
	
	@Override
	public void onRefresh(PtrFrameLayout frame)
	{
		// The header time is updated first, then the same survey type is fetched again.
		refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
		loader.loadByType(loader.getWorkContentByName("市场调查"));
	}
}
