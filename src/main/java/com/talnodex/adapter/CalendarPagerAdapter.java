/*
 * Supplies a pager with 1000 CalendarFragment pages, each built from its position plus the type
 * and flag given at construction. The fragment made for position 500, the middle of the range, is
 * kept as the current fragment.
 */
package com.talnodex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnodex.activity.CalendarFragment;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter {
	
	private CalendarFragment currentFragment;
	private int type = 0;
	private boolean flag;
	
	public CalendarPagerAdapter(FragmentManager fm, int type,boolean flag) {
		super(fm);
		this.type = type;
		this.flag = flag;
	}

	@Override
	public Fragment getItem(int position) {
		CalendarFragment fragment = (CalendarFragment) CalendarFragment.newInstance(position,type,flag);
		// 中间页作为当前页
		if(position == 500){
			currentFragment = fragment;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 1000;
	}
	
	/**
	 * Returning POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
	 * rebuilds visible pages.
	 */
	@Override
    public int getItemPosition(Object object) {  
        return POSITION_NONE;  
    }  
	
	

}
