/*
 * Screen for managing report subscriptions: a draggable grid of subscribed items above a grid of
 * items that can still be added, plus entries that open the plugin market. Both grids read their
 * data through adapters, and refreshLists redraws them and then recomputes which empty-state views
 * are visible. Plugin install and uninstall events arrive through EventBus between onCreate and
 * onDestroy and add or remove the matching item before refreshing. A handler lets the drag grid
 * switch the outer scroll view's touch interception on or off.
 */
package com.talnodex.exreport.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.config.TipHelper;
import com.talnodex.customer.dao.DictInfo;
import com.talnodex.exreport.widget.RadioListAdapter;
import com.talnodex.exreport.widget.draggridview.DragGridView;
import com.talnodex.exreport.widget.draggridview.DragGridViewScrollView;
import com.talnodex.exreport.widget.draggridview.SubscriptionDeletedAdapter;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginChangeEvent;
import com.talnodex.plugin.PluginManager;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.SettingsSync;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报表订阅界面
 * 
 */
@NickName("dy")
public class ReportSubscribeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView topLeftText;
	private TextView topRightText;
	private TextView titleText;
	private DragGridView subscribedGridView;
	private GridView candidateGridView;
	
	/**
	 * Package-visible so ScrollTouchHandler can switch its touch interception; null until initView
	 * assigns it.
	 */
	DragGridViewScrollView subscribedScrollView;
	/**
	 * 传给DragGridView的handler 以便改变DragGridViewScrollView是否截获onTouchEvent
	 * */
	private Handler outerHandler = new ScrollTouchHandler(this);
	private boolean isOwner;
	private TextView addItemTitleView;
	private TextView addPluginView;
	private ImageView pluginMarketView;
	
	/**
	 * Guards the guide tip so it is shown at most once per activity instance.
	 */
	private boolean guideShown = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserInfoDbDao userdao = new UserInfoDbDao(this);
		// isOwner becomes true only when a user record exists for the current account and its
		// owner flag is exactly the string 1.
		UserInfo userinfo = userdao.findUserByAccount(PreferenceHelper
				.getCurrentAccount());
		if (userinfo != null && userinfo.getIsOwner() != null
				&& userinfo.getIsOwner().equals("1")) {
			isOwner = true;
		} else {
			isOwner = false;
		}
		this.initData();
		// Registered here and unregistered in onDestroy, so plugin events reach onEventMainThread
		// only while the activity exists.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		topLeftText = (TextView) findViewById(R.id.top_left_text);
		topLeftText.setText("报表");
		topLeftText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.top_activity_name);
		titleText.setText("订阅");
		topRightText = (TextView) findViewById(R.id.top_right_text);
		topRightText.setVisibility(View.GONE);
		subscribedGridView = (DragGridView) findViewById(R.id.report_subscribed_gridview);
		subscribedGridView.setDragResponseMS(500);
		SubscriptionDeletedAdapter deletedAdapter = new SubscriptionDeletedAdapter(
				this, new SubscriptionRemoveListener(this));
		subscribedGridView.setAdapter(deletedAdapter);
		candidateGridView = (GridView) findViewById(R.id.report_can_be_subscribed_gridview);
		SubscriptionAdapter subscriptionAdapter = new SubscriptionAdapter(this,
				this);
		candidateGridView.setAdapter(subscriptionAdapter);
		subscribedScrollView = (DragGridViewScrollView) findViewById(R.id.report_subscribed_top_scrview);
		// ScrollTouchHandler treats message 0 as turning the scroll view's interception off and 1
		// as turning it back on.
		subscribedGridView.setOuterHandler(outerHandler);
		addItemTitleView = (TextView) findViewById(R.id.add_report_item_title);
		// The label has nine characters: the first three are drawn at 15dp in #666666 and the
		// bracketed hint at 3 to 9 at 12dp in #999999.
		SpannableStringBuilder addItemSpan = new SpannableStringBuilder("已添加（点击删除）");
		// applyDimension turns dip into pixels, for example 15dp at density 2.0 gives 30 pixels,
		// which AbsoluteSizeSpan then uses as a pixel size.
		AbsoluteSizeSpan addItemSizeSpan1 = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, DensityUtil.getDisplayMetrics(this)));
		AbsoluteSizeSpan addItemSizeSpan2 = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, DensityUtil.getDisplayMetrics(this)));
		ForegroundColorSpan addItemColorSpan1 = new ForegroundColorSpan(Color.parseColor("#666666"));
		ForegroundColorSpan addItemColorSpan2 = new ForegroundColorSpan(Color.parseColor("#999999"));
		addItemSpan.setSpan(addItemSizeSpan1, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		addItemSpan.setSpan(addItemColorSpan1, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		addItemSpan.setSpan(addItemSizeSpan2, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		addItemSpan.setSpan(addItemColorSpan2, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		addItemTitleView.setText(addItemSpan);
		addPluginView = (TextView) findViewById(R.id.tv_report_add_plugin);
		pluginMarketView = (ImageView) findViewById(R.id.iv_report_plugin_market);
		addPluginView.setOnClickListener(this);
		pluginMarketView.setOnClickListener(this);
		// Called after both adapters are set because it reads their counts.
		updateEmptyViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// By the time the window gains focus its views are laid out, so the anchor divider has a
		// position to point at; the flag keeps later focus changes from showing the tip again.
		if (hasFocus && !guideShown) {
			TipHelper.showTip(this, findViewById(R.id.canaddfirstdivider),
					0, "可以添加新报表",
					"guide_dialog_from_report_subscribe");
			guideShown = true;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.report_subscribe;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_text:
			UserTrackLogger.logButtonClick("fh");
			doBack();
			break;
		case R.id.tv_report_add_plugin:
			UserTrackLogger.logButtonClick("tj");
			// The add entry opens the market with argument 1 and the market icon with 0.
			PluginManager.openMarket(ReportSubscribeActivity.this, 1);
			break;
		case R.id.iv_report_plugin_market:
			PluginManager.openMarket(ReportSubscribeActivity.this, 0);
			break;
		}
	}

	@Override
	public void doBack() {
		// Uploads settings, then finishes with result code 102 for the calling activity to check.
		SettingsSync.startUploadAll();
		this.setResult(102);
		ReportSubscribeActivity.this.finish();
	}

	/**
	 * The placeholder is visible only while nothing is subscribed. The candidate section and its
	 * divider are hidden when nothing can be added, and are shown again only if the section was
	 * hidden, so already visible views are left alone.
	 */
	private void updateEmptyViews() {
		BaseAdapter deletedAdapter = (BaseAdapter) subscribedGridView
				.getAdapter();
		BaseAdapter canbeDeletedAdapter = (BaseAdapter) candidateGridView
				.getAdapter();
		RelativeLayout canbeDeletedLayout = (RelativeLayout) ReportSubscribeActivity.this
				.findViewById(R.id.report_can_be_subscribed_layout);
		View topPlaceHolder = ReportSubscribeActivity.this
				.findViewById(R.id.report_subscribed_top_imgview);
		View divider = ReportSubscribeActivity.this.findViewById(R.id.divider);
		if (deletedAdapter.getCount() == 0) {
			topPlaceHolder.setVisibility(View.VISIBLE);
		} else {
			topPlaceHolder.setVisibility(View.GONE);
		}
		if (canbeDeletedAdapter.getCount() == 0) {
			divider.setVisibility(View.GONE);
			canbeDeletedLayout.setVisibility(View.GONE);
		} else if (canbeDeletedLayout.getVisibility() == View.GONE) {
			divider.setVisibility(View.VISIBLE);
			canbeDeletedLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Call after any change to subscriptions: both grids redraw from their adapters and the
	 * empty-state views follow the new counts.
	 */
	final void refreshLists() {
		BaseAdapter deletedAdapter = (BaseAdapter) subscribedGridView
				.getAdapter();
		BaseAdapter canbeDeletedAdapter = (BaseAdapter) candidateGridView
				.getAdapter();
		deletedAdapter.notifyDataSetChanged();
		canbeDeletedAdapter.notifyDataSetChanged();
		updateEmptyViews();
	}

	/**
	 * Shows a single-choice dialog listing the text of each DictInfo in order, so list position i
	 * matches dictData entry i; currentIndex marks the starting choice. DictSelectListener gets
	 * the adapter, data, subscribe type and dialog to act on a tap.
	 */
	final void showRadioDialog(String title, String subscribeType, List<DictInfo> dictData, int currentIndex){
		final Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View radioDialog = layoutInflater.inflate(R.layout.radio_dialog, null);
		TextView titleView = (TextView) radioDialog.findViewById(R.id.tvTitle);
		titleView.setText(title);
		ListView radioListView = (ListView) radioDialog
				.findViewById(R.id.lvData);
		List<String> dataName = new ArrayList<String>();
		for (DictInfo dict : dictData) {
			dataName.add(dict.getText());
		}
		RadioListAdapter radioAdapter = new RadioListAdapter(dataName, currentIndex, layoutInflater);
		radioListView.setAdapter(radioAdapter);
		radioListView
				.setOnItemClickListener(new DictSelectListener(this, radioAdapter, dictData, subscribeType, dialog));
		dialog.setContentView(radioDialog);
		dialog.show();
	}  
    
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls this on the main thread. Null events and plugins whose app type is not 1 are
	 * ignored, as are actions other than install and uninstall.
	 */
	public void onEventMainThread(PluginChangeEvent event) {
		if (event == null) {
			return;
		}
		PluginApp plugin = event.getPlugin();
		if (plugin.getApptype() != 1) {
			return;
		}
		if ("install".equals(event.getAction())) { // 安装插件
			// The plugin id becomes the item's string key, the same key the uninstall branch looks
			// up.
			HomeFunctionManager.getInstance(ReportSubscribeActivity.this).addItem(FirstPageItem.TYPE_PLUIGIN, String.valueOf(plugin.getAppid()), plugin.getAppname());
			refreshLists();
		} else if ("uninstall".equals(event.getAction())) { // 卸载插件
			String pluginId = String.valueOf(plugin.getAppid());
			HashMap<String, FirstPageItem> fpItemMap = HomeFunctionManager.getInstance(ReportSubscribeActivity.this).getPluginMap();
			// Only an item already in the plugin map is removed; the lists are refreshed either
			// way.
			if (fpItemMap.containsKey(pluginId)) {
				FirstPageItem item = fpItemMap.get(pluginId);
				// 取消订阅该项
				HomeFunctionManager.getInstance(context).removeItem(item);
			}
			refreshLists();
		}
	}
	
}
