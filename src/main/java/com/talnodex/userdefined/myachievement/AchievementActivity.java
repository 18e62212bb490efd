/*
 * Shows two grids of achievement records read from the local table v40_achievement_info. Only rows
 * with showflag '1' are read: module ids below 2000 go to the first grid and ids of 2000 or more
 * go to the second. onCreate reads the display metrics and the database helper, registers this
 * activity as the AchievementTools listener, binds the views, shows the progress bar and calls
 * AchievementTools.syncAchievementsToday. Results come back through onResult and onFinished, which
 * post messages 1 and 2 to AchievementMessageHandler. Message 1 reloads the first grid and hides
 * the progress bar, and message 2 reloads the second grid. The activity also builds the two-part
 * styled text that the grid adapters draw.
 */
package com.talnodex.userdefined.myachievement;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.util.db.DbOperator;
import com.talnodex.widget.AchievementGridView;

import java.util.ArrayList;
import java.util.List;

@NickName("wdcj")
public class AchievementActivity extends UserTrackActivity implements AchievementListener {
	/**
	 * Log tag for every message from this screen; AchievementRequestHandler logs under it too.
	 */
	String tag = "AchievementActivity";
	// 手机分辨率
	DisplayMetrics displayMetrics;
	// 应用程序上下文
	TextView goBackButton;
	/**
	 * Application context, which the adapters use to inflate cell layouts and load module icons.
	 */
	Context appContext;
	// 点击统计代码, 按位置对应第一个网格视图的项
	String[ ] tabCodes = new String[ ] { "sxtb", "qlm", "zlz", "hqdj", }; 
	// 第一个网格视图
	private AchievementGridView firstGridView;
	// 第二个网格视图
	private AchievementGridView secondGridView;
	// 进度条
	private ProgressBar firstProgressBar;
	// 当前页面数据
	List<AchievementItem> firstList = null;
	// 当前页面数据
	List<AchievementItem> secondList = null;
	// 数据库操作对象
	private DbOperator dbHelper;
	// 处理消息的Handler
	private Handler handler = new AchievementMessageHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achievement);
		initState();
		// The listener is registered before the sync starts, so its onResult and onFinished
		// callbacks reach this instance.
		AchievementTools.setListener(this);
		AchievementTools.updateModuleTitle(this);
		initViews();
		// Must run after initViews, because setProgressVisible reads the progress bar field.
		initData();
	}
	@Override
	protected void onResume() {
		 super.onResume();
	}
	private void initState() {
		appContext = getApplicationContext();
		displayMetrics = new DisplayMetrics();  
		// Must be filled before any adapter is built, because the adapters and buildLinesSpannable
		// convert dip sizes with these metrics.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);  
		dbHelper = DbOperator.getInstance(this);
		onSetupDone();
	}
	/*
	 * 初始化界面状态
	 */
	private void initViews() {
		firstGridView = (AchievementGridView) findViewById(R.id.firstGridView);
		secondGridView = (AchievementGridView) findViewById(R.id.secondGridView);
		firstProgressBar = (ProgressBar) findViewById(R.id.firstprogressBar);
		goBackButton = (TextView)findViewById(R.id.go_back);
		goBackButton.setOnClickListener(new GoBackClickListener(this));
		firstGridView.setOnItemClickListener(new FirstItemClickListener(this));
	}
	private void initData(){
		setProgressVisible(true);
		// The progress bar shown just above stays visible until message 1 is handled.
		AchievementTools.syncAchievementsToday(appContext, dbHelper);
	}
	final void loadFirstAchievements(){
		queryAchievements(1);
	}
	final void loadSecondAchievements(){
		queryAchievements(2);
	}
	/**
	 * An empty list is only logged; the grid still gets an adapter, which then shows no cells.
	 */
	private void fillFirstGrid(List<AchievementItem> items){
		if(items.size() == 0){
			Logger.error(tag, "setFirstGridViewData data size=0");
		}
		FirstGridAdapter adapter = new FirstGridAdapter(this, items);
		firstGridView.setAdapter(adapter);
	}
	private void fillSecondGrid(List<AchievementItem> items){
		if(items.size() == 0){
			Logger.error(tag, "setSecondGridViewData data size=0");
		}
		SecondGridAdapter adapter = new SecondGridAdapter(this, items);
		secondGridView.setAdapter(adapter);
	}

	/*
	 * 创建自定义Spannable, 以换行符分为前后两部分, 分别设置颜色和大小
	 */
	final Spannable buildLinesSpannable(String sourceString,String firstColor,
									   String secondColor, int firstSize, int secondSize) {
		// Splits the text at its first newline. The part before it gets firstColor and firstSize,
		// and the part after it gets secondColor and secondSize; the newline itself stays
		// unstyled.
		SpannableStringBuilder spannable = new SpannableStringBuilder(sourceString);
		ForegroundColorSpan firstColorSpan = new ForegroundColorSpan(Color.parseColor(firstColor));
		ForegroundColorSpan secondColorSpan = new ForegroundColorSpan(Color.parseColor(secondColor));
		// 计算真正的大小,textview设置的大小是pt，sp,dp，px等。
		// 需要根据不同的手机分辨率来计算字体大小
		float firstFloat = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, firstSize, displayMetrics);
		// Sizes are converted from dip to whole pixels here, because AbsoluteSizeSpan without the
		// dip flag takes pixels; 16 dip at density 2.0 becomes 32 px.
		AbsoluteSizeSpan firstSpan = new AbsoluteSizeSpan((int)firstFloat);
		float secondFloat = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, secondSize, displayMetrics);
		AbsoluteSizeSpan secondSpan = new AbsoluteSizeSpan((int)secondFloat);
		// 找到换行符的位置
		int position = sourceString.indexOf("\n");
		// 获取字符串的总长度
		int totalLength = sourceString.length();
		// Without a newline nothing is styled and the plain text is returned.
		if(position == -1){
			Log.e(tag, "sourceString不包含换行符");
		} else{
			// For "Title\nDesc" the newline is at 5, so the first spans cover [0,5) and the second
			// spans cover [6,10).
			spannable.setSpan(firstColorSpan, 0, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(firstSpan, 0, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(secondColorSpan, position + 1, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(secondSpan, position + 1, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
	/*
	 * 自定义Spannable显示字体和颜色大小，它由两部分构成。这里的具体颜色和相应的大小
	 */
	final Spannable buildInlineSpannable(String firstText, String secondText,int firstSize, int secondSize, String firstColor, String secondColor) {
		// Unlike buildLinesSpannable, the sizes here are passed with the dip flag set, so Android
		// scales them and no metrics are needed.
		SpannableStringBuilder spannable = new SpannableStringBuilder(firstText + secondText);
		ForegroundColorSpan firstSpan = new ForegroundColorSpan(Color.parseColor(firstColor));
		ForegroundColorSpan secondSpan = new ForegroundColorSpan(Color.parseColor(secondColor));
		// 字体大小以dip为单位
		AbsoluteSizeSpan blueSpan = new AbsoluteSizeSpan(firstSize, true);
		AbsoluteSizeSpan redSpan = new AbsoluteSizeSpan(secondSize, true);
		int firstLength = firstText.length();
		int secondLength = secondText.length();
		// For "25" and "kg" the first spans cover [0,2) and the second spans cover [2,4).
		spannable.setSpan(blueSpan, 0, firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(firstSpan, 0, firstLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(redSpan, firstLength, firstLength + secondLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(secondSpan, firstLength, firstLength + secondLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
	/**
	 * Code 1 builds the first-grid query and code 2 the second-grid query. Any other code builds
	 * an empty query and fills no grid.
	 */
	private void queryAchievements(int queryCode){
		StringBuilder sql = new StringBuilder();
		switch(queryCode){
		case 1:
			sql.append("select module_id,module_title,module_description,counts,doublecounts,unit,module_icon,update_time,");
			sql.append("expand1,expand2,expand3,showflag from v40_achievement_info where module_id < 2000 and showflag='1'");
			break;
		case 2:
			sql.append("select module_id,module_title,module_description,counts,doublecounts,unit,module_icon,update_time,");
			sql.append("expand1,expand2,expand3,showflag from v40_achievement_info where module_id >= 2000 and showflag='1'");
			break;
		}
		List<AchievementItem> items = new ArrayList<AchievementItem>();
		try {
			items = AchievementTools.queryAchievementList(dbHelper, sql.toString());
			switch(queryCode){
			case 1:
				fillFirstGrid(items);
				break;
			case 2:
				fillSecondGrid(items);
				break;
			}
		} catch (Exception e){
			Logger.error(tag, "queryAchievementFromLocalDB error");
			e.printStackTrace();
		}
	}
	/*
	 * 处理服务器返回数据
	 */
	void handleResponse(String responseString) {
		// A null or empty response is logged and ignored.
		if(TextUtils.isEmpty(responseString)){
			Logger.error(tag, "handleAchievementData responseString is null");
			return;
		}
	}
	private void onSetupDone() {
		
	}
	@Override
	protected void onDestroy() {
		// Pending messages are removed so that no load runs against a destroyed activity; nulling
		// the field makes later callbacks no-ops.
		if(handler != null){
			 handler.removeCallbacksAndMessages(null);
			 handler = null;
		}
		super.onDestroy();
	}
	@Override
	public void onResult(int nRet, String msg, int querycode) {
		// Only result code 1004 acts here, by posting message 1; every other code is ignored.
		switch (nRet) {
		case 1004:
			if(handler != null){
				handler.sendEmptyMessage(1);
		    }
			break;
		}
		
	}
	@Override
	public void onFinished(boolean isOK) {
		if(handler != null){
			// Message 1 carries the success flag. The empty message 2 is queued after it on the
			// same handler, so the first grid loads before the second.
			Message message = handler.obtainMessage();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSuccessGetServerData", isOK);
			message.setData(bundle);
			handler.sendMessage(message);
			handler.sendEmptyMessage(2);
		}
	}
	void setProgressVisible(boolean isVisible){
		// Visibility is only changed when it differs; hiding uses GONE, so the bar gives up its
		// layout space.
		if(isVisible){
			if(firstProgressBar.getVisibility() != View.VISIBLE){
				firstProgressBar.setVisibility(View.VISIBLE);
			}
		} else {
			if(firstProgressBar.getVisibility() == View.VISIBLE){
				firstProgressBar.setVisibility(View.GONE);
			}
		}
	}
}
