/*
 * Filter menu for the customer-visit report, with a week or month radio choice and a level label
 * that opens ReportCustomerMenuListFragment. onCreateView restores both choices from the shared
 * sift. The level picked in the sub-list arrives in onActivityResult and is held in selectedLevel
 * until confirm. Confirm marks the activity for refresh, writes the choices into the sift and
 * hides the menu, while cancel only hides it.
 */
package com.talnodex.report.module.customer;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.CustomVisitPieActivity;
import com.talnodex.management.R;
import com.talnodex.report.model.CustomerLevel;
import com.talnodex.report.module.ReportLocationBaseFragment;

/** 
 * 客户拜访筛选菜单
 */
public class ReportCustomerVisitMenuFragment extends ReportLocationBaseFragment implements View.OnClickListener, View.OnTouchListener {

	private TextView cancelView; // 取消按钮
	private TextView confirmView; // 确定按钮
	
	private RadioGroup radioGroup;
	private RadioButton weekRadio; 
	private RadioButton monthRadio; 
	
	private RelativeLayout rangeLayout;
	private TextView levelLabel;

	private ReportCustomerMenuListFragment levelMenuFragment;
	private CustomerLevel selectedLevel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_fragment_customer_visit, container, false);
		this.cancelView = (TextView) view.findViewById(R.id.tv_menu_cancel);
		this.confirmView = (TextView) view.findViewById(R.id.tv_menu_confirm);
		
		this.radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup2);
		this.weekRadio = (RadioButton) view.findViewById(R.id.radioGroup2_radio1);
		this.monthRadio = (RadioButton) view.findViewById(R.id.radioGroup2_radio2);

		this.rangeLayout = (RelativeLayout) view.findViewById(R.id.rl_03);
		this.levelLabel = (TextView) view.findViewById(R.id.textView3_to);
		
		this.cancelView.setOnClickListener(this);
		this.confirmView.setOnClickListener(this);
		this.levelLabel.setOnClickListener(this);
		
		this.restoreTimeChoice();
		return view;
	}
	
	/** 
	 * 恢复筛选条件
	 */
	private void restoreTimeChoice() {
		// Only "本月" selects the month radio, and any other value, null included, selects the week
		// radio.
		if("本月".equals(this.sift.time)){
			this.checkRadio(2);
		}else{
			this.checkRadio(1);
		}
		
		// A null or empty level leaves the label with its layout text.
		if(!TextUtils.isEmpty(this.sift.customerlevel)){
			this.levelLabel.setText(this.sift.customerlevel);
		}
	}


	private void checkRadio(int day) {
		switch (day) {
		case 1:
			this.radioGroup.check(this.weekRadio.getId());
			break;
		case 2:
			this.radioGroup.check(this.monthRadio.getId());
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		view.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_menu_cancel:
			this.hideWithDelay();
			break;
		case R.id.tv_menu_confirm:
			// markNeedsRefresh runs on every confirm before applyChoice, and markPendingRefresh is
			// added only when the time type changed.
			this.activity.markNeedsRefresh();
			this.applyChoice();
			this.hideWithDelay();
			break;
		case R.id.textView3_to:
			this.showLevelMenu();
			break;
		}
	}
	

	/**
	 * 更新选择，时间类型改变时标记需要刷新
	 */
	private void applyChoice() {
		boolean updated = updateTimeType(this.radioGroup.getCheckedRadioButtonId());
		// The level is written only if one was picked in the sub-list; otherwise the sift keeps
		// its current level.
		if(selectedLevel != null){
			this.sift.customerlevel = selectedLevel.getLevel();
		}
		
		if(updated){
			((CustomVisitPieActivity)activity).markPendingRefresh();
		}
	}

	private boolean updateTimeType(int checkedId) {
		// The type defaults to "本周", so an id matching neither radio, such as -1 with nothing
		// checked, counts as week. For example, with sift.time at "本周" and month checked, the type
		// becomes "本月", which differs, so sift.time is updated and true is returned.
		String type = "本周";
		if(checkedId == this.weekRadio.getId()){
			type = "本周";
		}else if(checkedId == this.monthRadio.getId()){
			type = "本月";
		}
		
		if(!type.equals(this.sift.time)){ // 类型改变
			this.sift.time = type;
			return true;
		}
		
		return false;
	}

	private void showLevelMenu() {
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		this.levelMenuFragment = new ReportCustomerMenuListFragment();
		// Request code 0 is the code onActivityResult checks for, and the target lets
		// MenuListItemClickListener send the choice back here.
		this.levelMenuFragment.setTargetFragment(this, 0);
		transaction.setCustomAnimations(R.animator.short_menu_pop_right_in, R.animator.short_menu_pop_right_out);
		transaction.replace(R.id.list_content, this.levelMenuFragment, "menuListFragment");
		transaction.addToBackStack(null);
		// commitAllowingStateLoss lets the transaction run even after the activity state has been
		// saved, where commit would throw.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
			// The key is the same one MenuListItemClickListener writes:
			// ReportCustomerMenuListFragment's simple class name.
			this.selectedLevel = (CustomerLevel) data.getParcelableExtra(ReportCustomerMenuListFragment.class.getSimpleName());
			if(this.selectedLevel != null){
				this.levelLabel.setText(this.selectedLevel.getLevel());
			}
		}
	}

	@Override
	public void prepareHide(FragmentTransaction transaction) {
		transaction.setCustomAnimations(R.animator.short_menu_pop_bottom_in, R.animator.short_menu_pop_bottom_out);
	}
	
	@Override
	public void onHideFinished() {}

	public boolean handleBack() {
		// While the level sub-list is visible, back closes only that list; otherwise this menu
		// hides. Either way the press is reported as handled.
		if (this.levelMenuFragment != null && this.levelMenuFragment.isVisible()) {
			return this.levelMenuFragment.onBackPressed();
		} else {
			this.hideWithDelay();
		}
		
		return true;
	}
	/**
	 * Consuming every touch keeps taps from reaching the views beneath the menu.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
}
