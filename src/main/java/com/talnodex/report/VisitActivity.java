/*
 * Shows visit records that a background report service sends back, with a detail header for the
 * first record, a sort bar, search, pull-to-refresh and stepping back up through levels. onCreate
 * wires the views and asks the service for data with a type 5 request. Clicks, refresh and the
 * back key send further typed Request objects (0, 6, 7) to the same service, and results arrive
 * through updateReport, which fills the headers and adapters. The visit adapter's selected index
 * serves as the current depth and decides whether the trajectory button shows, while the
 * refreshing flag keeps refresh requests from overlapping.
 */
package com.talnodex.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.report.model.Request;
import com.talnodex.report.model.VisitInfo;
import com.talnodex.report.network.NetworkUtils;
import com.talnodex.report.view.FirstItemVisibleListener;
import com.talnodex.report.view.ListHeaderView;
import com.talnodex.report.view.ListViewEx;
import com.talnodex.report.view.RefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@Deprecated()
public class VisitActivity extends BaseActivity implements View.OnClickListener,
		RefreshListener, FirstItemVisibleListener {
	ImageView backView;
	Button searchButton;
	Button refreshButton;
	AutoCompleteTextView searchEditText;
	SearchResultAdapter searchAdapter;

	private ListViewEx listView;
	VisitListAdapter visitAdapter;
	private View headerView;
	private TextView nameText;
	private ImageView trajectoryButton;
	private ImageView locationButton;
	private TextView firstInfoText;
	private TextView secondInfoText;
	private TextView thirdInfoText;
	private VisitInfo currentVisit;
	private ListHeaderView listHeader;
	/**
	 * Measured height of the sort header, reused as the negative top padding that hides it.
	 */
	private int listHeaderHeight;
	private ImageView goToTopButton;
	private TextView emptyTipText;
	/**
	 * Stays zero until the first updateReport reads the go-to-top button's measured height; both
	 * slide animations use it as their vertical offset.
	 */
	private int slideDistance;
	private int headerHeight;
	private TextView updateTimeText;
	/**
	 * Starts true because onCreate already sends a load request, so the refresh button only shows
	 * a toast until the first handled result clears it.
	 */
	private boolean refreshing = true;
	VisitHandler handler = null;
	/**
	 * Records which padding the sort header last got: true after it was given zero padding
	 * (shown), false while it keeps the negative padding it started with.
	 */
	private boolean listHeaderHidden = false;
	/**
	 * Set once the detail header gets zero padding and never reset here, so the header is only
	 * expanded once.
	 */
	private boolean headerExpanded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_visit);
		
		// Created before any request goes out, because handleResultCode posts error messages to
		// it.
		handler = new VisitHandler(this);
		backView = (ImageView) findViewById(R.id.top_left_imgBtn);
		backView.setOnClickListener(this);
		
		searchButton = (Button) findViewById(R.id.top_right_btn_search);
		searchButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.top_right_btn_refesh);
		refreshButton.setOnClickListener(this);
		
		searchEditText = (AutoCompleteTextView) findViewById(R.id.edittext_search);
		searchAdapter = new SearchResultAdapter<>(this);
		searchEditText.setAdapter(searchAdapter);
		searchEditText
				.setOnItemClickListener(new VisitItemClickListener(this));
		
		goToTopButton = (ImageView) findViewById(R.id.report_visit_go_to_top);
		goToTopButton.setOnClickListener(this);
		emptyTipText = (TextView) findViewById(R.id.report_visit_tip);
		listView = (ListViewEx) findViewById(R.id.listview_visit);
		listView.setEnabled(true);
		// Both header views are added here, before the adapter is set on the list.
		initHeaderViews();
		visitAdapter = new VisitListAdapter(this);
		listView.setAdapter(visitAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnFirstItemVisibleListener(this);
		updateTimeText = (TextView) findViewById(R.id.report_updatetime_tip);
		updateTimeText.requestFocus();

		// The initial request has type 5 and code "-1"; if it comes back empty with result code 0,
		// updateReport shows the no-visit tip.
		Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
		Request request = new Request();
		request.setType(5);
		request.setCode("-1");
		intent.putExtra("REQUEST", request);
		startService(intent);
	}
	
	/**
	 * Builds two list headers: a detail card for the current visit and a sort-option bar. Each is
	 * measured and pushed above the list by a negative top padding equal to its height. For
	 * example, a header 120 pixels high gets a top padding of -120 and stays hidden until
	 * updateReport sets its padding to 0.
	 */
	private void initHeaderViews(){
		LayoutInflater inflater = (LayoutInflater) 
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.report_visit_item, null);
		nameText = (TextView) headerView.findViewById(R.id.textview_visit_name);
		trajectoryButton = (ImageView) headerView.findViewById(R.id.imageview_visit_trajectory);
		trajectoryButton.setBackgroundResource(R.drawable.ffrs_back_btn_bg);
		locationButton = (ImageView) headerView.findViewById(R.id.imageview_visit_location);
		firstInfoText = (TextView) headerView.findViewById(R.id.textview_visit_0);
		secondInfoText = (TextView) headerView.findViewById(R.id.textview_visit_1);
		thirdInfoText = (TextView) headerView.findViewById(R.id.textview_visit_2);
		trajectoryButton.setOnClickListener(this);
		// Starts hidden; it becomes visible only in updateReport, and only while the selected
		// index is above 0.
		trajectoryButton.setVisibility(View.INVISIBLE);
		locationButton.setOnClickListener(this);
		
		listHeader = new ListHeaderView(this);
		listHeader.setItemLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		listHeader.setOnSequenceChangeListener(new VisitSortOptionListener(this));

		// Both headers start hidden above the list by a negative top padding
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		// The detail header is added first, so it sits above the sort bar.
		listView.addHeaderView(headerView);
		
		measureView(listHeader);
		listHeaderHeight = listHeader.getMeasuredHeight();
		listHeader.setPadding(0, -listHeaderHeight, 0, 0);
		listView.addHeaderView(listHeader);
	}

	/**
	 * Only result types 0, 5, 6 and 7 are handled here; for any other type nothing changes, and
	 * the refreshing flag is not cleared either.
	 */
	@Override
	public void updateReport(Object result, Request request, String updateTime, int resultCode) {
		// On the first call the button's height is captured and the button slides down out of
		// view, because the list starts at its top.
		if(slideDistance == 0){
			slideDistance = goToTopButton.getMeasuredHeight();
			slideDown(goToTopButton);
		}
		int type = request.getType();
		if (type == 0
				|| type == 5
				|| type == 6
				|| type == 7) {
			listView.onRefreshComplete();
			ArrayList<VisitInfo> visits = (ArrayList<VisitInfo>) result;
			if (visits != null && visits.size() > 0) {
				// A type 0 result is a full refresh, so the depth goes back to the top level.
				if(type == 0){
					visitAdapter.setSelectedIndex(0);
					trajectoryButton.setVisibility(View.INVISIBLE);
				}
				currentVisit = visits.get(0);
				if(updateTime != null){
					SimpleDateFormat format = new SimpleDateFormat(
							getResources().
							getString(R.string.report_visit_date_format));
					// updateTime holds epoch milliseconds as a string; format accepts the Long
					// because DateFormat formats a Number as milliseconds.
					updateTime = format.format(Long.valueOf(updateTime));
					updateTimeText.setText(getResources()
							.getString(R.string.report_updatetime) + updateTime);
				}
				if(!headerExpanded){
					headerView.setPadding(0, 0, 0, 0);
					headerExpanded = true;
				}
				nameText.setText(currentVisit.getName());
				// After a type 0 result the index was just set to 0, so the button stays hidden;
				// deeper levels show it.
				if(visitAdapter.getSelectedIndex() > 0){
					trajectoryButton.setVisibility(View.VISIBLE);
				}
				firstInfoText.setText(currentVisit.getKey0() + ": " + currentVisit.getContent0());
				secondInfoText.setText(currentVisit.getKey1() + ": " + currentVisit.getContent1());
				thirdInfoText.setText(currentVisit.getKey2() + ": " + currentVisit.getContent2());
				String headerText = currentVisit.getContents();
				// The sort labels change only when the record carries non-empty contents;
				// otherwise the earlier labels stay.
				if(headerText != null && !"".equals(headerText)){
					listHeader.setTexts(headerText);		
				}
				searchAdapter.setItems(visits);
				// The return value of setVisits picks the branch. If it is true, the sort bar is
				// hidden again. If it is false, the sort bar is shown, and when there are at least
				// two records they are re-sorted on a background thread using the sort bar's
				// current action.
				if (visitAdapter.setVisits(visits)) {
					if(listHeaderHidden){
						listHeader.setPadding(0, -listHeaderHeight, 0, 0);
					}
					listHeaderHidden = false;
				} else {
					if(!listHeaderHidden){
						listHeader.setPadding(0, 0, 0, 0);
					}
					listHeaderHidden = true;
					if(visits.size() > 1){
						VisitSortThread sortThread = new VisitSortThread(
								VisitActivity.this, listHeader.getAction(), visitAdapter.getVisits());
						sortThread.start();						
					}
				}
				emptyTipText.setVisibility(View.GONE);
			} else {
				// An empty result counts only with result code 0. For type 5 it shows the empty
				// tip and puts the no-visit text in the update-time line. For other types the
				// no-info tip appears only when the adapter already has no rows, so an empty
				// refresh keeps the rows it had.
				if (resultCode == 0) {
					if (type == 5) {
						emptyTipText.setVisibility(View.VISIBLE);
						updateTimeText.setText(getResources().getString(
										R.string.report_novisit_tip));
					} else {
						if (visitAdapter.getVisits() == null
								|| visitAdapter.getVisits().size() == 0) {
							emptyTipText.setText(getResources()
									.getString(R.string.report_novisitinfo_tip));
							emptyTipText.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			// Cleared for every handled type, whatever the result code, before that code is dealt
			// with.
			refreshing = false;
			handleResultCode(resultCode);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View clickButton) {
		switch (clickButton.getId()) {
		case R.id.top_left_imgBtn:
			// While search is open, the back arrow closes it, restores the buttons, hides the
			// keyboard and reloads the current record's level with a type 6 request. Otherwise it
			// stops the service and closes the screen.
			if (searchEditText.getVisibility() == View.VISIBLE) {
				searchEditText.setVisibility(View.GONE);
				searchEditText.setText("");
				backView.setImageResource(R.drawable.top_left_img);
				refreshButton.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.VISIBLE);
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				if(currentVisit != null){
					Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
					String name = currentVisit.getCode();
					Request request = new Request();
					request.setType(6);
					request.setCode(name);
					intent.putExtra("REQUEST", request);
					startService(intent);
				}
			} else {
				stopService(new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management"));
				finish();
			}
			break;
		case R.id.top_right_btn_refesh:
			// Blocks a second refresh while one is running; the flag is cleared again in
			// updateReport or in onRefresh when there is no network.
			if(refreshing){
				Toast.makeText(VisitActivity.this, 
						getResources().getString(R.string.report_visit_refreshing),
						Toast.LENGTH_SHORT).show();
			}else{
				refreshing = true;
				listView.refresh();
			}
			break;
		case R.id.top_right_btn_search:
			searchEditText.setVisibility(View.VISIBLE);
			backView.setImageResource(R.drawable.ffrs_back);
			refreshButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			break;
		case R.id.report_visit_go_to_top:
			// smoothScrollToPositionFromTop needs API 11, so older platforms jump straight to the
			// top with setSelection.
			if(android.os.Build.VERSION.SDK_INT >= 11){
				listView.smoothScrollToPositionFromTop(0, 0, 500);
			}else{
				listView.setSelection(0);
			}
			break;
			
		case R.id.imageview_visit_location:
			// Does nothing before any record has arrived; otherwise it opens LocationActivity with
			// a type 10 request carrying the record's code and its type as the employee flag.
			if(currentVisit != null){
				Intent intent = new Intent(this, LocationActivity.class);
				String isEmployee = currentVisit.getType();
				Request request = new Request();
				request.setCode(currentVisit.getCode());
				request.setIsEmployee(isEmployee);
				request.setType(10);
				intent.putExtra("REQUEST", request);
				startActivity(intent);
			}
			break;
		case R.id.imageview_visit_trajectory:			
			// Steps up one level, as the back key does: it lowers the index, hides the button at
			// the top level and asks for the parent's level with type 7. currentVisit is not
			// checked for null here because the button is made visible only after updateReport has
			// set it.
			int index = visitAdapter.getSelectedIndex();
			visitAdapter.setSelectedIndex(index - 1);
			if(visitAdapter.getSelectedIndex() == 0){
				trajectoryButton.setVisibility(View.INVISIBLE);
			}
			Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
			String name = currentVisit.getParentsCode();
			Request request = new Request();
			request.setType(7);
			request.setCode(name);
			intent.putExtra("REQUEST", request);
			startService(intent);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onRefresh() {
		// With a network connection this sends a type 0 request and scrolls to the top. Without
		// one, it ends the refresh animation and clears the flag itself, since no result will come
		// back to do it, and then shows an alert.
		if (NetworkUtils.isNetworkConnected()) {
			Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
			Request request = new Request();
			request.setType(0);
			request.setCode("-1");
			intent.putExtra("REQUEST", request);
			startService(intent);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				listView.smoothScrollToPositionFromTop(0, 0, 300);
			} else {
				listView.setSelection(0);
			}
		} else {
			listView.onRefreshComplete();
			refreshing = false;
			showErrorDialog(getResources().getString(R.string.report_service_no_internetconnect));
		}
	}

	@Override
	public void onFirstItemVisibilityChanged(int firstItem) {		
		// The go-to-top button slides out of view while the first row is visible and slides back
		// in once the list has scrolled past it.
		if(firstItem == 0){
			slideDown(goToTopButton);
		}else{
			slideUp(goToTopButton);
		}
	}
	
	private void slideUp(View viewToSlide){
		// Clearing first drops any running slide, so the new one starts from its own start offset;
		// fillAfter keeps the view where the animation ends.
		viewToSlide.clearAnimation();
		TranslateAnimation translate = new TranslateAnimation(
                0.0f, 0.0f, this.slideDistance, 0.0f);
        translate.setDuration(500);
        translate.setFillAfter(true);
        viewToSlide.setAnimation(translate);
	}
	
	private void slideDown(View viewToSlide){
		viewToSlide.clearAnimation();
		// Moves the view slideDistance pixels down over one second, twice as long as sliding up.
		TranslateAnimation translate = new TranslateAnimation(
                0.0f, 0.0f, 0.0f, this.slideDistance);
        translate.setDuration(1000);
        translate.setFillAfter(true);
        viewToSlide.setAnimation(translate);
	}

	private void handleResultCode(int resultCode) {
		// A new Message is built on every call because a Message that has been sent cannot be sent
		// again.
		Message msg = new Message();
		msg.what = 1002;
		// Code 0 stores the current time, formatted, under the "UpdateTime" preference. Codes 1, 2
		// and 3 each post message 1002 carrying their own error text to the handler. Any other
		// code is ignored.
		switch (resultCode) {
		case 0:
			getResources().getString(R.string.report_service_no_exception);
			SharedPreferences preferences = getSharedPreferences("UpdateTime", MODE_PRIVATE);
			SimpleDateFormat format = new SimpleDateFormat(
					getResources().getString(
							R.string.report_visit_date_format));
			String time = format.format(new Date());
			preferences.edit().putString("UpdateTime", time).commit();
			break;
		case 1:
			msg.obj = getResources().
			getString(R.string.report_service_timeout_exception);
			handler.sendMessage(msg);
			break;
		case 2:
			msg.obj = getResources().
			getString(R.string.report_service_error_exception);
			handler.sendMessage(msg);
			break;
		case 3:
			msg.obj = getResources().
			getString(R.string.report_service_data_exception);
			handler.sendMessage(msg);
			break;

		default:
			break;
		}
	}

	final void showErrorDialog(String message) {
		// Shows a one-button alert whose text is the given message, through the shared
		// DialogHelper instance.
		DialogHelper.getInstance(
				VisitActivity.this)
				.showAlert("提示",
						message, "确定",
						new EmptyDialogButtonListener(this));
	}
	
	// Measures a view before layout so that its height is known
	private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The width is measured with no parent constraint. The height is exact when the layout
        // params give a positive value (80 gives EXACTLY 80); otherwise, as with WRAP_CONTENT, it
        // is left unspecified so the view reports its natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		int index = visitAdapter.getSelectedIndex();
		// Below the top level, back steps up one level and is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK && index > 0){
			visitAdapter.setSelectedIndex(index - 1);
			if(visitAdapter.getSelectedIndex() == 0){
				trajectoryButton.setVisibility(View.INVISIBLE);
			}
			Intent intent = new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management");
			String name = currentVisit.getParentsCode();
			Request request = new Request();
			request.setType(7);
			request.setCode(name);
			intent.putExtra("REQUEST", request);
			startService(intent);
			handled = true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK && index == 0){
			stopService(new Intent("com.ixnofen.report.ReportService").setPackage("com.talnodex.management"));
			handled = super.onKeyDown(keyCode, event);
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
