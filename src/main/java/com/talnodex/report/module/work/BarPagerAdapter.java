/*
 * Supplies the two pager pages: position 0 builds a list fragment and any other position builds a
 * grid fragment. Each new page is also stored in the host's listFragment or gridFragment field,
 * and loadReport and toggleSort push data through those fields.
 */
package com.talnodex.report.module.work;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 工作执行分析条形图界面适配器
 * 
 * 
 */
class BarPagerAdapter extends FragmentPagerAdapter {
	
	final WorkExecuteBarFragment fragment;
	
	public BarPagerAdapter(WorkExecuteBarFragment fragment,FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			// FragmentPagerAdapter calls getItem only when no fragment already exists for that
			// position, so these fields are set when a page is first created.
			this.fragment.listFragment = WorkExecuteBarListFragment.newInstance();
			fragment = this.fragment.listFragment;
			break;
		default:
			this.fragment.gridFragment = WorkExecuteBarGridFragment.newInstance();
			fragment = this.fragment.gridFragment;
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Any position other than 1 is titled 列表.
		String title = "列表";
		switch (position) {
		case 0:
			title = "列表";
			break;
		case 1:
			title = "Grid";
			break;
		default:
			title = "列表";
			break;
		}
		return title;
	}

}
