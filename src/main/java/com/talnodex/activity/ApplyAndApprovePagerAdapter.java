/*
 * Hands a ViewPager a caller-supplied list of fragments, so page i is the list's i-th entry and
 * the page count is the list size.
 */
package com.talnodex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class ApplyAndApprovePagerAdapter extends FragmentPagerAdapter {

	final ApplyAndApproveActivity activity;
	List<Fragment> fragments;
	/**
	 * The raw list is stored as passed, so later changes to it show up in getItem and getCount.
	 */
	public ApplyAndApprovePagerAdapter(ApplyAndApproveActivity activity, FragmentManager fm, List fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}
	@Override
	public Fragment getItem(int i) {
		return fragments.get(i);
	}
	@Override
	public int getCount() {
		return fragments.size();
	}
}
