/*
 * Feeds a ViewPager a list of ItemFragment pages and their tab titles, taken from two parallel
 * lists given at construction.
 */
package com.talnodex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnodex.fragment.ItemFragment;

import java.util.List;

public class ItemFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<ItemFragment> fragments;
	// 标题集合
	private List<String> titles;

	public ItemFragmentPagerAdapter(FragmentManager fm,
			List<ItemFragment> itemList, List<String> strList) {
		super(fm);
		fragments = itemList;
		titles = strList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments != null ? fragments.get(position): null;
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}
	
	/**
	 * Titles are read by the same index as fragments, so the title list needs at least as many
	 * entries as there are pages. A null title list gives empty titles.
	 */
	public CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position) : "";
    }

}
