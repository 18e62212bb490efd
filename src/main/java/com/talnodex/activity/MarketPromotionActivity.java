/*
 * Lists market promotion work history in a pull-to-refresh list. On creation, a WorkHistoryLoader
 * fetches the records for the work content named 市场推广 and reports to MarketPromotionHandler.
 * Pulling the list reloads that same type. Item taps go to MarketPromotionItemClickListener, and
 * queryReport opens a DialogHelper dialog whose outcome reaches MarketPromotionDialogListener.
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

public class MarketPromotionActivity extends BaseActivity implements View.OnClickListener,
		PtrRefreshListener
{
	private ImageView backButton;
	private TextView titleText;
	private Button rightButton;

	private ListView listView;
	PtrClassicDefaultFrameLayout refreshLayout;
	MarketPromotionAdapter adapter;

	List<WorkHistory> records;
	private WorkHistoryLoader loader;
	/**
	 * Built when the activity is constructed, so it exists before initData passes it to the
	 * loader.
	 */
	private Handler handler = new MarketPromotionHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		createProgress("请稍候…", "正在获取历史拜访记录");
		// bindEvents uses backButton, which only initView assigns, so initView must already have
		// run by this point.
		bindEvents();
		initData();
	}

	@Override
	public void initData()
	{
		loader = new WorkHistoryLoader(this, handler);
		// The content type is looked up by its display name; the first load uses loadByTypeAsync,
		// while onRefresh later calls loadByType.
		loader.loadByTypeAsync(loader.getWorkContentByName("市场推广"));
	}

	@Override
	public void initView()
	{
		backButton = (ImageView) this.findViewById(R.id.top_left_imgBtn);
		titleText = (TextView) this.findViewById(R.id.top_activity_name);
		titleText.setText("市场推广");
		rightButton = (Button) this.findViewById(R.id.top_right_btn);
		// The right header button is removed from layout, so the header shows only the back image
		// and the title.
		rightButton.setVisibility(View.GONE);

		adapter = new MarketPromotionAdapter(this);
		refreshLayout = (PtrClassicDefaultFrameLayout) this.findViewById(R.id.xListView_ptr);
		listView = (ListView) this.findViewById(R.id.xListView);
		refreshLayout.setOnRefreshListener(this);
		listView.setAdapter(adapter);
		// The refresh header starts stamped with the current time; the millisecond count is passed
		// as a string and formatted as month, day, hour and minute.
		refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
		listView.setOnItemClickListener(new MarketPromotionItemClickListener(this));
	}

	@Override
	public int getLayout()
	{
		return R.layout.activity_market_promotion;
	}

	private void bindEvents()
	{
		backButton.setOnClickListener(this);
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
	
	public void queryReport(String departmentId, String startTime, String endTime,String number)
	{
		// Only the department and the two times reach the dialog; MarketPromotionDialogListener,
		// holding this activity, handles its outcome.
		DialogHelper.getInstance(this).showDialog(departmentId, startTime, endTime, new MarketPromotionDialogListener(this));
	}
	

	@Override
	public void onRefresh(PtrFrameLayout frame)
	{
		// Each pull restamps the header time before reloading the same content type that initData
		// requested.
		refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
		loader.loadByType(loader.getWorkContentByName("市场推广"));
	}

}
