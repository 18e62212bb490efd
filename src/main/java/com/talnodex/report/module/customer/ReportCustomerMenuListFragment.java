/*
 * Slide-in list for picking a customer level that keeps the sift's first level at the top and
 * orders the rest by the first pinyin letter of their names. A tap goes through
 * MenuListItemClickListener, which reports the choice to the target fragment and calls
 * hideWithDelay, and onHideFinished then pops the back stack. The root view consumes every touch,
 * and onBackPressed always reports the press as handled.
 */
package com.talnodex.report.module.customer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.model.CustomerLevel;
import com.talnodex.report.module.ReportLocationBaseFragment;
import com.talnodex.util.ContactSortComparator;
import com.talnodex.util.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
 * 选择客户类型
 */
public class ReportCustomerMenuListFragment extends ReportLocationBaseFragment implements View.OnClickListener, View.OnTouchListener {

	private TextView backView;
	
	private ListView listView;
	
	/**
	 * This field is package-private because MenuListItemClickListener reads it by tapped position,
	 * so it must stay in the order the adapter shows.
	 */
	ArrayList<CustomerLevel> levels;
	
	private PinyinHelper pinyinHelper;
	private ContactSortComparator levelComparator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_list_fragment_customer, container, false);
		this.backView = (TextView) view.findViewById(R.id.tv_back);
		this.listView = (ListView) view.findViewById(R.id.lv_child);
		
		this.backView.setOnClickListener(this);
		this.initLevelList();

		this.listView.setOnItemClickListener(new MenuListItemClickListener(this));
		return view;
	}

	private void initLevelList() {
		// With a null or empty level list, no adapter is set and the list stays empty.
		if(this.sift.customerlevels != null && this.sift.customerlevels.size() > 0){
			this.levels = this.sift.customerlevels;
			
			// A single level is shown as it is. With more than one, only the entries after the
			// first are lettered and sorted, and a new list is built so sift.customerlevels keeps
			// its own order.
			if(this.levels.size() > 1){
				// pinyinHelper must be set before groupByLetter runs, and this branch is the only
				// caller of groupByLetter.
				pinyinHelper = PinyinHelper.getInstance();
	
				ArrayList<CustomerLevel> letter = groupByLetter(this.levels.subList(1, this.levels.size()));
				this.levelComparator = new ContactSortComparator();
				Collections.sort(letter, levelComparator);
				
				CustomerLevel firstLevel = this.levels.get(0);
				this.levels = new ArrayList<CustomerLevel>();
				levels.add(firstLevel);
				this.levels.addAll(letter);
			}

			this.listView.setAdapter(new CustomerLevelMenuAdapter(this, levels));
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
		case R.id.tv_back:
			this.hideWithDelay();
			break;
		}
	}
	
	@Override
	public void prepareHide(FragmentTransaction transaction) {
		transaction.setCustomAnimations(R.animator.short_menu_pop_right_in, R.animator.short_menu_pop_right_out);
	}
	@Override
	public void onHideFinished() {
		// Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry on the back
		// stack, not only this list.
		this.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public boolean onBackPressed() {
		this.hideWithDelay();
		return true;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	/**
	 * 按拼音首字母设置客户类型的排序字母
	 * @param level
	 * @return
	 */
	private ArrayList<CustomerLevel> groupByLetter(List<CustomerLevel> level) {
		ArrayList<CustomerLevel> levels = new ArrayList<CustomerLevel>();
		if(level == null)
			return levels;
	
		
		// Entries are changed in place, so the sort letters are also set on the objects held in
		// sift.customerlevels.
		for (CustomerLevel shopEntity : level) {
			String pinyin = pinyinHelper.getPinyin(shopEntity.getLevel());
			if(!TextUtils.isEmpty(pinyin)){
				// The sort letter is the uppercased first pinyin character. A name whose pinyin
				// starts with "k" gets "K" and first char 'K', and one starting with a digit gets
				// "#". An empty pinyin sets neither, but the entry is still added.
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					shopEntity.setSortLetter(sortString.toUpperCase());
					shopEntity.setFirstChar(sortString.charAt(0));
				} else {
					shopEntity.setSortLetter("#");
				}
			}
			
			levels.add(shopEntity);
		}
		return levels;

	}
}
