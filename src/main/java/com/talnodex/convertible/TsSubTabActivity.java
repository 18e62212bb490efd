/*
 * Second-level tab container. It reads the "modulesid" and "parentid" extras and gets the
 * submodule maps from ModuleParser, then adds one tab per module. Custom modules ("cus_module")
 * open BizActivity, or LocationBizActivity for ids 44, 340, 341, 64 and 65. Other modules open the
 * class ModuleRouter returns, and a module with no class is removed from modules so that list
 * indexes stay aligned with tab indexes. Changing tabs updates the parent TsTabActivity's top bar,
 * the tab text colors and currentModuleId, and can show a guide dialog. The public Biz methods
 * cast the current tab's context to BizActivity and forward calls or results to it.
 */
package com.talnodex.convertible;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talnodex.config.ModuleRouter;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.GuideDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TsSubTabActivity extends TabActivity implements TabHost.OnTabChangeListener {
	private TabHost tabHost; // 二级页面选项卡
	private ArrayList<HashMap<String, String>> modules; // 用于存储子模块（选项卡和按钮）各项信息
	private TabWidget tabWidget;
	public String currentModuleId = ""; // 当前子模块的编号
	private String modulesId = ""; // 标签栏的模块编号
	private String parentId = "";
	private GuideDialog guideDialog;
	/**
	 * Set by addTabs when the module list is empty or when every remaining module is a routed,
	 * non-custom one.
	 */
	public boolean noTabs = false;

	public Button getParentTabButton()
	{

		// Returns the parent's rightButton only when this activity is hosted in a TsTabActivity;
		// otherwise it returns null.
		if (getParent() != null && getParent() instanceof TsTabActivity) {
			return ((TsTabActivity) getParent()).rightButton;
		}

		return null;
	}

	public ArrayList<HashMap<String, String>> getModules() {
		return this.modules;
	}

	public TabHost getTabHost2() {
		return tabHost;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ts_sub_tab);

		Bundle tsbundle = this.getIntent().getExtras();
		if (tsbundle != null) {
			this.modulesId = tsbundle.getString("modulesid"); // 获取标签栏的模块编号
			this.parentId = tsbundle.getString("parentid");
		} else {
			// finish() does not return from onCreate, so setup continues with modulesId and
			// parentId still "".
			this.finish();
		}

		this.modules = ModuleParser.getSubmoduleMaps(modulesId, parentId); // 获取模块map集合

		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this); // 注册标签栏的事件
		tabWidget = tabHost.getTabWidget();
		// Build.VERSION.SDK is a string and must be parsed; on API 14 and above the divider
		// between tabs is removed.
		if (Integer.parseInt(Build.VERSION.SDK) >= 14)
			tabWidget.setDividerDrawable(null);

		addTabs();

		updateTabColors();

		// Hides the separator line under the last tab indicator; with no tabs, getChildAt(-1)
		// returns null and the step is skipped.
		View view = tabWidget.getChildAt(tabWidget.getChildCount() - 1);
		if (view != null) {
			View rl = view.findViewById(R.id.tabhost_widget_sub_line);
			rl.setVisibility(View.GONE);
		}
		// 设置默认显示的标签页
		tabHost.setCurrentTab(0);
	}

	private void addTabs() {
		int callout = 0;
		for (int i = 0; i < this.modules.size(); i++) {
			HashMap<String, String> se = this.modules.get(i);
			if (se.get("type").equals("cus_module")) { // 自定义模块
				Intent intent;
				if("44".equals(se.get("id")) || "340".equals(se.get("id")) || "341".equals(se.get("id")) || "64".equals(se.get("id")) || "65".equals(se.get("id"))) {
					// 客户拜访 出差模块特殊处理
					intent = new Intent(this,LocationBizActivity.class);
				} else {
					intent = new Intent(this, BizActivity.class);
				}
				intent.putExtra("parentid", parentId);
				intent.putExtra("moduleid", se.get("id")); // 自定义的模块编号
				intent.putExtra("modulesid", modulesId);
				intent.putExtra("titleName", se.get("text"));
				TabHost.TabSpec spec = tabHost.newTabSpec(se.get("id"))
						.setIndicator(createTabIndicator(se.get("text"))) // 标签名
						.setContent(intent);
				tabHost.addTab(spec);
			} else {
				Class clazz = ModuleRouter.getClassForModuleId(se.get("id"));
				if (clazz != null) {
					Intent intent = new Intent();
					intent.setClass(this, clazz);
					intent.putExtra("tabid", se.get("id")); // 选项卡对应的模块编号
					TabHost.TabSpec spec = tabHost.newTabSpec(se.get("id"))
							.setIndicator(createTabIndicator(se.get("text")))
							.setContent(intent);
					tabHost.addTab(spec);
					// callout counts the routed, non-custom tabs; it is compared with the final
					// list size below.
					callout++;
				} else {
					// Decrementing i after the removal makes the loop visit the element that
					// shifted into index i. For [A with no class, B], A is removed at i=0, i
					// becomes -1, and the loop then reads B at 0.
					this.modules.remove(i);
					i--;
				}
			}
		}

		if(this.modules.size() == 0){
			this.noTabs = true;
		}
		
		// For example, if 3 modules remain and all 3 were routed, there are no custom modules and
		// noTabs becomes true.
		if (callout == this.modules.size()) { // 没有自定义模块
			this.noTabs = true;
		}
	}

	/**
	 * 负责为指定的标签页创建新的指标
	 * 
	 * @param text 标签名
	 */
	private View createTabIndicator(String text) {
		View view = LayoutInflater.from(this).inflate(R.layout.tabhost_tabbtn_sub, null);
		TextView tv = (TextView) view.findViewById(R.id.tabhost_widget_sub);
		tv.setText(text);
		return view;
	}

	/**
	 * 根据选中的标签更新标签上文本的颜色
	 */
	private void updateTabColors() {

		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(R.id.tabhost_widget_sub);
			if (tabHost.getCurrentTab() == i) {
				// Relies on modules index i matching tab i, which the removals in addTabs keep
				// true.
				this.currentModuleId = this.modules.get(i).get("id");
				tv.setTextColor(this.getResources().getColor(R.color.tabbar_text_select));
			} else {
				tv.setTextColor(this.getResources().getColor(R.color.tabbar_text_nor));
			}
		}
	}

	/**
	 * 将回调分发到当前的BizActivity中
	 */
	public void dispatchToBiz(DocumentCallback callback) {
		// Requires the current tab's content to be a BizActivity; the cast throws otherwise. The
		// same holds for the other Biz forwarding methods.
		BizActivity biz = (BizActivity) (tabHost.getCurrentView().getContext());
        biz.loadFormData(callback);
	}

	public BaseFormWidget[] getBizWidgets() {
		BizActivity biz = (BizActivity) (tabHost.getCurrentView().getContext());
		return biz.getControllers();
	}

	public String getBizTag() {
		BizActivity biz = (BizActivity) (tabHost.getCurrentView().getContext());
		return biz.getErrorMessage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any menu items.
		return true;
	}

	@Override
	public void onTabChanged(String arg0) {
		int index = tabHost.getCurrentTab();
		HashMap<String,String> hashmap = this.modules.get(index);
		for(Map.Entry<String,String> entry : hashmap.entrySet()){
			Logger.info("TsSubTabActivity", "key:"+entry.getKey()+"   values:"+entry.getValue());
		}
		// Module id 47 maps to guide step 0, 46 to 10 and 48 to 12; any other id keeps -1 and
		// shows no guide.
		int step = -1;
		if ("47".equals(hashmap.get("id"))) {
			step = 0;
		} else if ("46".equals(hashmap.get("id"))) {
			step = 10;
		} else if ("48".equals(hashmap.get("id"))) {
			step = 12;
		}

		if (step > -1) {
			showGuide(step);
		}
		// Assumes the parent is a TsTabActivity. Custom modules update the title button, and the
		// others update the top bar.
		if (hashmap.get("type").equals("cus_module")) {
			((TsTabActivity) this.getParent()).updateTitleButton(hashmap.get("text"), false);
		} else {
			((TsTabActivity) this.getParent()).updateTopBar(hashmap.get("text"));
		}

		updateTabColors();
	}

	private void showGuide(int step) {
		String key = "";
		switch (step) {
		case -1:
			break;
		case 0:
			key = "guide00";

			break;
		case 10:
			key = "guide10";

			break;
		case 12:
			key = "guide12";

			break;
		}
		// 引导未显示过或引导开关未打开时显示引导
		if ((!PreferenceHelper.getInstance(this).getBoolean(key) || 
				!PreferenceHelper.getInstance(this).getBoolean("switchGuide"))) {
			// A dialog kept from an earlier call keeps the step it was built with; dismissGuide
			// clears it so the next call builds a new one.
			if (guideDialog == null) {
				guideDialog = new GuideDialog(this, new SubTabClickListener(this), step, 0);
			}
			if (!guideDialog.isShowing()) {
				guideDialog.show();
				PreferenceHelper.getInstance(this).putBoolean(key, true);
			}
		}
	}

	final void dismissGuide() {
		if (guideDialog != null && guideDialog.isShowing()) {
			guideDialog.cancel();
		}
		guideDialog = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Results other than codes 3 and 102 go to the current BizActivity's onPickerResult. Code
		// 102 goes to onActivityResult, but only when the current tab is a LocationBizActivity.
		if (requestCode != 3 && requestCode != 102) {
			if (tabHost.getCurrentView().getContext() instanceof BizActivity) {
				BizActivity activity = (BizActivity) (tabHost.getCurrentView().getContext());
				activity.onPickerResult(requestCode, resultCode, data);

			}
		}

		if (requestCode == 102) {// 百度采点
			if (tabHost.getCurrentView().getContext() instanceof LocationBizActivity) {
				LocationBizActivity activity = (LocationBizActivity) (tabHost.getCurrentView().getContext());
				activity.onActivityResult(requestCode, resultCode, data);

			}
		}

	}

	public void refreshBizPage() {
		// reload is called on the current BizActivity, while reloadBizPage below calls
		// onSubmitStart instead.
		BizActivity biz = (BizActivity) (tabHost.getCurrentView().getContext());
		biz.reload();

	}
	
	public void reloadBizPage() {
	    BizActivity biz = (BizActivity) (tabHost.getCurrentView().getContext());
        biz.onSubmitStart();
	}

}
