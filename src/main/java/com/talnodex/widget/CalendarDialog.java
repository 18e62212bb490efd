/*
 * Activity shown as a bottom dialog for choosing plan dates for a route's customers. onCreate
 * inflates the layout, sets the calendar pager to page 500 and sizes the window; loadRouteInfo
 * reads the customer codes and route name from the intent. Back and next step the pager one page
 * at a time, and onResume gives CalendarFragment a callback bound to this activity. On OK the
 * chosen dates and customers go to VisitPlanManager before the activity finishes with its result.
 */
package com.talnodex.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.activity.CalendarFragment;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.adapter.CalendarPagerAdapter;
import com.talnodex.customer.VisitPlanManager;
import com.talnodex.dao.CalendarItem;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.CalendarUtil;
import com.talnodex.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dialog :choose plan dates ;<br/>
 * resultCode:1681 indicates the <strong>Add</strong> button was clicked.
 * result Data: {@code refresh boolean} extra, and the chosen dates as the {@code planDate} string list.
 */
@NickName(value = "jrjh")
public class CalendarDialog extends UserTrackActivity implements View.OnClickListener {

	TextView dateText;
	TextView okButton;
	private MyViewPager pager;
	private CalendarPagerAdapter pagerAdapter;
	private TextView titleView;

	/**
	 * Dates chosen so far, read when OK is pressed.
	 */
	List<String> selectedDates = new ArrayList<String>();
	List<CalendarItem> items = new ArrayList<CalendarItem>();
   private VisitPlanManager planSaver;
   /**
    * True between onResume and onPause.
    */
   boolean visible;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_plan);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		pager = (MyViewPager) findViewById(R.id.viewpager);
		dateText = (TextView)findViewById(R.id.tv_date);
		okButton = (TextView)findViewById(R.id.btn_ok);
		titleView = (TextView)findViewById(R.id.tv_title);
		okButton.setOnClickListener(this);
		((TextView)findViewById(R.id.btn_cancel)).setOnClickListener(this);
		((ImageView)findViewById(R.id.btn_back)).setOnClickListener(this);
		((ImageView)findViewById(R.id.btn_next)).setOnClickListener(this);
		pagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager(), 0, true);
		 // Back and next change this by one per press and move the pager to it.
		 currentPage = 500;
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(currentPage);
		pager.setOnPageChangeListener(new CalendarPageListener(this));
		setupWindow();
		loadRouteInfo();
	}


	@Override
	protected void onPause() {
		visible = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		visible = true;
		super.onResume();
		CalendarFragment.setCallback(new CalendarCallback(this));
	}

	/**
	 * Load route information.
	 */
	private void loadRouteInfo() {
		cusCode = getIntent().getStringExtra("intent_cusCode");
		// The route's customers, joined by commas, are the ones added to each chosen date.
		dates = new ArrayList<String>();
		// Example: "A01,B02" gives [A01, B02]; a missing or empty extra leaves the list empty.
		if (cusCode != null && cusCode.length() > 0) {
			dates.addAll(java.util.Arrays.asList(cusCode.split(",")));
		}
		titleView.setText(getIntent().getStringExtra("intent_routeName"));
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the + 1.
		String s = c.get(Calendar.YEAR) + "年" + CalendarUtil.formatTwoDigits(c.get(Calendar.MONTH) + 1) + "月";
		dateText.setText(s);
	}

	/**
	 * 底部显示窗口.
	 */
	private void setupWindow() {
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Uses 70% of the display height and its full width, dims what is behind by half, and
		// anchors the window to the bottom.
		lp.height = (int) (d.getHeight() * 0.7);
		lp.width = (int) (d.getWidth() * 1.0);
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setAttributes(lp);
	}

	int currentPage ;




	final void updateOkButton(boolean update) {
		if (update) {
			okButton.setBackgroundResource(R.drawable.redbtn);
		} else {
			okButton.setBackgroundResource(R.drawable.btn_grey);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			UserTrackLogger.logButtonClick("qx");
			finish();
			break;
		case R.id.btn_ok:
			// With no date chosen, a toast is shown and the dialog stays open.
			if(selectedDates.size()==0){
				ToastUtil.show(this, "请选择日期");
			} else{
				// Created on the first OK and reused after that.
				if(planSaver==null) planSaver=new VisitPlanManager(this,false);
				planSaver.addCustomersToPlans(selectedDates,dates);
				Intent intent = new Intent();
				intent.putExtra("refresh",true);
				// The cast holds because selectedDates is created as an ArrayList.
				intent.putStringArrayListExtra("planDate",(ArrayList<String>) selectedDates);
				setResult(1681, intent);
				UserTrackLogger.logButtonClick("add");
				finish();
			}
			break;
		case R.id.btn_back:
			currentPage--;
			pager.setCurrentItem(currentPage);

			break;
		case R.id.btn_next:
			currentPage++;
			pager.setCurrentItem(currentPage);
			break;
		}
	}
	String cusCode;
	Date date;
	List<String> dates ;
}
